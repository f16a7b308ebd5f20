/*
 * Holds typed references to the item_sp_file layout: an ImageView and a TextView under a
 * ConstraintLayout root. Both inflate overloads end in bind, which finds the two views or throws,
 * so a returned binding never holds a null view.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class ItemSpFileBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivMore;

  public final TextView tvSpFileName;

  private ItemSpFileBinding(ConstraintLayout rootView, ImageView ivMore, TextView tvSpFileName) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.tvSpFileName = tvSpFileName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemSpFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and added to parent only when attachToParent is true, which
   * then requires a non-null parent.
   */
  public static ItemSpFileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sp_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSpFileBinding bind(View rootView) {
    int id;
    // id is assigned before each lookup, so when tv_sp_file_name is missing the break leaves id on
    // it and the message names that resource.
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_sp_file_name;
      TextView tvSpFileName = rootView.findViewById(id);
      if (tvSpFileName == null) {
        break missingId;
      }

      return new ItemSpFileBinding((ConstraintLayout) rootView, ivMore, tvSpFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
