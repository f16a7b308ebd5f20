/*
 * Inflates or binds the layout_bottom_operator layout, exposing its ConstraintLayout root and one
 * LinearLayoutCompat child. inflate creates the views and hands them to bind, which looks up
 * cl_bottom under the root. Success yields the binding; a miss throws a NullPointerException
 * carrying the id's resource name.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class LayoutBottomOperatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat clBottom;

  private LayoutBottomOperatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat clBottom) {
    this.rootView = rootView;
    this.clBottom = clBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself. The optional
    // addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bottom_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomOperatorBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cl_bottom;
      LinearLayoutCompat clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root element is not a ConstraintLayout, even
      // when cl_bottom was found.
      return new LayoutBottomOperatorBinding((ConstraintLayout) rootView, clBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
