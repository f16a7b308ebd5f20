/*
 * Inflates or binds the layout_conference_record_item layout and keeps its ConstraintLayout root
 * alongside seven children: two nested ConstraintLayouts, four text views and the plain View
 * vAcrobat. inflate creates the tree and passes it to bind, which resolves each id in field order.
 * bind builds the binding only after all seven lookups succeed; otherwise it throws a
 * NullPointerException naming the first id it could not find.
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

public final class LayoutConferenceRecordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clSpeaker;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSpeakerIndex;

  @NonNull
  public final TextView tvSpeakerName;

  @NonNull
  public final TextView tvTime;

  /**
   * Declared as a plain View, so any element type satisfies the lookup, and only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View vAcrobat;

  private LayoutConferenceRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clSpeaker,
      @NonNull TextView tvContent, @NonNull TextView tvSpeakerIndex,
      @NonNull TextView tvSpeakerName, @NonNull TextView tvTime, @NonNull View vAcrobat) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clSpeaker = clSpeaker;
    this.tvContent = tvContent;
    this.tvSpeakerIndex = tvSpeakerIndex;
    this.tvSpeakerName = tvSpeakerName;
    this.tvTime = tvTime;
    this.vAcrobat = vAcrobat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConferenceRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConferenceRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the item root. Attaching here would make
    // inflate return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.layout_conference_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConferenceRecordItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The fixed order decides the report: with tv_content and v_acrobat both absent, bind breaks
      // at tv_content and never checks the rest.
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_speaker;
      ConstraintLayout clSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (clSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_speaker_index;
      TextView tvSpeakerIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerIndex == null) {
        break missingId;
      }

      id = R.id.tv_speaker_name;
      TextView tvSpeakerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_acrobat;
      View vAcrobat = ViewBindings.findChildViewById(rootView, id);
      if (vAcrobat == null) {
        break missingId;
      }

      // All seven views were found at this point. The cast still requires the layout root to be a
      // ConstraintLayout; otherwise a ClassCastException escapes instead of the
      // NullPointerException.
      return new LayoutConferenceRecordItemBinding((ConstraintLayout) rootView, clContent, clSpeaker,
          tvContent, tvSpeakerIndex, tvSpeakerName, tvTime, vAcrobat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
