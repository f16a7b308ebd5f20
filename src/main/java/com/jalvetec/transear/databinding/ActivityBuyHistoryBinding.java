/*
 * Binds the activity_buy_history layout into one object holding the top bar and empty-record area
 * as nested bindings, plus a ConstraintLayout and a LoadDataListLayout. Callers either inflate the
 * layout or pass an existing tree to bind. Both paths end in bind, which fails fast on the first
 * required id it cannot find, so every field of a returned instance is non-null.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.view.LoadDataListLayout;
import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivityBuyHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final LayoutEmptyRecordBinding emptyView;

  @NonNull
  public final ConstraintLayout historyBg;

  @NonNull
  public final LoadDataListLayout smartList;

  /**
   * Reached only from bind, which supplies objects already looked up and checked.
   */
  private ActivityBuyHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull LayoutEmptyRecordBinding emptyView,
      @NonNull ConstraintLayout historyBg, @NonNull LoadDataListLayout smartList) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.emptyView = emptyView;
    this.historyBg = historyBg;
    this.smartList = smartList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_buy_history, parent, false);
    // A true flag with a null parent ends in a NullPointerException here, so callers that attach
    // must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyHistoryBinding bind(@NonNull View rootView) {
    int id;
    // If empty_view is absent, for example, the break happens with id still set to
    // R.id.empty_view, and the message built below names that entry rather than a later one.
    missingId: {
      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // The child is wrapped by the included layout's own binding; whatever that bind throws
      // passes straight out of this method.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyRecordBinding binding_emptyView = LayoutEmptyRecordBinding.bind(emptyView);

      id = R.id.historyBg;
      ConstraintLayout historyBg = ViewBindings.findChildViewById(rootView, id);
      if (historyBg == null) {
        break missingId;
      }

      id = R.id.smartList;
      LoadDataListLayout smartList = ViewBindings.findChildViewById(rootView, id);
      if (smartList == null) {
        break missingId;
      }

      return new ActivityBuyHistoryBinding((ConstraintLayout) rootView, binding_clTopbar,
          binding_emptyView, historyBg, smartList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
