/*
 * Inflates or wraps the meeting-record details screen. It exposes the top bar with title and
 * export text, a tab row with two tab text views, a fragment container, a bottom card and a nested
 * binding for the included playback layout. The inflate methods create the view tree and pass it
 * to bind, which searches for ten ids in order and constructs the binding only when all of them
 * are present. A missing id stops the search and throws a NullPointerException carrying that id's
 * resource name. The root must be a ConstraintLayout.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivityMeetingRecordDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutConferenceRecordBottomPlayBinding clPlay;

  @NonNull
  public final LinearLayoutCompat clSwitchTab;

  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final CardView ffBottom;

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

  private ActivityMeetingRecordDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutConferenceRecordBottomPlayBinding clPlay,
      @NonNull LinearLayoutCompat clSwitchTab, @NonNull ConstraintLayout clTopbar,
      @NonNull CardView ffBottom, @NonNull FrameLayout fragment, @NonNull ImageView ivBack,
      @NonNull TextView tvExport, @NonNull TextView tvTabMind, @NonNull TextView tvTabRecord,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clPlay = clPlay;
    this.clSwitchTab = clSwitchTab;
    this.clTopbar = clTopbar;
    this.ffBottom = ffBottom;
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
  public static ActivityMeetingRecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and no attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below, and a true flag with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_meeting_record_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRecordDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before each search, a break carries the id of the first missing view;
    // e.g. if only tv_title is absent, nine lookups succeed and the message names tv_title.
    missingId: {
      id = R.id.cl_play;
      // cl_play is searched first and fetched as a plain View, because the included root's type is
      // handled by its own binding.
      View clPlay = ViewBindings.findChildViewById(rootView, id);
      if (clPlay == null) {
        break missingId;
      }
      // The nested bind runs before cl_switch_tab is searched, so the included layout is processed
      // ahead of every later lookup.
      LayoutConferenceRecordBottomPlayBinding binding_clPlay = LayoutConferenceRecordBottomPlayBinding.bind(clPlay);

      id = R.id.cl_switch_tab;
      LinearLayoutCompat clSwitchTab = ViewBindings.findChildViewById(rootView, id);
      if (clSwitchTab == null) {
        break missingId;
      }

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

      // The root cast is unchecked; a root of any other type throws ClassCastException here.
      return new ActivityMeetingRecordDetailsBinding((ConstraintLayout) rootView, binding_clPlay,
          clSwitchTab, clTopbar, ffBottom, fragment, ivBack, tvExport, tvTabMind, tvTabRecord,
          tvTitle);
    }
    // Reached only through a break; getResourceName converts the saved numeric id into the name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
