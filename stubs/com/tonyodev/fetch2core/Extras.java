// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** String key/value pairs that travel with a request and its download. */
public class Extras {
    private final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = data.get(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public Map<String, String> getMap() {
        return Collections.unmodifiableMap(data);
    }
}
