/*
 * Binds the bottom translate layout, giving typed access to a RecordSlideButton, a plain View and
 * a VoiceFadeBarView. inflate builds the tree from R.layout.layout_translate_bottom and passes it
 * to bind; bind finds the three children in order and throws on the first one absent, so every
 * public field is non-null once an instance exists.
 */
package com.jalvetec.transear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvetec.iot.base.view.VoiceFadeBarView;
import com.jalvetec.transear.R;
import com.jalvetec.transear.widget.RecordSlideButton;

public final class LayoutTranslateBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecordSlideButton btnRecord;

  @NonNull
  public final View viewBottom;

  /**
   * The lookup result is assigned to this type without an explicit check, so the view_fade_bard
   * element must be a VoiceFadeBarView or subclass or bind throws ClassCastException.
   */
  @NonNull
  public final VoiceFadeBarView viewFadeBard;

  private LayoutTranslateBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecordSlideButton btnRecord, @NonNull View viewBottom,
      @NonNull VoiceFadeBarView viewFadeBard) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.viewBottom = viewBottom;
    this.viewFadeBard = viewFadeBard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranslateBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranslateBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root while parent's
    // layout params still apply; a true attachToParent needs a non-null parent because addView is
    // called on it.
    View root = inflater.inflate(R.layout.layout_translate_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranslateBottomBinding bind(@NonNull View rootView) {
    // The labelled block turns each missing-view check into a jump to the throw below, leaving id
    // at the lookup that failed.
    int id;
    missingId: {
      id = R.id.btn_record;
      RecordSlideButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_fade_bard;
      VoiceFadeBarView viewFadeBard = ViewBindings.findChildViewById(rootView, id);
      if (viewFadeBard == null) {
        break missingId;
      }

      return new LayoutTranslateBottomBinding((ConstraintLayout) rootView, btnRecord, viewBottom,
          viewFadeBard);
    }
    // The message carries the resource name of the first id not found; for example, if btn_record
    // is absent it is reported even when the other two views are also missing, because its check
    // runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
