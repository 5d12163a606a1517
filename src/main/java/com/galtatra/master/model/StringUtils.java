package com.galtatra.master.model;

import kotlin.text.StringsKt;

public final class StringUtils {
    /**
     * Replaces every occurrence of oldValue in text by newValue, ignoring case when asked.
     */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }
}
