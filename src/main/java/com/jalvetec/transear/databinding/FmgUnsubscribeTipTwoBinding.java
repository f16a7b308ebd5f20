/*
 * Binds the fmg_unsubscribe_tip_two layout to an object exposing its LinearLayout root and the
 * single TextView with id tv_account. inflate builds the tree and defers to bind, which also
 * accepts a view inflated elsewhere. bind throws rather than return a binding with a missing
 * child.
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

public final class FmgUnsubscribeTipTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAccount;

  private FmgUnsubscribeTipTwoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccount) {
    this.rootView = rootView;
    this.tvAccount = tvAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgUnsubscribeTipTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgUnsubscribeTipTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params still come from parent; attachToParent true
    // needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fmg_unsubscribe_tip_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgUnsubscribeTipTwoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout, or it throws
      // ClassCastException.
      return new FmgUnsubscribeTipTwoBinding((LinearLayout) rootView, tvAccount);
    }
    // Only a missing tv_account leads here, so the message ends with a name of the form
    // <package>:id/tv_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
