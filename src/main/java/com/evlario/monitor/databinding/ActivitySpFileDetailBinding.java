/*
 * Binds the activity_sp_file_detail layout's guideline, back image, list, swipe-refresh container,
 * three text views and a plain View to typed final fields. The inflate overloads build the tree
 * and pass its root to bind. bind looks up each id in alphabetical order, throws an exception
 * naming the first id it cannot find, and otherwise constructs the binding. The binding keeps
 * strong references to every bound view, so the tree stays reachable as long as the binding is
 * held.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class ActivitySpFileDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper that only serves as a constraint anchor and draws
   * nothing; it is still a View, so findViewById can return it like any widget.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerVew;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  /**
   * Typed only as View, so any widget class placed under v_fix_container satisfies this lookup and
   * no cast can fail for it.
   */
  @NonNull
  public final View vFixContainer;

  /**
   * tvKey, tvTitle and tvValue share the TextView type, so the argument order has to match the
   * call in bind or the texts would be wired to the wrong fields without a compile error.
   */
  private ActivitySpFileDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView ivBack, @NonNull RecyclerView recyclerVew,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvKey, @NonNull TextView tvTitle,
      @NonNull TextView tvValue, @NonNull View vFixContainer) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivBack = ivBack;
    this.recyclerVew = recyclerVew;
    this.swipeRefresh = swipeRefresh;
    this.tvKey = tvKey;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.vFixContainer = vFixContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, comes back for bind; parent only
    // shapes layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sp_file_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpFileDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_vew;
      RecyclerView recyclerVew = rootView.findViewById(id);
      if (recyclerVew == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // The lookup succeeds on the id alone; whether recyclerVew sits inside swipeRefresh is
      // decided by the layout and is not checked here.
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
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

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.v_fix_container;
      View vFixContainer = rootView.findViewById(id);
      if (vFixContainer == null) {
        break missingId;
      }

      // The root cast comes after all eight lookups, so a missing child is reported before a root
      // of the wrong class would throw ClassCastException here.
      return new ActivitySpFileDetailBinding((ConstraintLayout) rootView, guideline, ivBack,
          recyclerVew, swipeRefresh, tvKey, tvTitle, tvValue, vFixContainer);
    }
    // id still holds the lookup that failed; a missing tv_value, for example, yields a resource
    // name ending in id/tv_value in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
