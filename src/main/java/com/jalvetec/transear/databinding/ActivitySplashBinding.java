/*
 * Binds the activity_splash layout to three views: a LinearLayoutCompat and two ImageViews under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind finds the three ids
 * in order and throws a NullPointerException naming the first missing one.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat clSlogan;

  @NonNull
  public final ImageView ivBottomLogo;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Private, so a binding exists only after bind has found all three views.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat clSlogan, @NonNull ImageView ivBottomLogo,
      @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.clSlogan = clSlogan;
    this.ivBottomLogo = ivBottomLogo;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Lookups run in order cl_slogan, iv_bottom_logo, iv_logo. Example: if iv_logo is absent, the
    // first two succeed and id ends as R.id.iv_logo at the break.
    missingId: {
      id = R.id.cl_slogan;
      LinearLayoutCompat clSlogan = ViewBindings.findChildViewById(rootView, id);
      if (clSlogan == null) {
        break missingId;
      }

      id = R.id.iv_bottom_logo;
      ImageView ivBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLogo == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout only after every lookup has passed.
      return new ActivitySplashBinding((ConstraintLayout) rootView, clSlogan, ivBottomLogo, ivLogo);
    }
    // Turns the stored id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
