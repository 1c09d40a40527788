package com.quanera.app.globe;

/**
 * 设备类型; the code is sent to the server as user_device_type and compared with what it returns.
 */
public enum DevTypeEnum {
    // 本机蓝牙连接的设备
    LocalType("1"),
    // 通过他人手机号添加的设备，数据来自服务器
    RemoteType("2");

    private final String codeStr;

    DevTypeEnum(String codeStr) {
        this.codeStr = codeStr;
    }

    public String getCodeStr() {
        return codeStr;
    }
}
