/*
 * Holds typed references to the views of the activity_about_us layout so callers can reach them
 * without repeated lookups. Either inflate overload produces a view tree and hands it to bind.
 * bind finds each required child by id, and wraps the two about-us items and the top bar in their
 * own binding objects. Only then does it call the private constructor. The root of the tree must
 * be a ConstraintLayout, and a missing child stops binding with an exception naming that child's
 * id, so a returned instance has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutItemAboutUsBinding aboutUsPrivate;

  @NonNull
  public final LayoutItemAboutUsBinding aboutUsUser;

  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppVer;

  private ActivityAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutItemAboutUsBinding aboutUsPrivate,
      @NonNull LayoutItemAboutUsBinding aboutUsUser, @NonNull LayoutCommonTopbarBinding clTopbar,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout main, @NonNull TextView tvAppName,
      @NonNull TextView tvAppVer) {
    this.rootView = rootView;
    this.aboutUsPrivate = aboutUsPrivate;
    this.aboutUsUser = aboutUsUser;
    this.clTopbar = clTopbar;
    this.ivLogo = ivLogo;
    this.main = main;
    this.tvAppName = tvAppName;
    this.tvAppVer = tvAppVer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root for bind rather than the
    // parent; attaching is done below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the first absent view: if
    // tv_app_ver were missing, all earlier lookups succeed and the exception names tv_app_ver.
    missingId: {
      id = R.id.about_us_private;
      View aboutUsPrivate = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsPrivate == null) {
        break missingId;
      }
      LayoutItemAboutUsBinding binding_aboutUsPrivate = LayoutItemAboutUsBinding.bind(aboutUsPrivate);

      id = R.id.about_us_user;
      View aboutUsUser = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsUser == null) {
        break missingId;
      }
      LayoutItemAboutUsBinding binding_aboutUsUser = LayoutItemAboutUsBinding.bind(aboutUsUser);

      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // main needs no lookup because it is the root itself, making main and rootView the same
      // object.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_ver;
      TextView tvAppVer = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVer == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((ConstraintLayout) rootView, binding_aboutUsPrivate,
          binding_aboutUsUser, binding_clTopbar, ivLogo, main, tvAppName, tvAppVer);
    }
    // getResourceName gives the id's name as package:type/entry; the local may reuse the label's
    // name since Java keeps labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
