/*
 * Serializable icon wrapper whose image address is reached through standard.url.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MyIcon implements Serializable {
    public MyStandard standard;
}
