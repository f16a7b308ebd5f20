/*
 * Wraps the record-item layout so callers reach its seven named child views through final fields
 * instead of repeated lookups. Callers either use an inflate overload, which builds the tree from
 * R.layout.layout_record_item and hands it to bind, or call bind directly on a tree inflated
 * elsewhere. bind resolves every id in a fixed order and either returns a fully populated instance
 * or throws, so a constructed instance never holds a null field.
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

import com.jalvetec.transear.R;

public final class LayoutRecordItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it by casting the passed view to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivCloudStatus;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvCloudStatus;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivCloudStatus,
      @NonNull ImageView ivMenu, @NonNull TextView tvCalendar, @NonNull TextView tvCloudStatus,
      @NonNull TextView tvTimer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivCloudStatus = ivCloudStatus;
    this.ivMenu = ivMenu;
    this.tvCalendar = tvCalendar;
    this.tvCloudStatus = tvCloudStatus;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item: with no parent the root gets no layout params from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this layout's own root rather than
    // parent, while parent still supplies layout params; attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordItemBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the first one missing; lookups
    // run top to bottom, so if iv_menu and tv_title are both absent the message names iv_menu.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_cloud_status;
      ImageView ivCloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudStatus == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_cloud_status;
      TextView tvCloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStatus == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout, or this cast throws ClassCastException instead
      // of returning a binding.
      return new LayoutRecordItemBinding((ConstraintLayout) rootView, clContent, ivCloudStatus,
          ivMenu, tvCalendar, tvCloudStatus, tvTimer, tvTitle);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name, so the
    // error reports exactly which layout id was absent rather than failing later on first use of a
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
