/*
 * Inflates or binds the item_vip_list_head layout and exposes its single text view beside the
 * ConstraintLayout root. Both inflate overloads pass the new view to bind. bind builds the binding
 * only when vip_select_item_name is found under the root, and otherwise throws a
 * NullPointerException naming that id.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ItemVipListHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vipSelectItemName;

  private ItemVipListHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vipSelectItemName) {
    this.rootView = rootView;
    this.vipSelectItemName = vipSelectItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipListHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created without parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipListHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vip_list_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipListHeadBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.vip_select_item_name;
      TextView vipSelectItemName = ViewBindings.findChildViewById(rootView, id);
      if (vipSelectItemName == null) {
        break missingId;
      }

      return new ItemVipListHeadBinding((ConstraintLayout) rootView, vipSelectItemName);
    }
    // Reached only after the break, so id still holds vip_select_item_name, the sole id this
    // method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
