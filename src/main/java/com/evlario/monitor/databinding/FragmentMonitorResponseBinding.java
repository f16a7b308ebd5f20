/*
 * Holds typed references to the views of the fragment_monitor_response layout: a NestedScrollView
 * root containing a ConstraintLayout Barrier and nine TextViews for response code, method,
 * response body, response date and URL, all but the body paired with a matching _des view. Both
 * inflate overloads finish in bind, which is also the entry point for an already inflated view; it
 * returns a binding only once every listed view is found.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class FragmentMonitorResponseBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * Exposed even though a Barrier only positions other views; bind still treats its absence as an
   * error.
   */
  public final Barrier barrier;

  public final TextView tvCode;

  public final TextView tvCodeDes;

  public final TextView tvMethod;

  public final TextView tvMethodDes;

  public final TextView tvResponseBody;

  public final TextView tvResponseDate;

  public final TextView tvResponseDateDes;

  public final TextView tvUrl;

  public final TextView tvUrlDes;

  private FragmentMonitorResponseBinding(NestedScrollView rootView, Barrier barrier, TextView tvCode,
      TextView tvCodeDes, TextView tvMethod, TextView tvMethodDes, TextView tvResponseBody,
      TextView tvResponseDate, TextView tvResponseDateDes, TextView tvUrl, TextView tvUrlDes) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.tvCode = tvCode;
    this.tvCodeDes = tvCodeDes;
    this.tvMethod = tvMethod;
    this.tvMethodDes = tvMethodDes;
    this.tvResponseBody = tvResponseBody;
    this.tvResponseDate = tvResponseDate;
    this.tvResponseDateDes = tvResponseDateDes;
    this.tvUrl = tvUrl;
    this.tvUrlDes = tvUrlDes;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentMonitorResponseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because the inflater is never told to attach, the root is added to parent here instead; with
   * attachToParent true a null parent throws a NullPointerException, while the one-argument
   * overload avoids this by passing false.
   */
  public static FragmentMonitorResponseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monitor_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMonitorResponseBinding bind(View rootView) {
    int id;
    // The labeled block gives a single failure path: each check writes id first, so a break leaves
    // id on the view that was not found, and the code after the block turns that ID into its
    // resource name for the message. Barrier is checked first, so a layout missing it fails before
    // any TextView is looked up.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_code_des;
      TextView tvCodeDes = rootView.findViewById(id);
      if (tvCodeDes == null) {
        break missingId;
      }

      id = R.id.tv_method;
      TextView tvMethod = rootView.findViewById(id);
      if (tvMethod == null) {
        break missingId;
      }

      id = R.id.tv_method_des;
      TextView tvMethodDes = rootView.findViewById(id);
      if (tvMethodDes == null) {
        break missingId;
      }

      id = R.id.tv_response_body;
      TextView tvResponseBody = rootView.findViewById(id);
      if (tvResponseBody == null) {
        break missingId;
      }

      id = R.id.tv_response_date;
      TextView tvResponseDate = rootView.findViewById(id);
      if (tvResponseDate == null) {
        break missingId;
      }

      id = R.id.tv_response_date_des;
      TextView tvResponseDateDes = rootView.findViewById(id);
      if (tvResponseDateDes == null) {
        break missingId;
      }

      id = R.id.tv_url;
      TextView tvUrl = rootView.findViewById(id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.tv_url_des;
      TextView tvUrlDes = rootView.findViewById(id);
      if (tvUrlDes == null) {
        break missingId;
      }

      // rootView is cast to NestedScrollView, so binding a view whose root has another type throws
      // a ClassCastException.
      return new FragmentMonitorResponseBinding((NestedScrollView) rootView, barrier, tvCode,
          tvCodeDes, tvMethod, tvMethodDes, tvResponseBody, tvResponseDate, tvResponseDateDes,
          tvUrl, tvUrlDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
