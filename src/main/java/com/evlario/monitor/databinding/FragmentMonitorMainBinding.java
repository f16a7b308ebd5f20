/*
 * Holds typed references to the views of the fragment_monitor_main layout: a ConstraintLayout root
 * with a RecyclerView and a SwipeRefreshLayout. Both inflate overloads end in bind, which looks
 * each child up once, so every returned binding holds non-null views.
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

public final class FragmentMonitorMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView rvMonitor;

  public final SwipeRefreshLayout swipeRefresh;

  private FragmentMonitorMainBinding(ConstraintLayout rootView, RecyclerView rvMonitor,
      SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.rvMonitor = rvMonitor;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentMonitorMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always runs detached and the root is added afterwards, so parent may be null only
   * when attachToParent is false; otherwise addView throws a NullPointerException.
   */
  public static FragmentMonitorMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monitor_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMonitorMainBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so on break it names the first view not found; for a root
    // lacking swipe_refresh the exception message carries that resource name.
    missingId: {
      id = R.id.rv_monitor;
      RecyclerView rvMonitor = rootView.findViewById(id);
      if (rvMonitor == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentMonitorMainBinding((ConstraintLayout) rootView, rvMonitor, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
