package com.obvavex.mobile;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.obvavex.mobile";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 19;
    public static final String VERSION_NAME = "1.0.18";
    public static final String BASE_URL = "https://www.mobileapp.example/";
    public static final String ALLOWED_HOST = "mobileapp.example";
    public static final String ALLOWED_HOST_WWW = "www.mobileapp.example";
    public static final boolean DEBUG = false;
}
