/*
 * Wraps the views of the activity_tra_touch layout in one object, so callers reach them through
 * typed final fields instead of repeated lookups. The inflate overloads build the view tree and
 * pass its root to bind. bind finds each required child by id, wraps the three included layouts in
 * their own binding types, and builds the instance through the private constructor. Every field is
 * set once and is never null, because bind throws rather than return a partly filled binding.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivityTraTouchBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the given view to ConstraintLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a nested binding rather than a plain View, so the views of the included layout are
   * reached through it.
   */
  @NonNull
  public final LayoutTranslateBottomBinding bottom;

  @NonNull
  public final LinearLayoutCompat clRecordDuration;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LayoutNotConnectTipBinding noConTip;

  @NonNull
  public final LayoutTranslateTopbarBinding topbar;

  @NonNull
  public final TextView tvDuration;

  private ActivityTraTouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutTranslateBottomBinding bottom, @NonNull LinearLayoutCompat clRecordDuration,
      @NonNull FrameLayout fragment, @NonNull ImageView ivIcon,
      @NonNull LayoutNotConnectTipBinding noConTip, @NonNull LayoutTranslateTopbarBinding topbar,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.clRecordDuration = clRecordDuration;
    this.fragment = fragment;
    this.ivIcon = ivIcon;
    this.noConTip = noConTip;
    this.topbar = topbar;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTraTouchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTraTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides how the root's layout params are resolved; attach is always false, so
    // inflate returns the layout's own root rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_tra_touch, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTraTouchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the null check, so a break leaves id holding the first view
    // that was not found; later views are not looked up at all.
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      // Included layouts are found as plain Views, then wrapped in their own binding type before
      // the next lookup runs.
      LayoutTranslateBottomBinding binding_bottom = LayoutTranslateBottomBinding.bind(bottom);

      id = R.id.cl_record_duration;
      LinearLayoutCompat clRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (clRecordDuration == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.noConTip;
      View noConTip = ViewBindings.findChildViewById(rootView, id);
      if (noConTip == null) {
        break missingId;
      }
      LayoutNotConnectTipBinding binding_noConTip = LayoutNotConnectTipBinding.bind(noConTip);

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      LayoutTranslateTopbarBinding binding_topbar = LayoutTranslateTopbarBinding.bind(topbar);

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityTraTouchBinding((ConstraintLayout) rootView, binding_bottom,
          clRecordDuration, fragment, ivIcon, binding_noConTip, binding_topbar, tvDuration);
    }
    // Reached only through a break; getResourceName turns the numeric id into a full name such as
    // package:id/bottom, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
