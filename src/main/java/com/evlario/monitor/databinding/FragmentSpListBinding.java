/*
 * Holds typed references to the fragment_sp_list layout: a ConstraintLayout root with a
 * RecyclerView, held in the field recyclerVew, and a SwipeRefreshLayout. Both inflate overloads
 * delegate to bind, which resolves both children or throws.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class FragmentSpListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerVew;

  public final SwipeRefreshLayout swipeRefresh;

  private FragmentSpListBinding(ConstraintLayout rootView, RecyclerView recyclerVew,
      SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerVew = recyclerVew;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSpListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and added only when attachToParent is true, so parent must be
   * non-null in that case.
   */
  public static FragmentSpListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSpListBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress; if recycler_vew is found but swipe_refresh is not, the
    // break leaves id on swipe_refresh and the NullPointerException message names that resource.
    missingId: {
      id = R.id.recycler_vew;
      RecyclerView recyclerVew = rootView.findViewById(id);
      if (recyclerVew == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout.
      return new FragmentSpListBinding((ConstraintLayout) rootView, recyclerVew, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
