package com.ss.berris.book;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ss.berris.axel";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "global";
    public static final int VERSION_CODE = 1428;
    public static final String VERSION_NAME = "1.4.28";
}
