/*
 * Holds a list of ShareInfo entries under the camelCase key shareList, while its neighbours use
 * snake_case keys.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class APIShare implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<ShareInfo> shareList ;
}
