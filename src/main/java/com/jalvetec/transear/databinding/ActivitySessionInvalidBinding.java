/*
 * Binds the activity_session_invalid layout, whose root is a FrameLayout, to four views: three
 * TextViews and a divider typed as plain View. inflate creates the view tree and passes it to
 * bind. bind resolves the four ids in order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Unlike the ConstraintLayout
 * bindings, no field refers to the root besides the private one returned by getRoot.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivitySessionInvalidBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView centerTipConfirm;

  @NonNull
  public final TextView centerTipContent;

  @NonNull
  public final View centerTipDivide1;

  @NonNull
  public final TextView centerTipTitle;

  /**
   * Private, so every instance passes through bind's null checks.
   */
  private ActivitySessionInvalidBinding(@NonNull FrameLayout rootView,
      @NonNull TextView centerTipConfirm, @NonNull TextView centerTipContent,
      @NonNull View centerTipDivide1, @NonNull TextView centerTipTitle) {
    this.rootView = rootView;
    this.centerTipConfirm = centerTipConfirm;
    this.centerTipContent = centerTipContent;
    this.centerTipDivide1 = centerTipDivide1;
    this.centerTipTitle = centerTipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionInvalidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionInvalidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation: the parent only supplies layout params, and addView below attaches when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_session_invalid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionInvalidBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.center_tip_confirm;
      TextView centerTipConfirm = ViewBindings.findChildViewById(rootView, id);
      if (centerTipConfirm == null) {
        break missingId;
      }

      id = R.id.center_tip_content;
      TextView centerTipContent = ViewBindings.findChildViewById(rootView, id);
      if (centerTipContent == null) {
        break missingId;
      }

      // Declared as plain View, so whatever view class carries this id is accepted without a type
      // check.
      id = R.id.center_tip_divide_1;
      View centerTipDivide1 = ViewBindings.findChildViewById(rootView, id);
      if (centerTipDivide1 == null) {
        break missingId;
      }

      id = R.id.center_tip_title;
      TextView centerTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTipTitle == null) {
        break missingId;
      }

      // Cast of the root to FrameLayout; a root of another class throws ClassCastException here,
      // after all four lookups have passed.
      return new ActivitySessionInvalidBinding((FrameLayout) rootView, centerTipConfirm,
          centerTipContent, centerTipDivide1, centerTipTitle);
    }
    // id still names the view whose lookup failed, e.g. R.id.center_tip_content if only the
    // confirm view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
