package com.torvirel.demonow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvirel.globe.demonow";
  public static final String BUILD_TYPE = "release_5658";
  public static final String FLAVOR = "google_play";
  public static final int VERSION_CODE = 2000016;
  public static final String VERSION_NAME = "2.0.16.190401";
  // Fields from build type: release_5658
  public static final String externalPath = "obbetia";
}
