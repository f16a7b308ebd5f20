/*
 * Binds popup_menu_translate, whose root is a LinearLayoutCompat holding two ImageViews and two
 * LinearLayoutCompat children exposed as final fields. inflate builds the tree and calls bind;
 * bind finds the four ids in order and returns an instance only when all are present, otherwise it
 * throws naming the first missing id.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class PopupMenuTranslateBinding implements ViewBinding {
  /**
   * Root of the popup layout; bind casts the passed view to LinearLayoutCompat, so the layout root
   * must be that class or a subclass.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView ivAutoIcon;

  @NonNull
  public final ImageView ivModeIcon;

  @NonNull
  public final LinearLayoutCompat llAuto;

  @NonNull
  public final LinearLayoutCompat llMode;

  /**
   * Private so every instance comes from bind with all four views already checked.
   */
  private PopupMenuTranslateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView ivAutoIcon, @NonNull ImageView ivModeIcon,
      @NonNull LinearLayoutCompat llAuto, @NonNull LinearLayoutCompat llMode) {
    this.rootView = rootView;
    this.ivAutoIcon = ivAutoIcon;
    this.ivModeIcon = ivModeIcon;
    this.llAuto = llAuto;
    this.llMode = llMode;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root rather than parent; attaching
    // happens manually below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_menu_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuTranslateBinding bind(@NonNull View rootView) {
    // id is left at the first lookup that returned null; if iv_mode_icon and ll_mode are both
    // missing, iv_mode_icon is reported because it is checked earlier.
    int id;
    missingId: {
      id = R.id.iv_auto_icon;
      ImageView ivAutoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoIcon == null) {
        break missingId;
      }

      id = R.id.iv_mode_icon;
      ImageView ivModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivModeIcon == null) {
        break missingId;
      }

      id = R.id.ll_auto;
      LinearLayoutCompat llAuto = ViewBindings.findChildViewById(rootView, id);
      if (llAuto == null) {
        break missingId;
      }

      id = R.id.ll_mode;
      LinearLayoutCompat llMode = ViewBindings.findChildViewById(rootView, id);
      if (llMode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new PopupMenuTranslateBinding((LinearLayoutCompat) rootView, ivAutoIcon, ivModeIcon,
          llAuto, llMode);
    }
    // The message names the missing id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
