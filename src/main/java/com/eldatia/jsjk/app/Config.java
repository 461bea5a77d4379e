package com.eldatia.jsjk.app;

/** App settings. */
public class Config {
    /** The API server: this machine, unless the system property "api.base.url" points elsewhere (tests, the start command). */
    public static String apiBaseUrl() {
        return System.getProperty("api.base.url", "http://127.0.0.1:8460/");
    }

    public static String PDF_DOWNLOAD_PATH = "";
}
