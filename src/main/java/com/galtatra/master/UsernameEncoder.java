package com.galtatra.master;

import f.i.e_2;

public final class UsernameEncoder {

    /**
     * Delegates entirely to e_2.a; any null or empty handling is whatever that call does.
     */
    public final String encode(String username) {
        return e_2.a(username);
    }
}
