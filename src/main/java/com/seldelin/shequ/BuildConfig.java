package com.seldelin.shequ;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.seldelin.shequ";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "baidu";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "V1.7.0";
    public static final boolean LOG_DEBUG = false;
}
