package com.dorromex.gamesforkids.painting.helloween;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorromex.gamesforkids.painting.helloween";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 10505000;
    public static final String VERSION_NAME = "1.5.5";
}
