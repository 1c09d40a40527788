/*
 * Holds one LongZhuFileInfo object in the field longzhu_info, with no other state.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.LongZhuFileInfo;

import java.io.Serializable;

public class APIDeviceVersion implements Serializable
{
    public LongZhuFileInfo longzhu_info ;
}
