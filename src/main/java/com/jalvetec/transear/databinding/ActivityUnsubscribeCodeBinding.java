/*
 * Binds the activity_unsubscribe_code layout, whose root is a LinearLayoutCompat, to four typed
 * fields. One is a nested binding for a top bar from another module, and one is a custom
 * InputFieldView. inflate passes the inflated root to bind, which finds each child by id and
 * throws a NullPointerException naming the first missing id, so every field it sets is non-null.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.view.InputFieldView;
import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivityUnsubscribeCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as the other module's binding class, so the top bar's own views are reached through it.
   */
  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final InputFieldView edVerify;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvCodeTip;

  private ActivityUnsubscribeCodeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull InputFieldView edVerify,
      @NonNull TextView tvButton, @NonNull TextView tvCodeTip) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.edVerify = edVerify;
    this.tvButton = tvButton;
    this.tvCodeTip = tvCodeTip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnsubscribeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnsubscribeCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the layout root that bind needs; attachment
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_unsubscribe_code, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnsubscribeCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each check, so a break leaves it holding the first view that was not
    // found.
    missingId: {
      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // The included top bar is found as a plain View, then wrapped by that binding class's own
      // bind.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.ed_verify;
      InputFieldView edVerify = ViewBindings.findChildViewById(rootView, id);
      if (edVerify == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_code_tip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new ActivityUnsubscribeCodeBinding((LinearLayoutCompat) rootView, binding_clTopbar,
          edVerify, tvButton, tvCodeTip);
    }
    // Builds the message from the full resource name of the failed id, such as
    // package:id/ed_verify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
