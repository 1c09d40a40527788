/*
 * Holds a source string together with an int result and a success flag. It does no conversion
 * itself: callers set the result and the flag, and success stays false until someone sets it.
 */
package com.quanera.app.business.dataslave;

public class AppStr2Int {
    private String source;
    private int intResult;
    private boolean success = false;

    public AppStr2Int(String str){
        source = str;
    }

    public int getIntResult() {
        return intResult;
    }

    public String getSource(){
        return  source;
    }
    public boolean isSuccess() {
        return success;
    }

    public void setIntResult(int intResult) {
        this.intResult = intResult;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
