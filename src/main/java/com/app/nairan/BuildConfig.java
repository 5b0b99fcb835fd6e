package com.app.nairan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.app.nairan";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8006;
  public static final String VERSION_NAME = "2.3.1";
}
