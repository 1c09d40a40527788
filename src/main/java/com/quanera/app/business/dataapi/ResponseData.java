/*
 * Reply envelope: the constructor pulls code, message and data out of a JSONObject, and data stays
 * a string. parseData later turns that string into a typed object with a shared Gson and keeps the
 * last good result in parsedData.
 */
package com.quanera.app.business.dataapi;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData
{
    public int code;
    public String message;
    public String data;

    /**
     * One Gson instance is reused for every parse instead of being built per call.
     */
    public static Gson sGson = new Gson();

    public Object parsedData;

    public ResponseData() {
    }

    /**
     * getInt and getString throw JSONException when a key is missing or can't be converted, so all
     * three keys must be present.
     */
    public ResponseData(JSONObject obj) throws JSONException {
        code = obj.getInt("code");
        message = obj.getString("message");
        data = obj.getString("data");
    }

    /**
     * Returns null and prints the stack trace when Gson fails; parsedData keeps its earlier value
     * then, because it is set only after fromJson succeeds.
     */
    public <T> T parseData(Class<T> cls) {
        T object = null;
        try {
            object = sGson.fromJson(data, cls);
            parsedData = object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
