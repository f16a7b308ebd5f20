/*
 * Binds the activity_translate_record_details layout to eight typed, final view fields, none of
 * which comes from an included layout. inflate builds the view tree and passes its root to bind.
 * bind looks up each child by id in a fixed order and calls the private constructor only when all
 * are present. Otherwise it throws a NullPointerException naming the first missing id, so a
 * binding never holds a null view.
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

public final class ActivityTranslateRecordDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so the layout must
   * have one as its root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat clSwitchTab;

  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvTabMind;

  @NonNull
  public final TextView tvTabRecord;

  @NonNull
  public final TextView tvTitle;

  private ActivityTranslateRecordDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat clSwitchTab, @NonNull ConstraintLayout clTopbar,
      @NonNull FrameLayout fragment, @NonNull ImageView ivBack, @NonNull TextView tvExport,
      @NonNull TextView tvTabMind, @NonNull TextView tvTabRecord, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clSwitchTab = clSwitchTab;
    this.clTopbar = clTopbar;
    this.fragment = fragment;
    this.ivBack = ivBack;
    this.tvExport = tvExport;
    this.tvTabMind = tvTabMind;
    this.tvTabRecord = tvTabRecord;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslateRecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and its XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslateRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets layout params be resolved while inflate still
    // returns the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_translate_record_details, parent, false);
    // When attachToParent is true the parent must be non-null, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslateRecordDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first records its id, so breaking out of this labelled block carries the
    // failing id to the error code below.
    missingId: {
      id = R.id.cl_switch_tab;
      // The found view is cast to the declared type, so a view of another class with this id
      // throws ClassCastException instead of taking the break.
      LinearLayoutCompat clSwitchTab = ViewBindings.findChildViewById(rootView, id);
      if (clSwitchTab == null) {
        break missingId;
      }

      id = R.id.cl_topbar;
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tv_tab_mind;
      TextView tvTabMind = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMind == null) {
        break missingId;
      }

      id = R.id.tv_tab_record;
      TextView tvTabRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecord == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight views were found, so every constructor argument is non-null.
      return new ActivityTranslateRecordDetailsBinding((ConstraintLayout) rootView, clSwitchTab,
          clTopbar, fragment, ivBack, tvExport, tvTabMind, tvTabRecord, tvTitle);
    }
    // Reached only by a break; getResourceName maps the numeric id to a full name, for example
    // package:id/tv_export, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
