/*
 * Serializable site record covering identity, three coordinate pairs, region ids, address,
 * company, contacts, audit fields and slot counts.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 站点信息
 */
@SuppressWarnings("serial")
public class SiteBase implements Serializable {
    public String site_id;
    public String site_name;
    public int nature;
    /**
     * Three longitude/latitude pairs for the same site, each pair stored separately.
     */
    public double baidu_longitude;
    public double baidu_latitude;
    public double gd_longitude;
    public double gd_latitude;
    public double tx_longitude;
    public double tx_latitude;
    public int town_id;
    public int city_id;
    public int area_id;
    public int province_id;
    public String address;
    public String company_id;
    public String companyName;
    public String create_user_id;
    public String create_dtme;
    public String lastup_user_id;
    public String lastup_dtme;
    public int park_position;
    public String operator_person;
    public String operator_tel;
    public String wuye_name;
    public String wuye_tel;
    public String wuye_person;
    public String wuye_mobile;
    public String is_wifi;
    public String site_properties;
    /**
     * Four counts for all slots, followed by the same four counts for quick slots.
     */
    public int total_qty;
    public int ava_qty;
    public int booking_qty;
    public int not_booking_qty;
    public int quick_total_qty;
    public int quick_ava_qty;
    public int quick_booking_qty;
    public int quick_not_booking_qty;
    /**
     * Booking switch held as an int.
     */
    public int is_booking;
}
