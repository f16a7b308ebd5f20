/*
 * Inflates or wraps the main screen layout, exposing a FrameLayout container, an image view and a
 * nested binding for the included navigation bar. The inflate methods build the tree and hand it
 * to bind. bind looks up each id in turn and constructs the binding only once all three are found.
 * Otherwise it throws a NullPointerException carrying the missing id's resource name.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final TabLayoutBinding mainNavBar;

  @NonNull
  public final ImageView viewSplit;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fragment,
      @NonNull TabLayoutBinding mainNavBar, @NonNull ImageView viewSplit) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.mainNavBar = mainNavBar;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; a true attachToParent with a
    // null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search, so after a break it names the first view that was not
    // found; e.g. with fragment present and mainNavBar absent, the message names mainNavBar.
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.mainNavBar;
      // The included layout is fetched as a plain View because its root type belongs to the nested
      // binding, whose bind is called next.
      View mainNavBar = ViewBindings.findChildViewById(rootView, id);
      if (mainNavBar == null) {
        break missingId;
      }
      // Runs the nested binding's bind on the included root before view_split is searched, so the
      // included layout is processed first.
      TabLayoutBinding binding_mainNavBar = TabLayoutBinding.bind(mainNavBar);

      id = R.id.view_split;
      ImageView viewSplit = ViewBindings.findChildViewById(rootView, id);
      if (viewSplit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new ActivityMainBinding((ConstraintLayout) rootView, fragment, binding_mainNavBar,
          viewSplit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
