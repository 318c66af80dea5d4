/*
 * Event constants, each carrying an int code and an optional payload that callers can set at
 * runtime.
 */
package com.dalneno.themedxb.rxjava;

public enum  RxEvent {


    FINISH_GET_NET_CONFIG(1); //完成网络配置

    private int value;
    //事件额外携带的信息
    private Object obj;

    private RxEvent(int value) {
        this.value = value;
    }


    public int value() {
        return value;
    }

    /**
     * Changes the shared constant itself, so every holder of it sees the new code.
     */
    public RxEvent value(int value){
        this.value = value;
        return this;
    }

    public void obj(Object obj){
        this.obj = obj;
    }

    public Object obj(){
        return obj;
    }

}
