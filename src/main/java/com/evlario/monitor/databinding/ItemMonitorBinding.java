/*
 * Holds typed references to the seven TextViews of the item_monitor layout, showing code,
 * duration, host, method, path, request date and source under a ConstraintLayout root. Either
 * inflate overload inflates the layout and passes it to bind, which can also wrap an existing
 * view; bind finds each TextView once and returns a binding only when all seven are present.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

public final class ItemMonitorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView tvCode;

  public final TextView tvDuration;

  public final TextView tvHost;

  public final TextView tvMethod;

  public final TextView tvPath;

  public final TextView tvRequestDate;

  public final TextView tvSource;

  private ItemMonitorBinding(ConstraintLayout rootView, TextView tvCode, TextView tvDuration,
      TextView tvHost, TextView tvMethod, TextView tvPath, TextView tvRequestDate,
      TextView tvSource) {
    this.rootView = rootView;
    this.tvCode = tvCode;
    this.tvDuration = tvDuration;
    this.tvHost = tvHost;
    this.tvMethod = tvMethod;
    this.tvPath = tvPath;
    this.tvRequestDate = tvRequestDate;
    this.tvSource = tvSource;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemMonitorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches through the inflater; the root is added to parent afterwards if
   * asked, so attachToParent true needs a non-null parent.
   */
  public static ItemMonitorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMonitorBinding bind(View rootView) {
    int id;
    // Each assignment to id precedes its lookup, so a break leaves id on the first missing view;
    // with tv_code and tv_duration present but tv_host absent, the message names tv_host and later
    // views are not searched.
    missingId: {
      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_host;
      TextView tvHost = rootView.findViewById(id);
      if (tvHost == null) {
        break missingId;
      }

      id = R.id.tv_method;
      TextView tvMethod = rootView.findViewById(id);
      if (tvMethod == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = rootView.findViewById(id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_request_date;
      TextView tvRequestDate = rootView.findViewById(id);
      if (tvRequestDate == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = rootView.findViewById(id);
      if (tvSource == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails on this cast with a ClassCastException.
      return new ItemMonitorBinding((ConstraintLayout) rootView, tvCode, tvDuration, tvHost,
          tvMethod, tvPath, tvRequestDate, tvSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
