/*
 * Holds typed references to the 23 views of the benefits compare layout: two barriers, three
 * guidelines and eighteen text views. The text views form families of names, titles and gold,
 * silver and diamond cells; gold, silver and diamond are bound only at indices 1, 4 and 5, names
 * at 1 to 5 and titles at 1 to 4. inflate adds the layout into a given parent and binds against
 * that parent. bind resolves every id in declaration order and throws a NullPointerException
 * naming the first id it cannot find, so a binding is never built partly filled.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class WidgetBenefitsCompareBinding implements ViewBinding {
  /**
   * Root the ids were resolved under; when created by inflate this is the caller's parent, so
   * getRoot hands back that same view group.
   */
  @NonNull
  private final View rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that position other views; they are still
   * required like any view, so removing one from the layout makes bind throw even if no code reads
   * the field.
   */
  @NonNull
  public final Barrier vipCompareBarry4;

  @NonNull
  public final Barrier vipCompareBarry5;

  /**
   * Diamond, gold and silver cells exist only for indices 1, 4 and 5; there are no fields for
   * indices 2 and 3 in these families.
   */
  @NonNull
  public final TextView vipCompareDiamond1;

  @NonNull
  public final TextView vipCompareDiamond4;

  @NonNull
  public final TextView vipCompareDiamond5;

  @NonNull
  public final Guideline vipCompareGl1;

  @NonNull
  public final Guideline vipCompareGl2;

  @NonNull
  public final Guideline vipCompareGl3;

  @NonNull
  public final TextView vipCompareGold1;

  @NonNull
  public final TextView vipCompareGold4;

  @NonNull
  public final TextView vipCompareGold5;

  /**
   * Names run from 1 to 5, one index further than the titles, which run from 1 to 4.
   */
  @NonNull
  public final TextView vipCompareName1;

  @NonNull
  public final TextView vipCompareName2;

  @NonNull
  public final TextView vipCompareName3;

  @NonNull
  public final TextView vipCompareName4;

  @NonNull
  public final TextView vipCompareName5;

  @NonNull
  public final TextView vipCompareSilver1;

  @NonNull
  public final TextView vipCompareSilver4;

  @NonNull
  public final TextView vipCompareSilver5;

  @NonNull
  public final TextView vipCompareTitle1;

  @NonNull
  public final TextView vipCompareTitle2;

  @NonNull
  public final TextView vipCompareTitle3;

  @NonNull
  public final TextView vipCompareTitle4;

  /**
   * Private, so instances come only from bind or inflate, after every argument has passed its null
   * check; the parameter order must match the single call at the end of bind.
   */
  private WidgetBenefitsCompareBinding(@NonNull View rootView, @NonNull Barrier vipCompareBarry4,
      @NonNull Barrier vipCompareBarry5, @NonNull TextView vipCompareDiamond1,
      @NonNull TextView vipCompareDiamond4, @NonNull TextView vipCompareDiamond5,
      @NonNull Guideline vipCompareGl1, @NonNull Guideline vipCompareGl2,
      @NonNull Guideline vipCompareGl3, @NonNull TextView vipCompareGold1,
      @NonNull TextView vipCompareGold4, @NonNull TextView vipCompareGold5,
      @NonNull TextView vipCompareName1, @NonNull TextView vipCompareName2,
      @NonNull TextView vipCompareName3, @NonNull TextView vipCompareName4,
      @NonNull TextView vipCompareName5, @NonNull TextView vipCompareSilver1,
      @NonNull TextView vipCompareSilver4, @NonNull TextView vipCompareSilver5,
      @NonNull TextView vipCompareTitle1, @NonNull TextView vipCompareTitle2,
      @NonNull TextView vipCompareTitle3, @NonNull TextView vipCompareTitle4) {
    this.rootView = rootView;
    this.vipCompareBarry4 = vipCompareBarry4;
    this.vipCompareBarry5 = vipCompareBarry5;
    this.vipCompareDiamond1 = vipCompareDiamond1;
    this.vipCompareDiamond4 = vipCompareDiamond4;
    this.vipCompareDiamond5 = vipCompareDiamond5;
    this.vipCompareGl1 = vipCompareGl1;
    this.vipCompareGl2 = vipCompareGl2;
    this.vipCompareGl3 = vipCompareGl3;
    this.vipCompareGold1 = vipCompareGold1;
    this.vipCompareGold4 = vipCompareGold4;
    this.vipCompareGold5 = vipCompareGold5;
    this.vipCompareName1 = vipCompareName1;
    this.vipCompareName2 = vipCompareName2;
    this.vipCompareName3 = vipCompareName3;
    this.vipCompareName4 = vipCompareName4;
    this.vipCompareName5 = vipCompareName5;
    this.vipCompareSilver1 = vipCompareSilver1;
    this.vipCompareSilver4 = vipCompareSilver4;
    this.vipCompareSilver5 = vipCompareSilver5;
    this.vipCompareTitle1 = vipCompareTitle1;
    this.vipCompareTitle2 = vipCompareTitle2;
    this.vipCompareTitle3 = vipCompareTitle3;
    this.vipCompareTitle4 = vipCompareTitle4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBenefitsCompareBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check gives a named NullPointerException
    // before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the layout's views are attached to it directly, and parent becomes
    // the root handed to bind.
    inflater.inflate(R.layout.widget_benefits_compare, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetBenefitsCompareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // code below, with id still holding the id that failed.
    missingId: {
      // Resource ids here are snake_case while fields are camelCase, for example
      // vip_compare_barry_4 is stored in vipCompareBarry4.
      id = R.id.vip_compare_barry_4;
      // findChildViewById is generic and its result is cast to the declared type at this
      // assignment, so a view of another class under the id raises ClassCastException rather than
      // the missing-id error.
      Barrier vipCompareBarry4 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareBarry4 == null) {
        break missingId;
      }

      id = R.id.vip_compare_barry_5;
      Barrier vipCompareBarry5 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareBarry5 == null) {
        break missingId;
      }

      id = R.id.vip_compare_diamond_1;
      TextView vipCompareDiamond1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareDiamond1 == null) {
        break missingId;
      }

      id = R.id.vip_compare_diamond_4;
      TextView vipCompareDiamond4 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareDiamond4 == null) {
        break missingId;
      }

      id = R.id.vip_compare_diamond_5;
      TextView vipCompareDiamond5 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareDiamond5 == null) {
        break missingId;
      }

      // Lookup order only decides which id is reported when several are missing; with both gl_1
      // and title_4 absent, gl_1 is named because it is checked first.
      id = R.id.vip_compare_gl_1;
      Guideline vipCompareGl1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareGl1 == null) {
        break missingId;
      }

      id = R.id.vip_compare_gl_2;
      Guideline vipCompareGl2 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareGl2 == null) {
        break missingId;
      }

      id = R.id.vip_compare_gl_3;
      Guideline vipCompareGl3 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareGl3 == null) {
        break missingId;
      }

      id = R.id.vip_compare_gold_1;
      TextView vipCompareGold1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareGold1 == null) {
        break missingId;
      }

      id = R.id.vip_compare_gold_4;
      TextView vipCompareGold4 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareGold4 == null) {
        break missingId;
      }

      id = R.id.vip_compare_gold_5;
      TextView vipCompareGold5 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareGold5 == null) {
        break missingId;
      }

      id = R.id.vip_compare_name_1;
      TextView vipCompareName1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareName1 == null) {
        break missingId;
      }

      id = R.id.vip_compare_name_2;
      TextView vipCompareName2 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareName2 == null) {
        break missingId;
      }

      id = R.id.vip_compare_name_3;
      TextView vipCompareName3 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareName3 == null) {
        break missingId;
      }

      id = R.id.vip_compare_name_4;
      TextView vipCompareName4 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareName4 == null) {
        break missingId;
      }

      id = R.id.vip_compare_name_5;
      TextView vipCompareName5 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareName5 == null) {
        break missingId;
      }

      id = R.id.vip_compare_silver_1;
      TextView vipCompareSilver1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareSilver1 == null) {
        break missingId;
      }

      id = R.id.vip_compare_silver_4;
      TextView vipCompareSilver4 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareSilver4 == null) {
        break missingId;
      }

      id = R.id.vip_compare_silver_5;
      TextView vipCompareSilver5 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareSilver5 == null) {
        break missingId;
      }

      id = R.id.vip_compare_title_1;
      TextView vipCompareTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareTitle1 == null) {
        break missingId;
      }

      id = R.id.vip_compare_title_2;
      TextView vipCompareTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareTitle2 == null) {
        break missingId;
      }

      id = R.id.vip_compare_title_3;
      TextView vipCompareTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareTitle3 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 23 views were found.
      id = R.id.vip_compare_title_4;
      TextView vipCompareTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (vipCompareTitle4 == null) {
        break missingId;
      }

      return new WidgetBenefitsCompareBinding(rootView, vipCompareBarry4, vipCompareBarry5,
          vipCompareDiamond1, vipCompareDiamond4, vipCompareDiamond5, vipCompareGl1, vipCompareGl2,
          vipCompareGl3, vipCompareGold1, vipCompareGold4, vipCompareGold5, vipCompareName1,
          vipCompareName2, vipCompareName3, vipCompareName4, vipCompareName5, vipCompareSilver1,
          vipCompareSilver4, vipCompareSilver5, vipCompareTitle1, vipCompareTitle2,
          vipCompareTitle3, vipCompareTitle4);
    }
    // Converts the failing id into its full resource name so the message says which view is
    // missing instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
