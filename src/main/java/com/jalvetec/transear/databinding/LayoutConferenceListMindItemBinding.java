/*
 * Inflates or binds the layout_conference_list_mind_item layout and holds its ConstraintLayout
 * root plus six children: a nested ConstraintLayout, two image views and three text views. Both
 * inflate overloads hand the new tree to bind, which resolves the ids in field order. bind
 * constructs the binding only when all six are present, so every public field is non-null once an
 * instance exists.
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

public final class LayoutConferenceListMindItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvTitle;

  private LayoutConferenceListMindItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivArrow, @NonNull ImageView ivIcon,
      @NonNull TextView tvCalendar, @NonNull TextView tvFrom, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.tvCalendar = tvCalendar;
    this.tvFrom = tvFrom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConferenceListMindItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent; the root is then not attached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConferenceListMindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout params from parent,
    // yet still returns the root itself, which is what bind needs to search below.
    View root = inflater.inflate(R.layout.layout_conference_list_mind_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConferenceListMindItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups start at cl_content; if it and any later id are both missing, only cl_content
      // appears in the error.
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutConferenceListMindItemBinding((ConstraintLayout) rootView, clContent, ivArrow,
          ivIcon, tvCalendar, tvFrom, tvTitle);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact id
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
