/*
 * Holds the user_mumber_id and token strings together with the user's MyUserInfo and ForumInfo,
 * the same two objects APIGetUserInfo carries.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.ForumInfo;
import com.quanera.app.business.datamaster.MyUserInfo;

import java.io.Serializable;

public class APILogin  implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The field is spelled user_mumber_id; Gson matches JSON keys to field names exactly, so
     * renaming it changes the key that is read.
     */
    public String user_mumber_id;
    public String token;
    public MyUserInfo user_info;
    public ForumInfo forum_info;

}
