/*
 * Process-wide holder for one BlueInfo: getInstance lazily creates the single shared cache under a
 * class lock, setBlueInfo replaces the stored value, and clear sets it back to null.
 */
package com.quanera.app.ui.activity.deviceData;

import com.quanera.app.business.datablue.BlueInfo;

public class ConnectedDevCache {
    public static ConnectedDevCache instance;

    private BlueInfo blueInfo;

    public synchronized static ConnectedDevCache getInstance(){
        if(instance == null){
            instance = new ConnectedDevCache();
        }
        return instance;
    }

    public void setBlueInfo(BlueInfo dataBlueInfo) {
        this.blueInfo = dataBlueInfo;
    }

    public BlueInfo getBlueInfo() {
        return blueInfo;
    }

    public void clear(){
        blueInfo = null;
    }
}
