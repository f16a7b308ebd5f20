/*
 * Inflates or binds the layout_conference_record_bottom_record layout and holds its
 * ConstraintLayout root with six children: a nested ConstraintLayout, a VoiceWaveView, a
 * LinearLayoutCompat and three text views. Both inflate overloads feed bind, which looks up the
 * ids in field order. bind constructs the binding only when all six are found, so no public field
 * is null on a built instance.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.view.VoiceWaveView;
import com.jalvetec.transear.R;

public final class LayoutConferenceRecordBottomRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final VoiceWaveView ivRecoding;

  @NonNull
  public final LinearLayoutCompat llRecordingControl;

  @NonNull
  public final TextView tvRecodingButton;

  @NonNull
  public final TextView tvRecodingContinue;

  @NonNull
  public final TextView tvRecodingFinish;

  private LayoutConferenceRecordBottomRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull VoiceWaveView ivRecoding,
      @NonNull LinearLayoutCompat llRecordingControl, @NonNull TextView tvRecodingButton,
      @NonNull TextView tvRecodingContinue, @NonNull TextView tvRecodingFinish) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.ivRecoding = ivRecoding;
    this.llRecordingControl = llRecordingControl;
    this.tvRecodingButton = tvRecodingButton;
    this.tvRecodingContinue = tvRecodingContinue;
    this.tvRecodingFinish = tvRecodingFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConferenceRecordBottomRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding; the root has no parent until the caller adds getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConferenceRecordBottomRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than parent,
    // while still letting parent supply layout params. addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_conference_record_bottom_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConferenceRecordBottomRecordBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // The element with id iv_recoding must be a VoiceWaveView. A different element type throws a
      // ClassCastException at this assignment rather than being reported as a missing view.
      id = R.id.iv_recoding;
      VoiceWaveView ivRecoding = ViewBindings.findChildViewById(rootView, id);
      if (ivRecoding == null) {
        break missingId;
      }

      id = R.id.ll_recording_control;
      LinearLayoutCompat llRecordingControl = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingControl == null) {
        break missingId;
      }

      id = R.id.tv_recoding_button;
      TextView tvRecodingButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRecodingButton == null) {
        break missingId;
      }

      id = R.id.tv_recoding_continue;
      TextView tvRecodingContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvRecodingContinue == null) {
        break missingId;
      }

      // This is the last lookup. With only tv_recoding_finish absent, bind has already found five
      // views yet still throws and returns nothing.
      id = R.id.tv_recoding_finish;
      TextView tvRecodingFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvRecodingFinish == null) {
        break missingId;
      }

      return new LayoutConferenceRecordBottomRecordBinding((ConstraintLayout) rootView, clBottom,
          ivRecoding, llRecordingControl, tvRecodingButton, tvRecodingContinue, tvRecodingFinish);
    }
    // id still holds the failing lookup's resource id here, since each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
