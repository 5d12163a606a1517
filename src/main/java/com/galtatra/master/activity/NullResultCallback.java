/*
 * Kotlin one-argument function that ignores its argument and returns null; invoke does not read
 * the stored ErrorActivity.
 */
package com.galtatra.master.activity;

/**
 * Dummy result listener.
 */
class NullResultCallback implements kotlin.jvm.functions.Function1 {
    
    final ErrorActivity owner;
    
    NullResultCallback(ErrorActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public Object invoke(Object value) {
        return null;
    }
}
