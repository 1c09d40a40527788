package com.quanera.app.globe;

import java.util.UUID;

/**
 * GATT identifiers of the device's command channel (frames: see ProtocolEnum).
 */
public class ProtocolCons {

    /**
     * 指令服务
     */
    public static final UUID Command_Channel = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    /**
     * 通知特征值：设备的应答由此通知
     */
    public static final UUID Command_CallBack = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /**
     * 写特征值：指令由此写入
     */
    public static final UUID Command_Write = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
