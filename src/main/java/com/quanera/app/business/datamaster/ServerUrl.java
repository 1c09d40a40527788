/*
 * Serializable server entry; status and priority are strings, not numbers.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 服务器地址
 */
@SuppressWarnings("serial")
public class ServerUrl implements Serializable {
    public String url;
    public String name;
    public String status;
    public String priority;
}
