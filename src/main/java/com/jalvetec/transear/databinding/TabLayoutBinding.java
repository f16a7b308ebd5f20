/*
 * Binds tab_layout, whose root is a TabNavLayout with three child views under ids tab1, tab2 and
 * tab3. Each child is wrapped in its own ItemTabLayoutBinding, so the public fields hold nested
 * bindings rather than views. inflate builds the tree and calls bind; bind finds each child and
 * binds it before moving to the next, and throws naming the first of the three ids not found.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;
import com.jalvetec.transear.widget.TabNavLayout;

public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  private final TabNavLayout rootView;

  /**
   * Holds the binding built from the tab1 child view, not the view itself.
   */
  @NonNull
  public final ItemTabLayoutBinding tab1;

  @NonNull
  public final ItemTabLayoutBinding tab2;

  @NonNull
  public final ItemTabLayoutBinding tab3;

  private TabLayoutBinding(@NonNull TabNavLayout rootView,
      @NonNull ItemTabLayoutBinding tab1View, @NonNull ItemTabLayoutBinding tab2,
      @NonNull ItemTabLayoutBinding tab3) {
    this.rootView = rootView;
    this.tab1 = tab1View;
    this.tab2 = tab2;
    this.tab3 = tab3;
  }

  @Override
  @NonNull
  public TabNavLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; when attachToParent is
    // true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a break reports the first missing tab id.
    int id;
    missingId: {
      id = R.id.tab1;
      View tab1View = ViewBindings.findChildViewById(rootView, id);
      if (tab1View == null) {
        break missingId;
      }
      // Each child is bound as soon as it is found, so any exception from
      // ItemTabLayoutBinding.bind for tab1 propagates before tab2 is looked up.
      ItemTabLayoutBinding binding_tab1 = ItemTabLayoutBinding.bind(tab1View);

      id = R.id.tab2;
      View tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }
      ItemTabLayoutBinding binding_tab2 = ItemTabLayoutBinding.bind(tab2);

      id = R.id.tab3;
      View tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }
      ItemTabLayoutBinding binding_tab3 = ItemTabLayoutBinding.bind(tab3);

      // rootView must be a TabNavLayout or subclass, or this cast throws ClassCastException.
      return new TabLayoutBinding((TabNavLayout) rootView, binding_tab1, binding_tab2, binding_tab3
          );
    }
    // Only a tab1, tab2 or tab3 id absent at this level leads here; the message shows that id in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
