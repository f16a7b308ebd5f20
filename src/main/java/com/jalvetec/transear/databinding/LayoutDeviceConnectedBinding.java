/*
 * Binds the views of R.layout.layout_device_connected to final, typed fields: a
 * LottieAnimationView, a LinearLayout and three TextViews under a ConstraintLayout root. The
 * constructor is private, so instances come only from the static methods, and both inflate
 * overloads end in bind. bind looks up each child by id and either builds the binding or throws
 * naming the first absent id, so a returned binding never holds a null field.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvetec.transear.R;

public final class LayoutDeviceConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDeviceName;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView tvConnectText;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvIKnown;

  private LayoutDeviceConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDeviceName, @NonNull LottieAnimationView lottie,
      @NonNull TextView tvConnectText, @NonNull TextView tvDeviceName, @NonNull TextView tvIKnown) {
    this.rootView = rootView;
    this.llDeviceName = llDeviceName;
    this.lottie = lottie;
    this.tvConnectText = tvConnectText;
    this.tvDeviceName = tvDeviceName;
    this.tvIKnown = tvIKnown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach gives a detached root, which the caller must add to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent only supplies layout params for the root.
    // Attaching is done by the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceConnectedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break skips the constructor and falls through to the throw, with id still holding the
    // lookup that failed. For example, if tv_connect_text is absent, the message names it and the
    // two later lookups never run.
    missingId: {
      id = R.id.ll_device_name;
      LinearLayout llDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceName == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.tv_connect_text;
      TextView tvConnectText = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectText == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_i_known;
      TextView tvIKnown = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnown == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new LayoutDeviceConnectedBinding((ConstraintLayout) rootView, llDeviceName, lottie,
          tvConnectText, tvDeviceName, tvIKnown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
