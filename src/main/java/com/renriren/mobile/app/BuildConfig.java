package com.renriren.mobile.app;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renriren.mobile.app.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1092;
  public static final String VERSION_NAME = "1.4.8";
  public static final String BASE_URL = "https://api-server.example/";
}
