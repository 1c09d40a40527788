/*
 * Static shortcuts that build a GLEvent through the matching constructor. The argument's static
 * type picks the overload, so a String held in an Object variable lands in data, not arg2.
 */
package com.quanera.app.business.manage.eventmanage;

public class GLEventFactory {

    public static GLEvent create(int command,int arg1){
        return new GLEvent(command,arg1);
    }

    public static GLEvent create(int command,String arg2){
        return new GLEvent(command,arg2);
    }

    public static GLEvent create(int command,Object data){
        return new GLEvent(command,data);
    }
}
