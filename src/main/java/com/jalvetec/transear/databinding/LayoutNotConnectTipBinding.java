/*
 * Binds R.layout.layout_not_connect_tip, whose LinearLayout root holds one required TextView.
 * inflate builds a detached root and passes it to bind, which returns the binding or throws naming
 * tv_device_status.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class LayoutNotConnectTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDeviceStatus;

  private LayoutNotConnectTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDeviceStatus) {
    this.rootView = rootView;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotConnectTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotConnectTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_not_connect_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotConnectTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out keeps id at tv_device_status, so getResourceName can turn it into a readable
    // name for the exception.
    missingId: {
      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, the type getRoot returns.
      return new LayoutNotConnectTipBinding((LinearLayout) rootView, tvDeviceStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
