package com.jalvetec.iot.mod.innaio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class id {
    public static int cl_topbar = 0x7f0900c8;

    public static int iv_back = 0x7f090182;

    public static int iv_right_btn = 0x7f0901a6;

    public static int tv_title = 0x7f0903ba;

    public static int web_root_layout = 0x7f090440;

    public static int webview = 0x7f090441;

    private id() {}
  }

  public static final class layout {
    public static int activity_web = 0x7f0c003d;

    public static int layout_common_topbar = 0x7f0c008a;

    private layout() {}
  }
}
