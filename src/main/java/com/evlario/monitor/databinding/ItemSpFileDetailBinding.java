/*
 * Holds typed references to the item_sp_file_detail layout: a ConstraintLayout Guideline and key
 * and value TextViews under a ConstraintLayout root. Either inflate overload passes the inflated
 * root to bind, which resolves all three views before building the binding.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class ItemSpFileDetailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline guideline;

  public final TextView tvKey;

  public final TextView tvValue;

  private ItemSpFileDetailBinding(ConstraintLayout rootView, Guideline guideline, TextView tvKey,
      TextView tvValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemSpFileDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView rather than by the inflater, so attachToParent true needs a
   * non-null parent; the one-argument form passes null and false.
   */
  public static ItemSpFileDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sp_file_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSpFileDetailBinding bind(View rootView) {
    int id;
    // Lookups run guideline, tv_key, tv_value and stop at the first miss; since id is set before
    // each findViewById, a missing tv_key leaves id on tv_key and the message names it, leaving
    // tv_value unsearched.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemSpFileDetailBinding((ConstraintLayout) rootView, guideline, tvKey, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
