/*
 * Pairs a MyUserInfo with a ForumInfo in one object; APILogin carries these same two fields along
 * with an id and a token.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.ForumInfo;
import com.quanera.app.business.datamaster.MyUserInfo;

import java.io.Serializable;

//用于从服务器获取用户的基本信息以及用户的积分信息
public class APIGetUserInfo implements Serializable
{
    public MyUserInfo user_info;
    public ForumInfo forum_info;
}
