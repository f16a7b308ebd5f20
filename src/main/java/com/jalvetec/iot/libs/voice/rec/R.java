package com.jalvetec.iot.libs.voice.rec;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
