/*
 * Binds the activity_unsubscribe_tip layout to three typed fields: a nested binding for the shared
 * top bar, a FrameLayout container and a TextView. inflate creates the view tree and passes its
 * root to bind, which finds each child by id in order. A missing child makes bind throw a
 * NullPointerException naming that id, so no instance has a null field.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.mod.innaio.databinding.LayoutCommonTopbarBinding;
import com.jalvetec.transear.R;

public final class ActivityUnsubscribeTipBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayoutCompat, so the layout's root
   * must be one.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView tvContinueButton;

  private ActivityUnsubscribeTipBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.fragmentContainer = fragmentContainer;
    this.tvContinueButton = tvContinueButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnsubscribeTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnsubscribeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout root, not the parent; attachment is
    // done below when requested.
    View root = inflater.inflate(R.layout.activity_unsubscribe_tip, parent, false);
    // The parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnsubscribeTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id set to the view that was not found, and the code after the block reports
    // it.
    missingId: {
      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup, before the container and button are searched.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tv_continue_button;
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed.
      return new ActivityUnsubscribeTipBinding((LinearLayoutCompat) rootView, binding_clTopbar,
          fragmentContainer, tvContinueButton);
    }
    // getResourceName gives the full name of the missing id, for example
    // package:id/fragment_container, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
