/*
 * Holds typed references to the ten TextViews of the fragment_monitor_request layout under its
 * NestedScrollView root, one with a plain ID and one with the same ID plus _des for header,
 * method, request body, request date and URL. The inflate overloads hand the inflated root to
 * bind, which can also wrap an existing view; it resolves every child before building the binding,
 * so a caller never sees a partly filled instance.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class FragmentMonitorRequestBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final TextView tvHeader;

  public final TextView tvHeaderDes;

  public final TextView tvMethod;

  public final TextView tvMethodDes;

  public final TextView tvRequestBody;

  public final TextView tvRequestBodyDes;

  public final TextView tvRequestDate;

  public final TextView tvRequestDateDes;

  public final TextView tvUrl;

  public final TextView tvUrlDes;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentMonitorRequestBinding(NestedScrollView rootView, TextView tvHeader,
      TextView tvHeaderDes, TextView tvMethod, TextView tvMethodDes, TextView tvRequestBody,
      TextView tvRequestBodyDes, TextView tvRequestDate, TextView tvRequestDateDes, TextView tvUrl,
      TextView tvUrlDes) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
    this.tvHeaderDes = tvHeaderDes;
    this.tvMethod = tvMethod;
    this.tvMethodDes = tvMethodDes;
    this.tvRequestBody = tvRequestBody;
    this.tvRequestBodyDes = tvRequestBodyDes;
    this.tvRequestDate = tvRequestDate;
    this.tvRequestDateDes = tvRequestDateDes;
    this.tvUrl = tvUrl;
    this.tvUrlDes = tvUrlDes;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentMonitorRequestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated with attach set to false and then added by hand when
   * attachToParent is true, which requires a non-null parent in that case; the single-argument
   * overload passes null and false.
   */
  public static FragmentMonitorRequestBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monitor_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMonitorRequestBinding bind(View rootView) {
    int id;
    // Lookups run in the order written and stop at the first miss: id is reassigned before each
    // findViewById, so breaking out leaves it on the missing view's ID. For example, if tv_method
    // resolves but tv_method_des does not, the message names tv_method_des and no later view is
    // searched.
    missingId: {
      id = R.id.tv_header;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_header_des;
      TextView tvHeaderDes = rootView.findViewById(id);
      if (tvHeaderDes == null) {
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

      id = R.id.tv_request_body;
      TextView tvRequestBody = rootView.findViewById(id);
      if (tvRequestBody == null) {
        break missingId;
      }

      id = R.id.tv_request_body_des;
      TextView tvRequestBodyDes = rootView.findViewById(id);
      if (tvRequestBodyDes == null) {
        break missingId;
      }

      id = R.id.tv_request_date;
      TextView tvRequestDate = rootView.findViewById(id);
      if (tvRequestDate == null) {
        break missingId;
      }

      id = R.id.tv_request_date_des;
      TextView tvRequestDateDes = rootView.findViewById(id);
      if (tvRequestDateDes == null) {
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

      // The cast requires the layout root to be a NestedScrollView; any other root type fails here
      // with a ClassCastException.
      return new FragmentMonitorRequestBinding((NestedScrollView) rootView, tvHeader, tvHeaderDes,
          tvMethod, tvMethodDes, tvRequestBody, tvRequestBodyDes, tvRequestDate, tvRequestDateDes,
          tvUrl, tvUrlDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
