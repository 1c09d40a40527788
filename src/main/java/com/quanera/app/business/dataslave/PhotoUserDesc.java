/*
 * Serializable wrapper that nests one PhotoAttach under the field user_describe.
 */
package com.quanera.app.business.dataslave;

import java.io.Serializable;

public class PhotoUserDesc implements Serializable {
    public PhotoAttach user_describe;
}
