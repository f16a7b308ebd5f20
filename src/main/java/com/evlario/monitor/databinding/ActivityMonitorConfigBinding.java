/*
 * Binds the views of the activity_monitor_config layout to typed final fields, so callers reach
 * them without their own lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up every required child id beneath that root, stops at the first id that
 * finds nothing and throws an exception naming it, and otherwise calls the private constructor.
 * The binding holds strong references to the root and to each of the 29 bound children, so the
 * whole tree stays reachable for as long as the binding does.
 */
package com.evlario.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.evlario.monitor.R;

/**
 * An instance exists only after bind has found every child, so no field can hold null and none is
 * reassigned after construction.
 */
public final class ActivityMonitorConfigBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view bind received, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMockConfigContainer;

  @NonNull
  public final ConstraintLayout clWeakConfigContainer;

  @NonNull
  public final EditText editBaseUrl;

  @NonNull
  public final EditText editPath;

  @NonNull
  public final EditText editResponse;

  @NonNull
  public final EditText editResponseCode;

  @NonNull
  public final EditText editSpeed;

  /**
   * Typed as a ConstraintLayout Group, a helper that draws nothing itself and changes the
   * visibility of the views it references, so toggling it affects those views together.
   */
  @NonNull
  public final Group groupSpeed;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Switch mockSwitchBtn;

  @NonNull
  public final Switch monitorSwitchBtn;

  /**
   * Each radio button is bound by its own id, independently of radioGroup; nothing in this class
   * sets which one is checked.
   */
  @NonNull
  public final AppCompatRadioButton radioBtnNoNet;

  @NonNull
  public final AppCompatRadioButton radioBtnSpeedLimit;

  @NonNull
  public final AppCompatRadioButton radioBtnTimeOut;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final TextView tvBaseurlTitle;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvMockTitle;

  @NonNull
  public final TextView tvMonitorTitle;

  @NonNull
  public final TextView tvPathTitle;

  @NonNull
  public final TextView tvResponseCodeTitle;

  @NonNull
  public final TextView tvResponseTip;

  @NonNull
  public final TextView tvResponseTitle;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedTip;

  @NonNull
  public final TextView tvSpeedTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeakTitle;

  /**
   * Only stores references. The argument order must match the call at the end of bind; five
   * EditText and many TextView arguments share a type, so swapping two of them would still compile
   * but wire views to the wrong fields.
   */
  private ActivityMonitorConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMockConfigContainer,
      @NonNull ConstraintLayout clWeakConfigContainer, @NonNull EditText editBaseUrl,
      @NonNull EditText editPath, @NonNull EditText editResponse, @NonNull EditText editResponseCode,
      @NonNull EditText editSpeed, @NonNull Group groupSpeed, @NonNull ImageView ivBack,
      @NonNull Switch mockSwitchBtn, @NonNull Switch monitorSwitchBtn,
      @NonNull AppCompatRadioButton radioBtnNoNet, @NonNull AppCompatRadioButton radioBtnSpeedLimit,
      @NonNull AppCompatRadioButton radioBtnTimeOut, @NonNull RadioGroup radioGroup,
      @NonNull Switch switchBtn, @NonNull TextView tvBaseurlTitle, @NonNull TextView tvDes,
      @NonNull TextView tvMockTitle, @NonNull TextView tvMonitorTitle,
      @NonNull TextView tvPathTitle, @NonNull TextView tvResponseCodeTitle,
      @NonNull TextView tvResponseTip, @NonNull TextView tvResponseTitle,
      @NonNull TextView tvSpeed, @NonNull TextView tvSpeedTip,
      @NonNull TextView tvSpeedTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvWeakTitle) {
    this.rootView = rootView;
    this.clMockConfigContainer = clMockConfigContainer;
    this.clWeakConfigContainer = clWeakConfigContainer;
    this.editBaseUrl = editBaseUrl;
    this.editPath = editPath;
    this.editResponse = editResponse;
    this.editResponseCode = editResponseCode;
    this.editSpeed = editSpeed;
    this.groupSpeed = groupSpeed;
    this.ivBack = ivBack;
    this.mockSwitchBtn = mockSwitchBtn;
    this.monitorSwitchBtn = monitorSwitchBtn;
    this.radioBtnNoNet = radioBtnNoNet;
    this.radioBtnSpeedLimit = radioBtnSpeedLimit;
    this.radioBtnTimeOut = radioBtnTimeOut;
    this.radioGroup = radioGroup;
    this.switchBtn = switchBtn;
    this.tvBaseurlTitle = tvBaseurlTitle;
    this.tvDes = tvDes;
    this.tvMockTitle = tvMockTitle;
    this.tvMonitorTitle = tvMonitorTitle;
    this.tvPathTitle = tvPathTitle;
    this.tvResponseCodeTitle = tvResponseCodeTitle;
    this.tvResponseTip = tvResponseTip;
    this.tvResponseTitle = tvResponseTitle;
    this.tvSpeed = tvSpeed;
    this.tvSpeedTip = tvSpeedTip;
    this.tvSpeedTitle = tvSpeedTitle;
    this.tvTitle = tvTitle;
    this.tvWeakTitle = tvWeakTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the layout type
   * without a cast; every call returns the same instance bind received, not a new inflation.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: with no container the inflater cannot build layout
   * params for the root, so the root's own layout_ attributes take effect only once it is added to
   * a parent.
   */
  @NonNull
  public static ActivityMonitorConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot fixed to false, so the inflater returns the inflated root rather
   * than parent, which is what bind needs; parent only supplies layout params. Passing
   * attachToParent as true requires a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityMonitorConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_monitor_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so when attachToParent is true a missing id throws
    // only after the root is already a child of parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so the lookups succeed wherever the
   * ids sit below the root, but the final cast still requires rootView itself to be a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityMonitorConfigBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // which skips the return. Lookups run in alphabetical id order, so when several views are
    // missing the message names the first in that order, for example cl_mock_config_container
    // before edit_path.
    missingId: {
      id = R.id.cl_mock_config_container;
      // findViewById is generic, so this assignment casts the match; a view of another class under
      // this id throws ClassCastException here instead of taking the missingId path.
      ConstraintLayout clMockConfigContainer = rootView.findViewById(id);
      if (clMockConfigContainer == null) {
        break missingId;
      }

      id = R.id.cl_weak_config_container;
      ConstraintLayout clWeakConfigContainer = rootView.findViewById(id);
      if (clWeakConfigContainer == null) {
        break missingId;
      }

      id = R.id.edit_base_url;
      EditText editBaseUrl = rootView.findViewById(id);
      if (editBaseUrl == null) {
        break missingId;
      }

      id = R.id.edit_path;
      EditText editPath = rootView.findViewById(id);
      if (editPath == null) {
        break missingId;
      }

      id = R.id.edit_response;
      EditText editResponse = rootView.findViewById(id);
      if (editResponse == null) {
        break missingId;
      }

      id = R.id.edit_response_code;
      EditText editResponseCode = rootView.findViewById(id);
      if (editResponseCode == null) {
        break missingId;
      }

      id = R.id.edit_speed;
      EditText editSpeed = rootView.findViewById(id);
      if (editSpeed == null) {
        break missingId;
      }

      id = R.id.group_speed;
      Group groupSpeed = rootView.findViewById(id);
      if (groupSpeed == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mock_switch_btn;
      Switch mockSwitchBtn = rootView.findViewById(id);
      if (mockSwitchBtn == null) {
        break missingId;
      }

      id = R.id.monitor_switch_btn;
      Switch monitorSwitchBtn = rootView.findViewById(id);
      if (monitorSwitchBtn == null) {
        break missingId;
      }

      id = R.id.radio_btn_no_net;
      AppCompatRadioButton radioBtnNoNet = rootView.findViewById(id);
      if (radioBtnNoNet == null) {
        break missingId;
      }

      id = R.id.radio_btn_speed_limit;
      AppCompatRadioButton radioBtnSpeedLimit = rootView.findViewById(id);
      if (radioBtnSpeedLimit == null) {
        break missingId;
      }

      id = R.id.radio_btn_time_out;
      AppCompatRadioButton radioBtnTimeOut = rootView.findViewById(id);
      if (radioBtnTimeOut == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      Switch switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.tv_baseurl_title;
      TextView tvBaseurlTitle = rootView.findViewById(id);
      if (tvBaseurlTitle == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_mock_title;
      TextView tvMockTitle = rootView.findViewById(id);
      if (tvMockTitle == null) {
        break missingId;
      }

      id = R.id.tv_monitor_title;
      TextView tvMonitorTitle = rootView.findViewById(id);
      if (tvMonitorTitle == null) {
        break missingId;
      }

      id = R.id.tv_path_title;
      TextView tvPathTitle = rootView.findViewById(id);
      if (tvPathTitle == null) {
        break missingId;
      }

      id = R.id.tv_response_code_title;
      TextView tvResponseCodeTitle = rootView.findViewById(id);
      if (tvResponseCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_response_tip;
      TextView tvResponseTip = rootView.findViewById(id);
      if (tvResponseTip == null) {
        break missingId;
      }

      id = R.id.tv_response_title;
      TextView tvResponseTitle = rootView.findViewById(id);
      if (tvResponseTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_tip;
      TextView tvSpeedTip = rootView.findViewById(id);
      if (tvSpeedTip == null) {
        break missingId;
      }

      id = R.id.tv_speed_title;
      TextView tvSpeedTitle = rootView.findViewById(id);
      if (tvSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weak_title;
      TextView tvWeakTitle = rootView.findViewById(id);
      if (tvWeakTitle == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded; casting the root this late means a missing
      // child is reported before a root of the wrong class would surface as ClassCastException.
      return new ActivityMonitorConfigBinding((ConstraintLayout) rootView, clMockConfigContainer,
          clWeakConfigContainer, editBaseUrl, editPath, editResponse, editResponseCode, editSpeed,
          groupSpeed, ivBack, mockSwitchBtn, monitorSwitchBtn, radioBtnNoNet, radioBtnSpeedLimit,
          radioBtnTimeOut, radioGroup, switchBtn, tvBaseurlTitle, tvDes, tvMockTitle, tvMonitorTitle,
          tvPathTitle, tvResponseCodeTitle, tvResponseTip, tvResponseTitle, tvSpeed, tvSpeedTip,
          tvSpeedTitle, tvTitle, tvWeakTitle);
    }
    // Reached only through a break. getResourceName turns the failing id into package:type/entry
    // form, so a missing edit_path yields a name ending in id/edit_path.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is cached on failure, so calling bind again on the same root repeats every lookup
    // and fails the same way.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
