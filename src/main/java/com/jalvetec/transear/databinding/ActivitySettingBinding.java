/*
 * Binds the activity_setting layout to typed fields under a ConstraintLayout root, including a
 * nested binding for an included top bar. inflate builds the view tree and hands it to bind. bind
 * looks up ten ids in a fixed order and throws a NullPointerException naming the first missing
 * one. The top-bar view is found like the others but stored as the LayoutCommonTopbarBinding built
 * from it, so its inner views are reached through clTopbar. The seek bar and the speech-timeout
 * TextViews are held side by side; keeping them in sync is left to the caller.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout found by id inside the root, separate from main, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout clIntervalLayout;

  /**
   * A binding object rather than a view; its root is the view with id cl_topbar.
   */
  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatSeekBar sbSilenceTimeout;

  @NonNull
  public final TextView tvAccountSecurity;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvClearCacheSize;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvSpeechTimeout;

  @NonNull
  public final TextView tvSpeechTimeoutDesc;

  @NonNull
  public final TextView tvSpeechTimeoutValue;

  /**
   * Private; bind is the only caller and passes only checked, non-null values.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clIntervalLayout, @NonNull LayoutCommonTopbarBinding clTopbar,
      @NonNull ConstraintLayout main, @NonNull AppCompatSeekBar sbSilenceTimeout,
      @NonNull TextView tvAccountSecurity, @NonNull TextView tvClearCache,
      @NonNull TextView tvClearCacheSize, @NonNull TextView tvLogout,
      @NonNull TextView tvSpeechTimeout, @NonNull TextView tvSpeechTimeoutDesc,
      @NonNull TextView tvSpeechTimeoutValue) {
    this.rootView = rootView;
    this.clIntervalLayout = clIntervalLayout;
    this.clTopbar = clTopbar;
    this.main = main;
    this.sbSilenceTimeout = sbSilenceTimeout;
    this.tvAccountSecurity = tvAccountSecurity;
    this.tvClearCache = tvClearCache;
    this.tvClearCacheSize = tvClearCacheSize;
    this.tvLogout = tvLogout;
    this.tvSpeechTimeout = tvSpeechTimeout;
    this.tvSpeechTimeoutDesc = tvSpeechTimeoutDesc;
    this.tvSpeechTimeoutValue = tvSpeechTimeoutValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that attaching happens only through addView below; attachToParent true
    // with a null parent cannot work.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cl_interval_layout;
      ConstraintLayout clIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (clIntervalLayout == null) {
        break missingId;
      }

      // The included layout's root is looked up as a plain View, then wrapped. A missing cl_topbar
      // is reported by this method like any other view.
      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // Stores the binding returned by LayoutCommonTopbarBinding.bind instead of the raw view,
      // which is why the field type differs from the other fields.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      // No lookup for main: it is the root cast to ConstraintLayout, the same object getRoot()
      // returns, and id keeps its previous value here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.sb_silence_timeout;
      // Typed lookup: a view with this id that is not an AppCompatSeekBar fails the cast at this
      // assignment rather than producing null.
      AppCompatSeekBar sbSilenceTimeout = ViewBindings.findChildViewById(rootView, id);
      if (sbSilenceTimeout == null) {
        break missingId;
      }

      id = R.id.tv_account_security;
      TextView tvAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountSecurity == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache_size;
      TextView tvClearCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_speech_timeout;
      TextView tvSpeechTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeechTimeout == null) {
        break missingId;
      }

      id = R.id.tv_speech_timeout_desc;
      TextView tvSpeechTimeoutDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeechTimeoutDesc == null) {
        break missingId;
      }

      id = R.id.tv_speech_timeout_value;
      TextView tvSpeechTimeoutValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeechTimeoutValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new ActivitySettingBinding((ConstraintLayout) rootView, clIntervalLayout,
          binding_clTopbar, main, sbSilenceTimeout, tvAccountSecurity, tvClearCache,
          tvClearCacheSize, tvLogout, tvSpeechTimeout, tvSpeechTimeoutDesc, tvSpeechTimeoutValue);
    }
    // Example: if every view up to tv_logout is found but tv_speech_timeout is not, the message
    // ends in id/tv_speech_timeout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
