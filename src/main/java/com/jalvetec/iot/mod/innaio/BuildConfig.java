package com.jalvetec.iot.mod.innaio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.jalvetec.iot.mod.innaio";

  public static final String BUILD_TYPE = "release";

  public static final String CI_BUILD_REF = "origin/master";

  public static final String CI_BUILD_SHA = "95b2aa23";

  public static final String CI_BUILD_HOST = "9d35c174a89e";

  public static final String CI_BUILD_TIME = "2025-11-26 20:47:45";
}
