/*
 * Binds layout item_use_history: a ConstraintLayout root with three TextViews, a divider View and
 * three Guidelines, each kept in a public final field. inflate builds the tree and bind finds the
 * seven views by id in a fixed order, building the holder only when all exist and otherwise
 * throwing a NullPointerException with the first missing resource name.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ItemUseHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under use_divider passes the lookup.
   */
  @NonNull
  public final View useDivider;

  @NonNull
  public final TextView useDuration;

  /**
   * Guidelines are required here like the visible views, so removing one from the layout makes
   * bind throw even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline useGl0;

  @NonNull
  public final Guideline useGl1;

  @NonNull
  public final Guideline useGl2;

  @NonNull
  public final TextView useName;

  @NonNull
  public final TextView useTime;

  private ItemUseHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull View useDivider,
      @NonNull TextView useDuration, @NonNull Guideline useGl0, @NonNull Guideline useGl1,
      @NonNull Guideline useGl2, @NonNull TextView useName, @NonNull TextView useTime) {
    this.rootView = rootView;
    this.useDivider = useDivider;
    this.useDuration = useDuration;
    this.useGl0 = useGl0;
    this.useGl1 = useGl1;
    this.useGl2 = useGl2;
    this.useName = useName;
    this.useTime = useTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the result is the layout root; addView attaches afterwards when
   * asked and needs a non-null parent.
   */
  @NonNull
  public static ItemUseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_use_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUseHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is use_divider, useDuration, useGl0 to useGl2, use_name, use_time; e.g. with
    // useGl1 and use_time both missing, the error names useGl1.
    missingId: {
      id = R.id.use_divider;
      View useDivider = ViewBindings.findChildViewById(rootView, id);
      if (useDivider == null) {
        break missingId;
      }

      id = R.id.useDuration;
      TextView useDuration = ViewBindings.findChildViewById(rootView, id);
      if (useDuration == null) {
        break missingId;
      }

      id = R.id.useGl0;
      Guideline useGl0 = ViewBindings.findChildViewById(rootView, id);
      if (useGl0 == null) {
        break missingId;
      }

      id = R.id.useGl1;
      Guideline useGl1 = ViewBindings.findChildViewById(rootView, id);
      if (useGl1 == null) {
        break missingId;
      }

      id = R.id.useGl2;
      Guideline useGl2 = ViewBindings.findChildViewById(rootView, id);
      if (useGl2 == null) {
        break missingId;
      }

      id = R.id.use_name;
      TextView useName = ViewBindings.findChildViewById(rootView, id);
      if (useName == null) {
        break missingId;
      }

      id = R.id.use_time;
      TextView useTime = ViewBindings.findChildViewById(rootView, id);
      if (useTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemUseHistoryBinding((ConstraintLayout) rootView, useDivider, useDuration,
          useGl0, useGl1, useGl2, useName, useTime);
    }
    // Reached only by a break, with id left at the failing lookup's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
