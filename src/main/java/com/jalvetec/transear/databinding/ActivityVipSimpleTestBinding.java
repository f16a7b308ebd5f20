/*
 * Builds the activity_vip_simple_test layout, whose root is a LinearLayoutCompat, and exposes
 * thirteen of its children as typed, non-null fields: buttons, two EditTexts, seven RadioButtons
 * and a RadioGroup. inflate creates the view tree and passes its root to bind. bind looks up each
 * child by ID in a fixed order and builds the binding only when all are found. Otherwise it throws
 * a NullPointerException naming the first ID that was missing. This layout has no included
 * sub-layouts, so every field is a plain view.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.transear.R;

public final class ActivityVipSimpleTestBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat, unlike the ConstraintLayout roots of the other activity bindings,
   * so getRoot returns that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button testBtnGo;

  @NonNull
  public final EditText testEtTime;

  @NonNull
  public final Button testMaxTimeBtn;

  @NonNull
  public final Button testMaxTimeClear;

  @NonNull
  public final EditText testMaxTimeEt;

  @NonNull
  public final RadioButton testRadio0;

  @NonNull
  public final RadioButton testRadio1;

  /**
   * Field names drop the ID's underscores: testRadio10 is test_radio1_0, not a tenth radio, and
   * testRadio11 and testRadio12 likewise map to test_radio1_1 and test_radio1_2.
   */
  @NonNull
  public final RadioButton testRadio10;

  @NonNull
  public final RadioButton testRadio11;

  @NonNull
  public final RadioButton testRadio12;

  @NonNull
  public final RadioButton testRadio2;

  @NonNull
  public final RadioButton testRadio3;

  /**
   * The group is bound as its own field; bind makes no link between it and the RadioButtons.
   */
  @NonNull
  public final RadioGroup testRadioGroup0;

  /**
   * Private; instances come only from bind once all thirteen views are confirmed present.
   */
  private ActivityVipSimpleTestBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button testBtnGo, @NonNull EditText testEtTime, @NonNull Button testMaxTimeBtn,
      @NonNull Button testMaxTimeClear, @NonNull EditText testMaxTimeEt,
      @NonNull RadioButton testRadio0, @NonNull RadioButton testRadio1,
      @NonNull RadioButton testRadio10, @NonNull RadioButton testRadio11,
      @NonNull RadioButton testRadio12, @NonNull RadioButton testRadio2,
      @NonNull RadioButton testRadio3, @NonNull RadioGroup testRadioGroup0) {
    this.rootView = rootView;
    this.testBtnGo = testBtnGo;
    this.testEtTime = testEtTime;
    this.testMaxTimeBtn = testMaxTimeBtn;
    this.testMaxTimeClear = testMaxTimeClear;
    this.testMaxTimeEt = testMaxTimeEt;
    this.testRadio0 = testRadio0;
    this.testRadio1 = testRadio1;
    this.testRadio10 = testRadio10;
    this.testRadio11 = testRadio11;
    this.testRadio12 = testRadio12;
    this.testRadio2 = testRadio2;
    this.testRadio3 = testRadio3;
    this.testRadioGroup0 = testRadioGroup0;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Exposes the root as its concrete LinearLayoutCompat type.
    return rootView;
  }

  @NonNull
  public static ActivityVipSimpleTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout_ attributes are not applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipSimpleTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root for bind; when attachToParent is
    // true the parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.activity_vip_simple_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipSimpleTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so breaking out leaves it set to the first absent view in
    // the order listed.
    missingId: {
      id = R.id.test_btn_go;
      // findChildViewById searches below rootView, so rootView's own ID never matches; the result
      // is cast to Button at this assignment, and a view of another class throws
      // ClassCastException.
      Button testBtnGo = ViewBindings.findChildViewById(rootView, id);
      if (testBtnGo == null) {
        break missingId;
      }

      id = R.id.test_et_time;
      EditText testEtTime = ViewBindings.findChildViewById(rootView, id);
      if (testEtTime == null) {
        break missingId;
      }

      id = R.id.test_max_time_btn;
      Button testMaxTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (testMaxTimeBtn == null) {
        break missingId;
      }

      id = R.id.test_max_time_clear;
      Button testMaxTimeClear = ViewBindings.findChildViewById(rootView, id);
      if (testMaxTimeClear == null) {
        break missingId;
      }

      id = R.id.test_max_time_et;
      EditText testMaxTimeEt = ViewBindings.findChildViewById(rootView, id);
      if (testMaxTimeEt == null) {
        break missingId;
      }

      id = R.id.test_radio0;
      RadioButton testRadio0 = ViewBindings.findChildViewById(rootView, id);
      if (testRadio0 == null) {
        break missingId;
      }

      id = R.id.test_radio1;
      RadioButton testRadio1 = ViewBindings.findChildViewById(rootView, id);
      if (testRadio1 == null) {
        break missingId;
      }

      // The ID here is test_radio1_0; the order of the lookups, not the numbering in the names,
      // decides which missing ID is reported first.
      id = R.id.test_radio1_0;
      RadioButton testRadio10 = ViewBindings.findChildViewById(rootView, id);
      if (testRadio10 == null) {
        break missingId;
      }

      id = R.id.test_radio1_1;
      RadioButton testRadio11 = ViewBindings.findChildViewById(rootView, id);
      if (testRadio11 == null) {
        break missingId;
      }

      id = R.id.test_radio1_2;
      RadioButton testRadio12 = ViewBindings.findChildViewById(rootView, id);
      if (testRadio12 == null) {
        break missingId;
      }

      id = R.id.test_radio2;
      RadioButton testRadio2 = ViewBindings.findChildViewById(rootView, id);
      if (testRadio2 == null) {
        break missingId;
      }

      id = R.id.test_radio3;
      RadioButton testRadio3 = ViewBindings.findChildViewById(rootView, id);
      if (testRadio3 == null) {
        break missingId;
      }

      id = R.id.test_radio_group_0;
      RadioGroup testRadioGroup0 = ViewBindings.findChildViewById(rootView, id);
      if (testRadioGroup0 == null) {
        break missingId;
      }

      // Reached only if every lookup passed; the cast needs the layout's top element to be a
      // LinearLayoutCompat, or it throws ClassCastException.
      return new ActivityVipSimpleTestBinding((LinearLayoutCompat) rootView, testBtnGo, testEtTime,
          testMaxTimeBtn, testMaxTimeClear, testMaxTimeEt, testRadio0, testRadio1, testRadio10,
          testRadio11, testRadio12, testRadio2, testRadio3, testRadioGroup0);
    }
    // For example, if test_radio_group_0 is the only view missing, the last ID tried is
    // R.id.test_radio_group_0 and the message ends in :id/test_radio_group_0.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
