/*
 * Holds a single token string and has no logic of its own.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APIChangePasswd implements Serializable
{
    public String token;
}
