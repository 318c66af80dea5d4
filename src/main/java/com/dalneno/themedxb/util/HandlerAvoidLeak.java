/*
 * Handler base that only forwards its constructors to Handler and adds an empty onDestroy hook
 * that subclasses can override to release references.
 */
package com.dalneno.themedxb.util;

import android.os.Handler;
import android.os.Looper;

/**
 *
 * 内存回收安全Handler类
 * 自定义的Handler继承自此类，Activity或Fragment，持有此类的引用对象，可在onDestroy()中将引用置为null
 */
public class HandlerAvoidLeak extends Handler{


    public HandlerAvoidLeak(Looper looper) {
        super(looper);
    }

    /**
     * Binds to the calling thread's Looper, as Handler's default constructor does.
     */
    public HandlerAvoidLeak() {
    }


    public HandlerAvoidLeak(Callback callback) {
        super(callback);
    }


    public HandlerAvoidLeak(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public void onDestroy(){
    }



}
