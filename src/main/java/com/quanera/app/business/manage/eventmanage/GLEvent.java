/*
 * Event value carrying a command code plus one payload: an int, a string or an object, depending
 * on which constructor built it. The other payload fields keep their defaults of 0 or null.
 */
package com.quanera.app.business.manage.eventmanage;

public class GLEvent {

    public int command;
    public int arg1;
    public String arg2;

    public Object data;

    public GLEvent(int command,int arg1){
        this.command = command;
        this.arg1 = arg1;
    }

    public GLEvent(int command,String arg2){
        this.command = command;
        this.arg2 = arg2;
    }

    public GLEvent(int command,Object data){
        this.command = command;
        this.data = data;
    }

    @Override
    public String toString() {
        // arg1 and arg2 are always printed, showing 0 and null when unset; data is appended only
        // when it is non-null.
        StringBuilder sb = new StringBuilder();
        sb.append("command:"+command);
        sb.append(",arg1:"+arg1);
        sb.append(",arg2:"+arg2);

        if(data!=null){
            sb.append(",data:"+data);
        }
        return sb.toString();
    }
}
