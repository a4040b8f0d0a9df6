package com.valritix.vbrrretail;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valritix.vbrrretail";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.49.44.4500";
  public static final int VERSION_CODE = 4498900;
}
