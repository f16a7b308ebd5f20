/*
 * Binds the web activity layout. inflate inflates it and passes the root to bind. bind finds the
 * included top bar and the LaipicWebViewCompat by id, and wraps the top bar in its own
 * LayoutCommonTopbarBinding. It returns a holder of these views, or throws NullPointerException
 * naming the first missing id. The root ConstraintLayout serves both as getRoot and as
 * webRootLayout.
 */
package com.jalvetec.iot.mod.innaio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.libs.web.compat.LaipicWebViewCompat;
import com.jalvetec.iot.mod.innaio.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a nested binding, so the top bar's views are reached as clTopbar.ivBack,
   * clTopbar.tvTitle and so on.
   */
  @NonNull
  public final LayoutCommonTopbarBinding clTopbar;

  @NonNull
  public final ConstraintLayout webRootLayout;

  @NonNull
  public final LaipicWebViewCompat webview;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTopbarBinding clTopbar, @NonNull ConstraintLayout webRootLayout,
      @NonNull LaipicWebViewCompat webview) {
    this.rootView = rootView;
    this.clTopbar = clTopbar;
    this.webRootLayout = webRootLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A lookup that comes back null leaves id set to that lookup's id and jumps past the return to
    // the throw below.
    missingId: {
      id = R.id.cl_topbar;
      View clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }
      // Delegates to the nested bind. A missing child inside the top bar, such as iv_back, is
      // reported by that method's own exception, not by this block.
      LayoutCommonTopbarBinding binding_clTopbar = LayoutCommonTopbarBinding.bind(clTopbar);

      // webRootLayout is the root itself and needs no lookup.
      ConstraintLayout webRootLayout = (ConstraintLayout) rootView;

      id = R.id.webview;
      LaipicWebViewCompat webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebBinding((ConstraintLayout) rootView, binding_clTopbar, webRootLayout,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
