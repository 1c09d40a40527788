/*
 * Holds one ForumInfo object in the field forum_info.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.ForumInfo;

import java.io.Serializable;

//用于从服务器获取积分信息
public class APIGetForum implements Serializable
{
    public ForumInfo forum_info;
}
