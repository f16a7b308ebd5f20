/*
 * Binds the fmg_unsubscribe_tip_one layout, whose root is a LinearLayout, to an object holding
 * that root and its one required RecyclerView. Both inflate overloads end in bind, which does the
 * id lookup and throws if the child is absent. bind can also wrap a tree that was inflated
 * elsewhere.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class FmgUnsubscribeTipOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  private FmgUnsubscribeTipOneBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmgUnsubscribeTipOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmgUnsubscribeTipOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so layout params still come from parent while attaching is decided
    // here; a true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fmg_unsubscribe_tip_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmgUnsubscribeTipOneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Reached only when rv_list was found; the cast throws ClassCastException if the layout's
      // top view is not a LinearLayout.
      return new FmgUnsubscribeTipOneBinding((LinearLayout) rootView, rvList);
    }
    // Only a missing rv_list leads here, so the message always ends with a name of the form
    // <package>:id/rv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
