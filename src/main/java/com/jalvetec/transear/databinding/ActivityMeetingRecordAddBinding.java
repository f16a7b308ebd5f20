/*
 * Inflates or wraps the meeting-record creation screen. It exposes the top bar, language-selection
 * area, device status and no-connection tip, a fragment container, a bottom card, and two nested
 * bindings for the included recording and duration layouts. The inflate methods create the tree
 * and call bind, which resolves fourteen ids in a fixed order. bind is all-or-nothing: the first
 * missing id stops the search and raises a NullPointerException naming it, so no partly filled
 * binding is ever returned. The root view must be a ConstraintLayout.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivityMeetingRecordAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLanguageSet;

  /**
   * Binding of the included layout found at cl_record; its inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final LayoutConferenceRecordBottomRecordBinding clRecord;

  /**
   * Same arrangement for the included layout with id cl_record_duration.
   */
  @NonNull
  public final LayoutRecDurationBinding clRecordDuration;

  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final CardView ffBottom;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLngSwitch;

  @NonNull
  public final LinearLayout noConTip;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvLanguageName;

  @NonNull
  public final TextView tvLanguageTitle;

  @NonNull
  public final TextView tvLng;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewSplit;

  private ActivityMeetingRecordAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLanguageSet,
      @NonNull LayoutConferenceRecordBottomRecordBinding clRecord,
      @NonNull LayoutRecDurationBinding clRecordDuration, @NonNull ConstraintLayout clTopbar,
      @NonNull CardView ffBottom, @NonNull FrameLayout fragment, @NonNull ImageView ivBack,
      @NonNull ImageView ivLngSwitch, @NonNull LinearLayout noConTip,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvLanguageName,
      @NonNull TextView tvLanguageTitle, @NonNull TextView tvLng, @NonNull View viewSplit) {
    this.rootView = rootView;
    this.clLanguageSet = clLanguageSet;
    this.clRecord = clRecord;
    this.clRecordDuration = clRecordDuration;
    this.clTopbar = clTopbar;
    this.ffBottom = ffBottom;
    this.fragment = fragment;
    this.ivBack = ivBack;
    this.ivLngSwitch = ivLngSwitch;
    this.noConTip = noConTip;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvLanguageName = tvLanguageName;
    this.tvLanguageTitle = tvLanguageTitle;
    this.tvLng = tvLng;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingRecordAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the returned root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRecordAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attaching is left to the check below; passing true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_meeting_record_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRecordAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every search, so after a break it holds exactly the id that failed;
    // e.g. with cl_language_set present and cl_record missing, the message names cl_record.
    missingId: {
      id = R.id.cl_language_set;
      ConstraintLayout clLanguageSet = ViewBindings.findChildViewById(rootView, id);
      if (clLanguageSet == null) {
        break missingId;
      }

      id = R.id.cl_record;
      // Fetched as a View because the included layout's root type is handled by its own binding
      // class.
      View clRecord = ViewBindings.findChildViewById(rootView, id);
      if (clRecord == null) {
        break missingId;
      }
      // The nested bind runs immediately, so the included layout is processed before
      // cl_record_duration is searched.
      LayoutConferenceRecordBottomRecordBinding binding_clRecord = LayoutConferenceRecordBottomRecordBinding.bind(clRecord);

      id = R.id.cl_record_duration;
      View clRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (clRecordDuration == null) {
        break missingId;
      }
      // As with cl_record, the included duration layout is bound before the plain views that
      // follow are looked up.
      LayoutRecDurationBinding binding_clRecordDuration = LayoutRecDurationBinding.bind(clRecordDuration);

      id = R.id.cl_topbar;
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.ff_bottom;
      CardView ffBottom = ViewBindings.findChildViewById(rootView, id);
      if (ffBottom == null) {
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

      id = R.id.iv_lng_switch;
      ImageView ivLngSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivLngSwitch == null) {
        break missingId;
      }

      id = R.id.noConTip;
      LinearLayout noConTip = ViewBindings.findChildViewById(rootView, id);
      if (noConTip == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      id = R.id.tv_language_title;
      TextView tvLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTitle == null) {
        break missingId;
      }

      id = R.id.tv_lng;
      TextView tvLng = ViewBindings.findChildViewById(rootView, id);
      if (tvLng == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all fourteen ids were found and both nested binds
      // have been called.
      id = R.id.view_split;
      View viewSplit = ViewBindings.findChildViewById(rootView, id);
      if (viewSplit == null) {
        break missingId;
      }

      // The cast of the root is unchecked; a root that is not a ConstraintLayout throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityMeetingRecordAddBinding((ConstraintLayout) rootView, clLanguageSet,
          binding_clRecord, binding_clRecordDuration, clTopbar, ffBottom, fragment, ivBack,
          ivLngSwitch, noConTip, tvDeviceStatus, tvLanguageName, tvLanguageTitle, tvLng, viewSplit);
    }
    // getResourceName turns the numeric id saved before the break into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
