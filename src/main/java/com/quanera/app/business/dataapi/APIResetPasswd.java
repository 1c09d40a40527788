/*
 * Holds a single token string, the same shape as APIChangePasswd.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APIResetPasswd implements Serializable {
    public String token;

}
