/*
 * Holds a single user_name string and nothing else.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APIGetUserName implements Serializable
{
    public String user_name;
}
