/*
 * Holds a single reply string; there is no logic, only the data field.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APIFeedback implements Serializable
{
    public String reply;
}
