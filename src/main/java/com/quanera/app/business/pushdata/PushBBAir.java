/*
 * Push message envelope with a type code, title, text and untyped payload. parseData converts the
 * payload to a requested class through a JSON round trip with a shared Gson, and gives null on
 * failure.
 */
package com.quanera.app.business.pushdata;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushBBAir implements Serializable {

    public int code;    //消息类型
    public String content;
    public String title;
    public Object object;


    public static Gson sGson = new Gson();

    public <T> T parseData(Class<T> clazz){
        T data = null;
        try {
            data = sGson.fromJson(sGson.toJson(object), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
