/*
 * Holds one string in the field one_key_detection_id.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APIOneCheckAddTask implements Serializable {
    private static final long serialVersionUID = 1L;
    public String one_key_detection_id;
}
