/*
 * Wraps one APIServerListData in server_list, which adds one level of nesting.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

//获取serverlist
public class APIServerList implements Serializable
{
    public APIServerListData server_list;
}
