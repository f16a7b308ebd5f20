/*
 * Wraps the fmg_home layout so callers get typed, non-null references to its views instead of
 * looking each one up. Both inflate overloads create the view tree from that layout and hand its
 * root to bind. bind looks up 26 descendant views by id in a fixed order and passes them, with the
 * root, to the private constructor only if every one is found. Otherwise the lookups stop at the
 * first absent id and an exception names it, so a binding object exists only when the layout holds
 * all its views. Once built, the fields never change.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgHomeBinding implements ViewBinding {
  /**
   * Top view of the layout. bind fills it by casting the view it is given, so that view must
   * itself be a ConstraintLayout, and getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here on holds the descendant that bind found under the id of matching
   * name, for example this one under cl_device. All are final and non-null once the constructor
   * has run.
   */
  @NonNull
  public final ConstraintLayout clDevice;

  @NonNull
  public final ConstraintLayout clFunMeetingRecord;

  @NonNull
  public final ConstraintLayout clFunPressTran;

  @NonNull
  public final ConstraintLayout clFunSpeakerTran;

  @NonNull
  public final ConstraintLayout clFunVideoTran;

  /**
   * The view under guideline_center must be a Guideline or a subclass of it, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView ivBottomLogo;

  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final ImageView ivFunMeetingRecord;

  @NonNull
  public final ImageView ivFunPressTran;

  @NonNull
  public final ImageView ivFunSpeakerTran;

  @NonNull
  public final ImageView ivFunVideoTran;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFunMeetingRecordDesc;

  @NonNull
  public final TextView tvFunMeetingRecordTitle;

  @NonNull
  public final TextView tvFunPressTranDesc;

  @NonNull
  public final TextView tvFunPressTranTitle;

  @NonNull
  public final TextView tvFunSpeakerTranDesc;

  @NonNull
  public final TextView tvFunSpeakerTranTitle;

  @NonNull
  public final TextView tvFunVideoTranDesc;

  @NonNull
  public final TextView tvFunVideoTranTitle;

  @NonNull
  public final TextView tvMainSlogan;

  @NonNull
  public final TextView tvSecondSlogan;

  @NonNull
  public final View viewNewFeature;

  /**
   * Private, so instances come only through bind, which passes views in this parameter order.
   * Swapping two arguments of the same type would still compile but would store views in the wrong
   * fields.
   */
  private FmgHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clDevice,
      @NonNull ConstraintLayout clFunMeetingRecord, @NonNull ConstraintLayout clFunPressTran,
      @NonNull ConstraintLayout clFunSpeakerTran, @NonNull ConstraintLayout clFunVideoTran,
      @NonNull Guideline guidelineCenter, @NonNull ImageView ivBottomLogo,
      @NonNull ImageView ivDeviceStatus, @NonNull ImageView ivFunMeetingRecord,
      @NonNull ImageView ivFunPressTran, @NonNull ImageView ivFunSpeakerTran,
      @NonNull ImageView ivFunVideoTran, @NonNull ImageView ivMenu, @NonNull ImageView ivTopBg,
      @NonNull TextView tvDeviceName, @NonNull TextView tvFunMeetingRecordDesc,
      @NonNull TextView tvFunMeetingRecordTitle, @NonNull TextView tvFunPressTranDesc,
      @NonNull TextView tvFunPressTranTitle, @NonNull TextView tvFunSpeakerTranDesc,
      @NonNull TextView tvFunSpeakerTranTitle, @NonNull TextView tvFunVideoTranDesc,
      @NonNull TextView tvFunVideoTranTitle, @NonNull TextView tvMainSlogan,
      @NonNull TextView tvSecondSlogan, @NonNull View viewNewFeature) {
    this.rootView = rootView;
    this.clDevice = clDevice;
    this.clFunMeetingRecord = clFunMeetingRecord;
    this.clFunPressTran = clFunPressTran;
    this.clFunSpeakerTran = clFunSpeakerTran;
    this.clFunVideoTran = clFunVideoTran;
    this.guidelineCenter = guidelineCenter;
    this.ivBottomLogo = ivBottomLogo;
    this.ivDeviceStatus = ivDeviceStatus;
    this.ivFunMeetingRecord = ivFunMeetingRecord;
    this.ivFunPressTran = ivFunPressTran;
    this.ivFunSpeakerTran = ivFunSpeakerTran;
    this.ivFunVideoTran = ivFunVideoTran;
    this.ivMenu = ivMenu;
    this.ivTopBg = ivTopBg;
    this.tvDeviceName = tvDeviceName;
    this.tvFunMeetingRecordDesc = tvFunMeetingRecordDesc;
    this.tvFunMeetingRecordTitle = tvFunMeetingRecordTitle;
    this.tvFunPressTranDesc = tvFunPressTranDesc;
    this.tvFunPressTranTitle = tvFunPressTranTitle;
    this.tvFunSpeakerTranDesc = tvFunSpeakerTranDesc;
    this.tvFunSpeakerTranTitle = tvFunSpeakerTranTitle;
    this.tvFunVideoTranDesc = tvFunVideoTranDesc;
    this.tvFunVideoTranTitle = tvFunVideoTranTitle;
    this.tvMainSlogan = tvMainSlogan;
    this.tvSecondSlogan = tvSecondSlogan;
    this.viewNewFeature = viewNewFeature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent from which to build layout params for
   * the root's layout_ attributes, and nothing is attached.
   */
  @NonNull
  public static FmgHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach false, so parent is used only to build the root's layout params.
    // Attaching is left to the next step, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.fmg_home, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that holds every id below among its descendants. Neither
   * inflate overload checks this first, so both surface the same exceptions.
   */
  @NonNull
  public static FmgHomeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a jump target. Every failed lookup breaks out to the throw, while full
    // success returns from inside and never reaches it.
    missingId: {
      // id is stored before each lookup so that, after a break, it still names the view that was
      // not found. A view added here needs the same assign, look up, check steps to keep the
      // message right.
      id = R.id.cl_device;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when
      // nothing matches. The result is cast to the declared type, so a view of another class under
      // this id throws ClassCastException instead of breaking.
      ConstraintLayout clDevice = ViewBindings.findChildViewById(rootView, id);
      if (clDevice == null) {
        break missingId;
      }

      id = R.id.cl_fun_meeting_record;
      ConstraintLayout clFunMeetingRecord = ViewBindings.findChildViewById(rootView, id);
      if (clFunMeetingRecord == null) {
        break missingId;
      }

      id = R.id.cl_fun_press_tran;
      ConstraintLayout clFunPressTran = ViewBindings.findChildViewById(rootView, id);
      if (clFunPressTran == null) {
        break missingId;
      }

      id = R.id.cl_fun_speaker_tran;
      ConstraintLayout clFunSpeakerTran = ViewBindings.findChildViewById(rootView, id);
      if (clFunSpeakerTran == null) {
        break missingId;
      }

      id = R.id.cl_fun_video_tran;
      ConstraintLayout clFunVideoTran = ViewBindings.findChildViewById(rootView, id);
      if (clFunVideoTran == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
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

      id = R.id.iv_fun_meeting_record;
      ImageView ivFunMeetingRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivFunMeetingRecord == null) {
        break missingId;
      }

      id = R.id.iv_fun_press_tran;
      ImageView ivFunPressTran = ViewBindings.findChildViewById(rootView, id);
      if (ivFunPressTran == null) {
        break missingId;
      }

      id = R.id.iv_fun_speaker_tran;
      ImageView ivFunSpeakerTran = ViewBindings.findChildViewById(rootView, id);
      if (ivFunSpeakerTran == null) {
        break missingId;
      }

      id = R.id.iv_fun_video_tran;
      ImageView ivFunVideoTran = ViewBindings.findChildViewById(rootView, id);
      if (ivFunVideoTran == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_fun_meeting_record_desc;
      TextView tvFunMeetingRecordDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFunMeetingRecordDesc == null) {
        break missingId;
      }

      id = R.id.tv_fun_meeting_record_title;
      TextView tvFunMeetingRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFunMeetingRecordTitle == null) {
        break missingId;
      }

      id = R.id.tv_fun_press_tran_desc;
      TextView tvFunPressTranDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFunPressTranDesc == null) {
        break missingId;
      }

      id = R.id.tv_fun_press_tran_title;
      TextView tvFunPressTranTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFunPressTranTitle == null) {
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

      id = R.id.tv_fun_video_tran_desc;
      TextView tvFunVideoTranDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFunVideoTranDesc == null) {
        break missingId;
      }

      id = R.id.tv_fun_video_tran_title;
      TextView tvFunVideoTranTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFunVideoTranTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_slogan;
      TextView tvMainSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSlogan == null) {
        break missingId;
      }

      id = R.id.tv_second_slogan;
      TextView tvSecondSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondSlogan == null) {
        break missingId;
      }

      id = R.id.view_new_feature;
      View viewNewFeature = ViewBindings.findChildViewById(rootView, id);
      if (viewNewFeature == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned non-null. The cast still throws
      // ClassCastException if rootView is some other kind of view.
      return new FmgHomeBinding((ConstraintLayout) rootView, clDevice, clFunMeetingRecord,
          clFunPressTran, clFunSpeakerTran, clFunVideoTran, guidelineCenter, ivBottomLogo,
          ivDeviceStatus, ivFunMeetingRecord, ivFunPressTran, ivFunSpeakerTran, ivFunVideoTran,
          ivMenu, ivTopBg, tvDeviceName, tvFunMeetingRecordDesc, tvFunMeetingRecordTitle,
          tvFunPressTranDesc, tvFunPressTranTitle, tvFunSpeakerTranDesc, tvFunSpeakerTranTitle,
          tvFunVideoTranDesc, tvFunVideoTranTitle, tvMainSlogan, tvSecondSlogan, viewNewFeature);
    }
    // Example: if the layout lacks iv_menu, the first 12 lookups succeed and the 13th breaks with
    // id holding iv_menu's value. The message then carries the name getResourceName returns,
    // ending in id/iv_menu.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind's @NonNull result holds on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
