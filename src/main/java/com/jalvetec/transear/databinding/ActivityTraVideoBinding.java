/*
 * Binds the activity_tra_video layout to twelve typed, final fields, so callers never look views
 * up by id themselves. inflate creates the view tree and passes its root to bind. bind resolves
 * each child in a fixed order, wraps the single included layout (noConTip) in its own binding, and
 * calls the private constructor only once every view is found. A missing view stops the process
 * with a NullPointerException naming the first id that failed, so no instance ever has a null
 * field.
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

public final class ActivityTraVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the inflated view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLanguageSet;

  @NonNull
  public final LinearLayoutCompat clRecordDuration;

  @NonNull
  public final FrameLayout ffContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLngSwitch;

  /**
   * The only included layout here, so it is the only field typed as a nested binding rather than a
   * view.
   */
  @NonNull
  public final LayoutNotConnectTipBinding noConTip;

  /**
   * Unlike the topbar in ActivityTraTouchBinding, this one is a plain ConstraintLayout in this
   * layout, not an included binding.
   */
  @NonNull
  public final ConstraintLayout topbar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLanguageFirst;

  @NonNull
  public final TextView tvLanguageSecond;

  @NonNull
  public final TextView tvTitle;

  private ActivityTraVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLanguageSet, @NonNull LinearLayoutCompat clRecordDuration,
      @NonNull FrameLayout ffContainer, @NonNull ImageView ivBack, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLngSwitch, @NonNull LayoutNotConnectTipBinding noConTip,
      @NonNull ConstraintLayout topbar, @NonNull TextView tvDuration,
      @NonNull TextView tvLanguageFirst, @NonNull TextView tvLanguageSecond,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLanguageSet = clLanguageSet;
    this.clRecordDuration = clRecordDuration;
    this.ffContainer = ffContainer;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivLngSwitch = ivLngSwitch;
    this.noConTip = noConTip;
    this.topbar = topbar;
    this.tvDuration = tvDuration;
    this.tvLanguageFirst = tvLanguageFirst;
    this.tvLanguageSecond = tvLanguageSecond;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTraVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params; the caller must attach
    // it, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTraVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the layout root itself; attachment, when
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.activity_tra_video, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTraVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block with id set to the view that was not found; the method continues
    // after the block to build the error.
    missingId: {
      id = R.id.cl_language_set;
      ConstraintLayout clLanguageSet = ViewBindings.findChildViewById(rootView, id);
      if (clLanguageSet == null) {
        break missingId;
      }

      id = R.id.cl_record_duration;
      LinearLayoutCompat clRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (clRecordDuration == null) {
        break missingId;
      }

      id = R.id.ff_container;
      FrameLayout ffContainer = ViewBindings.findChildViewById(rootView, id);
      if (ffContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_lng_switch;
      ImageView ivLngSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivLngSwitch == null) {
        break missingId;
      }

      id = R.id.noConTip;
      View noConTip = ViewBindings.findChildViewById(rootView, id);
      if (noConTip == null) {
        break missingId;
      }
      // Wrapped right after its lookup, before the remaining views are searched.
      LayoutNotConnectTipBinding binding_noConTip = LayoutNotConnectTipBinding.bind(noConTip);

      id = R.id.topbar;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException rather than taking the break.
      ConstraintLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_language_first;
      TextView tvLanguageFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageFirst == null) {
        break missingId;
      }

      id = R.id.tv_language_second;
      TextView tvLanguageSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSecond == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; argument order must match the constructor's
      // parameter order.
      return new ActivityTraVideoBinding((ConstraintLayout) rootView, clLanguageSet,
          clRecordDuration, ffContainer, ivBack, ivIcon, ivLngSwitch, binding_noConTip, topbar,
          tvDuration, tvLanguageFirst, tvLanguageSecond, tvTitle);
    }
    // Turns the stored id into its full resource name, such as package:id/tv_title, so the
    // exception names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
