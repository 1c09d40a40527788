/*
 * Follows the code/message envelope of ResponseData but keeps data as a typed UrlData instead of a
 * string.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.UrlData;

import java.io.Serializable;

public class APIUploadImg implements Serializable
{
    public int  code;
    public String  message;
    public UrlData data;
}
