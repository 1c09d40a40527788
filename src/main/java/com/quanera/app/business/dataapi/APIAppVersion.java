/*
 * Holds one TargetFileInfo object in the field app_info and nothing else.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.TargetFileInfo;

import java.io.Serializable;

public class APIAppVersion implements Serializable
{
    public TargetFileInfo app_info;
}
