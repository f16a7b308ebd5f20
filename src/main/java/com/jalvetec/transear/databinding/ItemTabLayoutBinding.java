/*
 * Binds layout item_tab_layout, a ConstraintLayout root holding an AppCompatImageView and a
 * TextView, into a holder with one field per view. inflate builds the tree and bind resolves tab
 * then tabText by id, returning the holder or throwing with the name of the first id not found.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ItemTabLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView tab;

  @NonNull
  public final TextView tabText;

  /**
   * Private; reached only from bind with both lookups non-null.
   */
  private ItemTabLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView tab,
      @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tab = tab;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so bind gets the layout root, then adds it to parent when asked; parent must
   * then be non-null.
   */
  @NonNull
  public static ItemTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both views are missing the message names tab, since it is checked first.
    missingId: {
      id = R.id.tab;
      AppCompatImageView tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tabText;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, else ClassCastException.
      return new ItemTabLayoutBinding((ConstraintLayout) rootView, tab, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
