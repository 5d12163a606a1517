package com.galtatra.master.activity;

/**
 * Dummy result listener.
 */
class NullResultCallback implements f.e.a.b_2 {
    
    final ErrorActivity owner;
    
    NullResultCallback(ErrorActivity owner) {
        this.owner = owner;
    }
    
    /**
     * Always returns null, whatever value is passed in.
     */
    @Override
    public Object a(Object value) {
        return null;
    }
}
