package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 龙珠最新固件信息
 */
@SuppressWarnings("serial")
public class LongZhuFileInfo implements Serializable{
    public String ProductModel; // 	String	产品型号
    public String HardwareVersion;          //	String	硬件版本，字符串：A1
    public String FirmwareVersion;          //	String	固件版本，字符串：1.1.0
    public int Level;                       //	int	升级策略：0 可选升级，1 强制升级
    public String MD5;                      // 	String	文件MD5
    public String Size;                     //	String	文件大小，带单位Byte、KB等，比如：48MB
    public String ReleaseTime;              //	String	发布时间，如果没有app保留本次版本号。
    public String URL;                      //	String	文件地址
    public String VersionDescription;       //	String	升级说明

    /**
     * Download progress kept only in memory; transient fields read back as 0. Size above is text
     * with a unit, so byte counts are tracked here. An int caps them at 2147483647 bytes.
     */
    public transient int totalSizeInbyte;
    public transient int currentSizeInbyte;
    public transient int status;// 0 未下载， 1 , 下载中， 1 下载出错；
}
