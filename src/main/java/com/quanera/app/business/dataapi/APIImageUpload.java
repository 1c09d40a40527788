/*
 * Holds one path string in imgOssPath and implements no interface.
 */
package com.quanera.app.business.dataapi;

public class APIImageUpload
{
    public String imgOssPath;
}
