/*
 * Serializable device options: MAC and UUID strings.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UserDeviceOption implements Serializable {
    public String MAC;
    public String UUID;
}
