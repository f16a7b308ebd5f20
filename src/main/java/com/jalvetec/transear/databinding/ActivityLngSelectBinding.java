/*
 * Exposes typed references to the thirteen required children of the activity_lng_select layout.
 * These include a RecyclerView, an EditText, several ImageViews and TextViews, and containers for
 * the top bar, tip and no-data areas. clTopbar is an ordinary ConstraintLayout found by id, so no
 * nested binding object is built for it. Both inflate overloads end in bind, which resolves the
 * ids one by one in a fixed order. It constructs the object only after all thirteen have been
 * found and throws with the first absent id otherwise.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivityLngSelectBinding implements ViewBinding {
  /**
   * Set from the view passed to bind; getRoot returns this same object, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNoData;

  @NonNull
  public final LinearLayoutCompat clTip;

  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final TextView tvLanguageSelectDescribe;

  @NonNull
  public final TextView tvLanguageSelectInstructions;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the single place that builds an instance, and it does so only once all
   * thirteen arguments are non-null.
   */
  private ActivityLngSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNoData, @NonNull LinearLayoutCompat clTip,
      @NonNull ConstraintLayout clTopbar, @NonNull EditText edSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivConfirm, @NonNull ImageView ivNoData,
      @NonNull LinearLayout llEmptyState, @NonNull RecyclerView rvLanguage,
      @NonNull TextView tvLanguageSelectDescribe, @NonNull TextView tvLanguageSelectInstructions,
      @NonNull TextView tvNoData, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clNoData = clNoData;
    this.clTip = clTip;
    this.clTopbar = clTopbar;
    this.edSearch = edSearch;
    this.ivBack = ivBack;
    this.ivConfirm = ivConfirm;
    this.ivNoData = ivNoData;
    this.llEmptyState = llEmptyState;
    this.rvLanguage = rvLanguage;
    this.tvLanguageSelectDescribe = tvLanguageSelectDescribe;
    this.tvLanguageSelectInstructions = tvLanguageSelectInstructions;
    this.tvNoData = tvNoData;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLngSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; to be shown, getRoot has to be placed in a window or container
    // afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLngSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use it for layout parameters while
    // still returning the layout root for bind; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_lng_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLngSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labelled block so it is still readable after a break; the break
    // skips the constructor and falls through to the error path.
    missingId: {
      id = R.id.cl_no_data;
      ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.cl_tip;
      LinearLayoutCompat clTip = ViewBindings.findChildViewById(rootView, id);
      if (clTip == null) {
        break missingId;
      }

      id = R.id.cl_topbar;
      // Looked up as a plain ConstraintLayout, so nothing inside the top bar is checked by this
      // bind.
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.ll_empty_state;
      LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      id = R.id.rv_language;
      // The assignment target fixes the expected class: a view with id rv_language that is not a
      // RecyclerView fails with ClassCastException rather than the missing-view error.
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_language_select_describe;
      TextView tvLanguageSelectDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSelectDescribe == null) {
        break missingId;
      }

      id = R.id.tv_language_select_instructions;
      TextView tvLanguageSelectInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSelectInstructions == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root cast here requires the layout
      // root to be a ConstraintLayout.
      return new ActivityLngSelectBinding((ConstraintLayout) rootView, clNoData, clTip, clTopbar,
          edSearch, ivBack, ivConfirm, ivNoData, llEmptyState, rvLanguage, tvLanguageSelectDescribe,
          tvLanguageSelectInstructions, tvNoData, tvTitle);
    }
    // Example: if tv_no_data were absent, the lookups through tv_language_select_instructions
    // succeed, the break leaves id at R.id.tv_no_data, the message ends with that entry's resource
    // name, and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
