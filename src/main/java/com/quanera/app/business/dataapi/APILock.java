/*
 * Flat record for one charging pile interface: company, park, site and pile ids, available and
 * total gun counts, electricity, service and booking prices, connection and store flags, plus
 * address, site name and an order number. No field is computed here, so every value reflects
 * exactly what was stored or parsed into it.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APILock implements Serializable {
    private static final long serialVersionUID = 1L;
    public int company_id;
    public String park_id;
    public String pile_interface;
    public int pile_interface_id;
    public int pile_id;
    public String pile_name;
    public int ava_qty ;//可用枪数
    public int total_qty ;//总枪数
    public float price ;//电费
    public float service_price ;//服务费
    public int is_connect ;//app是否可连接lock（0否1是）
    public int is_store ;
    public int service_price_type; //服务费计费类型
    public String address ;
    public String site_name ;
    public float booking_price ;
    public int site_id;
    public String order_no ;
    public int pile_pattern ;//充电桩类型
}
