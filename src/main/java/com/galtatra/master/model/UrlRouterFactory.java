package com.galtatra.master.model;

public final class UrlRouterFactory {
    public static final UrlRouterFactory INSTANCE = new UrlRouterFactory();

    public final NavigationDelegate create(Navigator navigator, DownloadHandler handler) {
        return new UrlRouter(navigator);
    }
}
