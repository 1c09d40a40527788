package com.quanera.app.business.pushdata;

import java.io.Serializable;

/**
 * 设备检测报告生成
 *       成员名          成员含义                          类型
 *      device_id       设备ID                           字符串
 *      url             报告链接                         字符串
 */
public class PushDataOneCheckReport implements Serializable {

    public String device_id;
    public String url;
}
