/*
 * Holds typed references to the three children of the fmg_touch_translate_result layout: a scroll
 * image, a RecyclerView and a no-data text. inflate builds R.layout.fmg_touch_translate_result,
 * optionally adds it to a parent, and calls bind. bind resolves the three ids in order and either
 * constructs the binding or throws a NullPointerException naming the first missing one.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgTouchTranslateResultBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind obtains it by casting, so it must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivScroll;

  @NonNull
  public final RecyclerView rvTranslate;

  @NonNull
  public final TextView tvNoData;

  private FmgTouchTranslateResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivScroll, @NonNull RecyclerView rvTranslate, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.ivScroll = ivScroll;
    this.rvTranslate = rvTranslate;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgTouchTranslateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgTouchTranslateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fmg_touch_translate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgTouchTranslateResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks decides the error: if iv_scroll and tv_no_data are both absent, iv_scroll
      // is reported.
      id = R.id.iv_scroll;
      ImageView ivScroll = ViewBindings.findChildViewById(rootView, id);
      if (ivScroll == null) {
        break missingId;
      }

      id = R.id.rv_translate;
      RecyclerView rvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (rvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new FmgTouchTranslateResultBinding((ConstraintLayout) rootView, ivScroll, rvTranslate,
          tvNoData);
    }
    // id still holds the failing lookup here, and getResourceName converts it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
