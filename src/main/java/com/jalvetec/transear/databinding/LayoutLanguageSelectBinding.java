/*
 * Binds R.layout.layout_language_select: under a ConstraintLayout root it resolves a nested
 * ConstraintLayout, an ImageView, a ProgressBar, three TextViews and a plain View. Callers get a
 * binding through inflate or bind, and inflate creates a detached root and passes it to bind. bind
 * checks all seven children in declaration order and throws on the first one missing, so a
 * returned binding has every field set.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class LayoutLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOfflineModel;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final TextView tvLanguageName;

  @NonNull
  public final TextView tvLanguageNameLocal;

  @NonNull
  public final TextView tvOfflineDownload;

  /**
   * Typed as plain View, so a view of any widget class with the view_line id satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private LayoutLanguageSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOfflineModel, @NonNull ImageView ivDownload,
      @NonNull ProgressBar pgLoading, @NonNull TextView tvLanguageName,
      @NonNull TextView tvLanguageNameLocal, @NonNull TextView tvOfflineDownload,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.clOfflineModel = clOfflineModel;
    this.ivDownload = ivDownload;
    this.pgLoading = pgLoading;
    this.tvLanguageName = tvLanguageName;
    this.tvLanguageNameLocal = tvLanguageNameLocal;
    this.tvOfflineDownload = tvOfflineDownload;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent acts only through the addView below. parent is passed so the root's layout
    // params are built from it, and it must be non-null when attaching.
    View root = inflater.inflate(R.layout.layout_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLanguageSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each step sets id before searching, so a break leaves the failing id for the message. For
    // example, if pg_loading is absent, cl_offline_model and iv_download were found, the four
    // later lookups are skipped, and the message names pg_loading.
    missingId: {
      id = R.id.cl_offline_model;
      // The nested ConstraintLayout is looked up among the root's descendants by its own id and is
      // held separately from rootView.
      ConstraintLayout clOfflineModel = ViewBindings.findChildViewById(rootView, id);
      if (clOfflineModel == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.pg_loading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      id = R.id.tv_language_name_local;
      TextView tvLanguageNameLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageNameLocal == null) {
        break missingId;
      }

      id = R.id.tv_offline_download;
      TextView tvOfflineDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineDownload == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a root that is not a ConstraintLayout,
      // whatever the child checks found.
      return new LayoutLanguageSelectBinding((ConstraintLayout) rootView, clOfflineModel,
          ivDownload, pgLoading, tvLanguageName, tvLanguageNameLocal, tvOfflineDownload, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
