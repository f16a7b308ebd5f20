/*
 * Binds the seven views of the record slide button layout to typed final fields, so callers reach
 * them without repeated lookups. inflate adds the layout's views straight into a caller-given
 * parent and hands that parent to bind, which then serves as the binding's root. bind looks up
 * each id in a fixed order and fails fast with a NullPointerException naming the first id it
 * cannot find.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ViewRecordSlideButtonBinding implements ViewBinding {
  /**
   * Root the ids were resolved under; after inflate it is the parent passed in, not a newly
   * created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat btnClose;

  @NonNull
  public final FrameLayout btnSlide;

  @NonNull
  public final ImageView ivMic;

  /**
   * Typed as plain View, so any view class under slide_visualizer is accepted here.
   */
  @NonNull
  public final View slideVisualizer;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSlide;

  private ViewRecordSlideButtonBinding(@NonNull View rootView, @NonNull LinearLayoutCompat btnClose,
      @NonNull FrameLayout btnSlide, @NonNull ImageView ivMic, @NonNull View slideVisualizer,
      @NonNull TextView tvClose, @NonNull TextView tvHint, @NonNull TextView tvSlide) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSlide = btnSlide;
    this.ivMic = ivMic;
    this.slideVisualizer = slideVisualizer;
    this.tvClose = tvClose;
    this.tvHint = tvHint;
    this.tvSlide = tvSlide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordSlideButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check throws a named exception before the
    // inflater ever sees a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, which is why
    // parent itself is passed to bind.
    inflater.inflate(R.layout.view_record_slide_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRecordSlideButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first missing
    // one; the return inside the block is the only success path.
    missingId: {
      id = R.id.btn_close;
      LinearLayoutCompat btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_slide;
      FrameLayout btnSlide = ViewBindings.findChildViewById(rootView, id);
      if (btnSlide == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.slide_visualizer;
      View slideVisualizer = ViewBindings.findChildViewById(rootView, id);
      if (slideVisualizer == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_slide;
      TextView tvSlide = ViewBindings.findChildViewById(rootView, id);
      if (tvSlide == null) {
        break missingId;
      }

      return new ViewRecordSlideButtonBinding(rootView, btnClose, btnSlide, ivMic,
          slideVisualizer, tvClose, tvHint, tvSlide);
    }
    // Turns the numeric id into its package:type/name form, so a missing tv_hint is reported by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
