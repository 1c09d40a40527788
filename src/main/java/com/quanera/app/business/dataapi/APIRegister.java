/*
 * Holds user_mumber_id and token strings, the same two strings at the head of APILogin.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APIRegister implements Serializable {
    private static final long serialVersionUID = 1L;
    public String user_mumber_id;
    public String token;

}
