/*
 * Base of the Blue classes shown here: it supplies the shared int result, and subclasses inherit
 * Serializable from it.
 */
package com.quanera.app.business.datablue;

import java.io.Serializable;

public class BlueBase implements Serializable {
    public int result;
}
