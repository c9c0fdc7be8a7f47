package com.zenlalor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zenlalor";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "ch_360";
  public static final int VERSION_CODE = 20181218;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from product flavor: ch_360
  public static final String CHANNEL = "360";
}
