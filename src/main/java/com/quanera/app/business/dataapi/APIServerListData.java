/*
 * Holds eight ServerUrl entries, one per named service, including an active and a standby entry
 * for bbairappapi. Any missing key leaves its field null.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.ServerUrl;

import java.io.Serializable;

//获取serverlist
public class APIServerListData implements Serializable
{
    public ServerUrl bbairappapi_active;
    public ServerUrl bbairappapi_standby;
    public ServerUrl healthydaily;
    public ServerUrl shoppingmall;
    public ServerUrl newdiscovery;
    public ServerUrl adviser;
    public ServerUrl copyright;
    public ServerUrl newmedia;
}
