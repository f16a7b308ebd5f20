package com.jalvetec.iot.libs.web.compat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class id {
    public static int container = 0x7f0900d9;

    public static int ffCoreInstalling = 0x7f090131;

    public static int ffLoading = 0x7f090132;

    public static int ffMask = 0x7f090133;

    public static int rootView = 0x7f09027c;

    public static int tvInstallTip = 0x7f09032e;

    private id() {}
  }

  public static final class layout {
    public static int layout_laipic_base_webview = 0x7f0c0093;

    private layout() {}
  }
}
