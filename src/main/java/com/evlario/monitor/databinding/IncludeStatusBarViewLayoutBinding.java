/*
 * Wraps the include_status_bar_view_layout layout, whose single view is both the root and the
 * status bar view, so no child lookup is needed.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class IncludeStatusBarViewLayoutBinding implements ViewBinding {
  private final View rootView;

  public final View vStatusBar;

  private IncludeStatusBarViewLayoutBinding(View rootView, View vStatusBar) {
    this.rootView = rootView;
    this.vStatusBar = vStatusBar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static IncludeStatusBarViewLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludeStatusBarViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_status_bar_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike a lookup-based bind, this one only checks the argument: a null rootView throws a
   * NullPointerException naming rootView, and any non-null view is accepted.
   */
  public static IncludeStatusBarViewLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // vStatusBar and getRoot() return the same view object.
    View vStatusBar = rootView;

    return new IncludeStatusBarViewLayoutBinding(rootView, vStatusBar);
  }
}
