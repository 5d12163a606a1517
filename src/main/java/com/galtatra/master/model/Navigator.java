package com.galtatra.master.model;

/**
 * The screen that shows the web home: runs a script in the page, or opens a URL in it or in a new
 * window.
 */
public interface Navigator {
    void evaluateScript(String script);

    void openUrlInWindow(String url, boolean newTab);
}
