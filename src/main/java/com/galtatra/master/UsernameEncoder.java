package com.galtatra.master;

import kotlin.text.StringsKt;

public final class UsernameEncoder {

    /**
     * Delegates entirely to StringsKt.trimIndent; any null or empty handling is whatever that call does.
     */
    public final String encode(String username) {
        return StringsKt.trimIndent(username);
    }
}
