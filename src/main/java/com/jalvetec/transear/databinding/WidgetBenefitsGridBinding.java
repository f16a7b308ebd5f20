/*
 * Binds eleven views of the benefits grid layout, five of them the app's own VipBenefitsItem
 * widgets, to typed final fields. Fields are named by row and column: column 1 holds a
 * VipBenefitsItem in rows 1 to 5, and column 2 holds a TextView only in rows 1, 4 and 5. inflate
 * places the layout into a caller's parent and binds against that parent. bind resolves ids in
 * declaration order and throws on the first one it cannot find.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;
import com.jalvetec.transear.widget.VipBenefitsItem;

public final class WidgetBenefitsGridBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The lookup result is cast to VipBenefitsItem, so the layout must declare that class under this
   * id or bind fails with ClassCastException.
   */
  @NonNull
  public final VipBenefitsItem vipBenefitsR1C1;

  /**
   * Column 2 exists only for rows 1, 4 and 5; rows 2 and 3 have no second-column field.
   */
  @NonNull
  public final TextView vipBenefitsR1C2;

  @NonNull
  public final VipBenefitsItem vipBenefitsR2C1;

  @NonNull
  public final VipBenefitsItem vipBenefitsR3C1;

  @NonNull
  public final VipBenefitsItem vipBenefitsR4C1;

  @NonNull
  public final TextView vipBenefitsR4C2;

  @NonNull
  public final VipBenefitsItem vipBenefitsR5C1;

  @NonNull
  public final TextView vipBenefitsR5C2;

  /**
   * A ConstraintLayout guideline; it draws nothing but is still required, so bind throws if the
   * layout drops it.
   */
  @NonNull
  public final Guideline vipGridGuide1;

  @NonNull
  public final TextView vipTitleBenefits;

  @NonNull
  public final TextView vipTitleSilver;

  /**
   * Private, so the only way to obtain a binding is through bind or inflate, where every view has
   * already been found.
   */
  private WidgetBenefitsGridBinding(@NonNull View rootView,
      @NonNull VipBenefitsItem vipBenefitsR1C1, @NonNull TextView vipBenefitsR1C2,
      @NonNull VipBenefitsItem vipBenefitsR2C1, @NonNull VipBenefitsItem vipBenefitsR3C1,
      @NonNull VipBenefitsItem vipBenefitsR4C1, @NonNull TextView vipBenefitsR4C2,
      @NonNull VipBenefitsItem vipBenefitsR5C1, @NonNull TextView vipBenefitsR5C2,
      @NonNull Guideline vipGridGuide1, @NonNull TextView vipTitleBenefits,
      @NonNull TextView vipTitleSilver) {
    this.rootView = rootView;
    this.vipBenefitsR1C1 = vipBenefitsR1C1;
    this.vipBenefitsR1C2 = vipBenefitsR1C2;
    this.vipBenefitsR2C1 = vipBenefitsR2C1;
    this.vipBenefitsR3C1 = vipBenefitsR3C1;
    this.vipBenefitsR4C1 = vipBenefitsR4C1;
    this.vipBenefitsR4C2 = vipBenefitsR4C2;
    this.vipBenefitsR5C1 = vipBenefitsR5C1;
    this.vipBenefitsR5C2 = vipBenefitsR5C2;
    this.vipGridGuide1 = vipGridGuide1;
    this.vipTitleBenefits = vipTitleBenefits;
    this.vipTitleSilver = vipTitleSilver;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBenefitsGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit runtime check, since @NonNull alone does not stop a null parent from reaching the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent and passes parent to bind, so getRoot returns the
    // caller's view group.
    inflater.inflate(R.layout.widget_benefits_grid, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetBenefitsGridBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the view that was not found.
    missingId: {
      // Unlike the compare layout, these resource ids are camelCase and match the field names
      // exactly.
      id = R.id.vipBenefitsR1C1;
      VipBenefitsItem vipBenefitsR1C1 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR1C1 == null) {
        break missingId;
      }

      id = R.id.vipBenefitsR1C2;
      TextView vipBenefitsR1C2 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR1C2 == null) {
        break missingId;
      }

      id = R.id.vipBenefitsR2C1;
      VipBenefitsItem vipBenefitsR2C1 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR2C1 == null) {
        break missingId;
      }

      id = R.id.vipBenefitsR3C1;
      VipBenefitsItem vipBenefitsR3C1 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR3C1 == null) {
        break missingId;
      }

      id = R.id.vipBenefitsR4C1;
      VipBenefitsItem vipBenefitsR4C1 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR4C1 == null) {
        break missingId;
      }

      id = R.id.vipBenefitsR4C2;
      TextView vipBenefitsR4C2 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR4C2 == null) {
        break missingId;
      }

      id = R.id.vipBenefitsR5C1;
      VipBenefitsItem vipBenefitsR5C1 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR5C1 == null) {
        break missingId;
      }

      id = R.id.vipBenefitsR5C2;
      TextView vipBenefitsR5C2 = ViewBindings.findChildViewById(rootView, id);
      if (vipBenefitsR5C2 == null) {
        break missingId;
      }

      id = R.id.vipGridGuide1;
      Guideline vipGridGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (vipGridGuide1 == null) {
        break missingId;
      }

      id = R.id.vipTitleBenefits;
      TextView vipTitleBenefits = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleBenefits == null) {
        break missingId;
      }

      id = R.id.vipTitleSilver;
      TextView vipTitleSilver = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleSilver == null) {
        break missingId;
      }

      return new WidgetBenefitsGridBinding(rootView, vipBenefitsR1C1, vipBenefitsR1C2,
          vipBenefitsR2C1, vipBenefitsR3C1, vipBenefitsR4C1, vipBenefitsR4C2, vipBenefitsR5C1,
          vipBenefitsR5C2, vipGridGuide1, vipTitleBenefits, vipTitleSilver);
    }
    // Builds the message from the full resource name of the first missing id, for example
    // vipGridGuide1 if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
