package com.renberix.tracking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renberix.tracking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gamya";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.3.3";
}
