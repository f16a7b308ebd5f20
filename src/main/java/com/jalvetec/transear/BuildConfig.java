package com.jalvetec.transear;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.jalvetec.transear";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 25112620;

  public static final String VERSION_NAME = "1.6.0";

  public static final String CI_BUILD_HOST = "9d35c174a89e";

  public static final String CI_BUILD_REF = "origin/master";

  public static final String CI_BUILD_SHA = "95b2aa23";

  public static final String CI_BUILD_TIME = "2025-11-26 20:47:44";
}
