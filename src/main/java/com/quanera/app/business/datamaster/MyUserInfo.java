/*
 * Serializable user profile with name, mobile number and avatar.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MyUserInfo implements Serializable {
    public String user_name;
    public String user_mobile;
    public Icon icon;

    /**
     * Nested avatar record holding its URL and update time as strings.
     */
    public static class Icon implements Serializable {
        public String url;
        public String update_time;
    }
}
