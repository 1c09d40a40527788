/*
 * Serializable brand entry; its id is a String, while each nested BrandModel has an int id.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class DeviceBrand implements Serializable {
    public String id;
    public String name;
    public ArrayList<BrandModel> model; // 品牌下拉框数据
}
