/*
 * Binds the dialog_sp_modify layout, whose root must be a ShapeConstraintLayout, to typed fields
 * for its button, text input, type label and two text views. The inflate overloads build the tree
 * and pass its root to bind. bind looks up each id in alphabetical order, throws an exception
 * naming the first id that is missing, and otherwise constructs the binding.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;
import com.evlario.shape.view.ShapeButton;
import com.evlario.shape.view.ShapeConstraintLayout;
import com.evlario.shape.view.ShapeTextView;

public final class DialogSpModifyBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnModify;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShapeTextView tvType;

  /**
   * tvKey and tvTitle are both TextView, so their positions must match the call in bind or each
   * would receive the other's view.
   */
  private DialogSpModifyBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeButton btnModify, @NonNull EditText etContent, @NonNull TextView tvKey,
      @NonNull TextView tvTitle, @NonNull ShapeTextView tvType) {
    this.rootView = rootView;
    this.btnModify = btnModify;
    this.etContent = etContent;
    this.tvKey = tvKey;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  /**
   * Overrides ViewBinding's View-returning getRoot with the narrower ShapeConstraintLayout, so
   * callers get that type without casting.
   */
  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the inflated root instead of parent because attachToRoot is false; a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sp_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpModifyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_modify;
      // findViewById is generic, so this assignment casts to ShapeButton; a view of another class
      // under btn_modify throws ClassCastException instead of being reported as missing.
      ShapeButton btnModify = rootView.findViewById(id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      ShapeTextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      // The cast to ShapeConstraintLayout runs only after all five lookups pass, so a missing
      // child is reported first.
      return new DialogSpModifyBinding((ShapeConstraintLayout) rootView, btnModify, etContent,
          tvKey, tvTitle, tvType);
    }
    // Reached only through a break; the failing id becomes a package:type/entry name, so a missing
    // et_content gives a message ending in id/et_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
