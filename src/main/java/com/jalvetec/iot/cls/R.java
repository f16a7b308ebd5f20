package com.jalvetec.iot.cls;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
