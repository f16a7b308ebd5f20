/*
 * Binds the base web-view layout. inflate inflates the layout and hands its root to bind. bind
 * looks up each required child by id and returns a holder of final view references, or throws
 * naming the first id it could not find. The root ConstraintLayout is exposed twice: through
 * getRoot and through the public rootView field.
 */
package com.jalvetec.iot.libs.web.compat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.libs.web.compat.R;

public final class LayoutLaipicBaseWebviewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root object for the public rootView field too.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout ffCoreInstalling;

  @NonNull
  public final FrameLayout ffLoading;

  @NonNull
  public final View ffMask;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvInstallTip;

  /**
   * Private, so bind is the only way to build a holder and every field is filled once.
   */
  private LayoutLaipicBaseWebviewBinding(@NonNull ConstraintLayout rootView_,
      @NonNull FrameLayout container, @NonNull LinearLayout ffCoreInstalling,
      @NonNull FrameLayout ffLoading, @NonNull View ffMask, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvInstallTip) {
    this.rootView_ = rootView_;
    this.container = container;
    this.ffCoreInstalling = ffCoreInstalling;
    this.ffLoading = ffLoading;
    this.ffMask = ffMask;
    this.rootView = rootView;
    this.tvInstallTip = tvInstallTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutLaipicBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaipicBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and added afterwards. With true,
    // LayoutInflater would return the parent, not the layout's own root, and bind would search the
    // wrong view. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_laipic_base_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLaipicBaseWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried. The code after the block therefore reports exactly that one. For example, if
    // container and ffCoreInstalling are found but ffLoading is not, the message names ffLoading.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ffCoreInstalling;
      LinearLayout ffCoreInstalling = ViewBindings.findChildViewById(rootView, id);
      if (ffCoreInstalling == null) {
        break missingId;
      }

      id = R.id.ffLoading;
      FrameLayout ffLoading = ViewBindings.findChildViewById(rootView, id);
      if (ffLoading == null) {
        break missingId;
      }

      id = R.id.ffMask;
      View ffMask = ViewBindings.findChildViewById(rootView, id);
      if (ffMask == null) {
        break missingId;
      }

      // rootView is the inflated root itself, so it is cast, not looked up. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tvInstallTip;
      TextView tvInstallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallTip == null) {
        break missingId;
      }

      return new LayoutLaipicBaseWebviewBinding((ConstraintLayout) rootView, container,
          ffCoreInstalling, ffLoading, ffMask, rootView_, tvInstallTip);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
