/*
 * Binds the fmg_home_new layout. inflate builds the view tree and passes its root to bind, which
 * looks up 15 descendant views by id in a fixed order and builds the binding only when all are
 * present, otherwise throwing with the first missing id. Several ids match those used by
 * FmgHomeBinding but expect different view classes here. Code written against one binding's fields
 * therefore cannot be pointed at the other without type changes.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

/**
 * 首页
 */
public final class FmgHomeNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, unlike the ConstraintLayout field of this name in FmgHomeBinding. Any
   * view class under cl_device is accepted, and layout-specific calls need a cast.
   */
  @NonNull
  public final View clDevice;

  @NonNull
  public final LinearLayout clFunMeetingRecord;

  @NonNull
  public final LinearLayout clFunPressTran;

  /**
   * Typed as TextView, while the neighbouring fields of this kind are LinearLayouts. The view
   * under cl_fun_speaker_tran must be a TextView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView clFunSpeakerTran;

  /**
   * Comes from its own id, cl_fun_speaker_tran_main, and is a separate view from the TextView
   * under cl_fun_speaker_tran.
   */
  @NonNull
  public final ConstraintLayout clFunSpeakerTranMain;

  @NonNull
  public final LinearLayout clFunVideoTran;

  @NonNull
  public final ImageView ivBottomLogo;

  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final ImageView ivFunSpeakerAnimate;

  @NonNull
  public final ImageView ivFunSpeakerTranBg;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFunSpeakerTranDesc;

  @NonNull
  public final TextView tvFunSpeakerTranTitle;

  @NonNull
  public final View viewNewFeature;

  /**
   * Private, and called only by bind after every view has been found, with the arguments in
   * exactly this order.
   */
  private FmgHomeNewBinding(@NonNull ConstraintLayout rootView, @NonNull View clDevice,
      @NonNull LinearLayout clFunMeetingRecord, @NonNull LinearLayout clFunPressTran,
      @NonNull TextView clFunSpeakerTran, @NonNull ConstraintLayout clFunSpeakerTranMain,
      @NonNull LinearLayout clFunVideoTran, @NonNull ImageView ivBottomLogo,
      @NonNull ImageView ivDeviceStatus, @NonNull ImageView ivFunSpeakerAnimate,
      @NonNull ImageView ivFunSpeakerTranBg, @NonNull ImageView ivMenu,
      @NonNull TextView tvDeviceName, @NonNull TextView tvFunSpeakerTranDesc,
      @NonNull TextView tvFunSpeakerTranTitle, @NonNull View viewNewFeature) {
    this.rootView = rootView;
    this.clDevice = clDevice;
    this.clFunMeetingRecord = clFunMeetingRecord;
    this.clFunPressTran = clFunPressTran;
    this.clFunSpeakerTran = clFunSpeakerTran;
    this.clFunSpeakerTranMain = clFunSpeakerTranMain;
    this.clFunVideoTran = clFunVideoTran;
    this.ivBottomLogo = ivBottomLogo;
    this.ivDeviceStatus = ivDeviceStatus;
    this.ivFunSpeakerAnimate = ivFunSpeakerAnimate;
    this.ivFunSpeakerTranBg = ivFunSpeakerTranBg;
    this.ivMenu = ivMenu;
    this.tvDeviceName = tvDeviceName;
    this.tvFunSpeakerTranDesc = tvFunSpeakerTranDesc;
    this.tvFunSpeakerTranTitle = tvFunSpeakerTranTitle;
    this.viewNewFeature = viewNewFeature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false, so parent only shapes the root's layout params. If attachToParent
   * is true, parent must be non-null because addView is called on it before bind.
   */
  @NonNull
  public static FmgHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fmg_home_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reports only the first of the 15 ids below, in this order, that has no view beneath rootView.
   * The root itself is not searched, and it must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static FmgHomeNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the code after the block can name whichever view was
      // absent.
      id = R.id.cl_device;
      View clDevice = ViewBindings.findChildViewById(rootView, id);
      if (clDevice == null) {
        break missingId;
      }

      id = R.id.cl_fun_meeting_record;
      LinearLayout clFunMeetingRecord = ViewBindings.findChildViewById(rootView, id);
      if (clFunMeetingRecord == null) {
        break missingId;
      }

      id = R.id.cl_fun_press_tran;
      LinearLayout clFunPressTran = ViewBindings.findChildViewById(rootView, id);
      if (clFunPressTran == null) {
        break missingId;
      }

      id = R.id.cl_fun_speaker_tran;
      TextView clFunSpeakerTran = ViewBindings.findChildViewById(rootView, id);
      if (clFunSpeakerTran == null) {
        break missingId;
      }

      id = R.id.cl_fun_speaker_tran_main;
      ConstraintLayout clFunSpeakerTranMain = ViewBindings.findChildViewById(rootView, id);
      if (clFunSpeakerTranMain == null) {
        break missingId;
      }

      id = R.id.cl_fun_video_tran;
      LinearLayout clFunVideoTran = ViewBindings.findChildViewById(rootView, id);
      if (clFunVideoTran == null) {
        break missingId;
      }

      id = R.id.iv_bottom_logo;
      ImageView ivBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLogo == null) {
        break missingId;
      }

      id = R.id.iv_device_status;
      ImageView ivDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceStatus == null) {
        break missingId;
      }

      id = R.id.iv_fun_speaker_animate;
      ImageView ivFunSpeakerAnimate = ViewBindings.findChildViewById(rootView, id);
      if (ivFunSpeakerAnimate == null) {
        break missingId;
      }

      id = R.id.iv_fun_speaker_tran_bg;
      ImageView ivFunSpeakerTranBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFunSpeakerTranBg == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_fun_speaker_tran_desc;
      TextView tvFunSpeakerTranDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFunSpeakerTranDesc == null) {
        break missingId;
      }

      id = R.id.tv_fun_speaker_tran_title;
      TextView tvFunSpeakerTranTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFunSpeakerTranTitle == null) {
        break missingId;
      }

      id = R.id.view_new_feature;
      View viewNewFeature = ViewBindings.findChildViewById(rootView, id);
      if (viewNewFeature == null) {
        break missingId;
      }

      // Reached only when all 15 lookups returned non-null.
      return new FmgHomeNewBinding((ConstraintLayout) rootView, clDevice, clFunMeetingRecord,
          clFunPressTran, clFunSpeakerTran, clFunSpeakerTranMain, clFunVideoTran, ivBottomLogo,
          ivDeviceStatus, ivFunSpeakerAnimate, ivFunSpeakerTranBg, ivMenu, tvDeviceName,
          tvFunSpeakerTranDesc, tvFunSpeakerTranTitle, viewNewFeature);
    }
    // Example: if iv_fun_speaker_animate is missing, lookups 1 to 8 succeed and the 9th breaks
    // with id holding that value. The message then carries a resource name ending in
    // id/iv_fun_speaker_animate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
