/*
 * Holds typed references to the custom_tab layout: inflate builds the view tree and hands it to
 * bind, which finds the tv_tab_video_mode text view under the root and wraps both in a new
 * binding.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTabVideoMode;

  private CustomTabBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTabVideoMode) {
    this.rootView = rootView;
    this.tvTabVideoMode = tvTabVideoMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets layout parameters and is not
   * attached; attaching happens afterwards through addView, so attachToParent true with a null
   * parent throws NullPointerException.
   */
  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return, and id then still holds the ID
    // that was not found.
    missingId: {
      id = R.id.tv_tab_video_mode;
      TextView tvTabVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTabVideoMode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new CustomTabBinding((FrameLayout) rootView, tvTabVideoMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
