/*
 * Binds the fragment_audio_recording layout, whose RelativeLayout root holds text labels, an image
 * button, two LinearLayout containers and a GLAudioVisualizationView. Unlike the other fields,
 * content is not looked up by id: it is the root itself, so content and getRoot() return the same
 * object. inflate always ends in bind, which checks the remaining ten ids in a fixed order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cleveroad.audiovisualization.GLAudioVisualizationView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

@SuppressWarnings({"Unused"})
public final class FragmentAudioRecordingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView audiotext;

  // Same instance as rootView; bind assigns the cast root here instead of searching for a child.
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final SnapTextView photo;

  @NonNull
  public final ImageButton record;

  @NonNull
  public final LinearLayout recordLay;

  @NonNull
  public final SnapTextView sendText;

  @NonNull
  public final LinearLayout switchLay;

  @NonNull
  public final SnapTextView timer;

  @NonNull
  public final SnapTextView video;

  // Looked up under the id visualizer_view, whose spelling differs from this field's name.
  @NonNull
  public final GLAudioVisualizationView visualizerView;

  // Called only from bind once every lookup has succeeded, with the root passed twice, once as
  // rootView and once as content.
  private FragmentAudioRecordingBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView audiotext, @NonNull RelativeLayout content, @NonNull ImageView leftIcon,
      @NonNull SnapTextView photo, @NonNull ImageButton record, @NonNull LinearLayout recordLay,
      @NonNull SnapTextView sendText, @NonNull LinearLayout switchLay, @NonNull SnapTextView timer,
      @NonNull SnapTextView video, @NonNull GLAudioVisualizationView visualizerView) {
    this.rootView = rootView;
    this.audiotext = audiotext;
    this.content = content;
    this.leftIcon = leftIcon;
    this.photo = photo;
    this.record = record;
    this.recordLay = recordLay;
    this.sendText = sendText;
    this.switchLay = switchLay;
    this.timer = timer;
    this.video = video;
    this.visualizerView = visualizerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the layout root itself is returned; parent must be non-null
    // when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_audio_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioRecordingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.audiotext;
      SnapTextView audiotext = ViewBindings.findChildViewById(rootView, id);
      if (audiotext == null) {
        break missingId;
      }

      // The root is cast here, after the audiotext check. A root that is not a RelativeLayout
      // therefore throws ClassCastException only once audiotext has been found, and no id check
      // guards this field.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.photo;
      SnapTextView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.record;
      ImageButton record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.recordLay;
      LinearLayout recordLay = ViewBindings.findChildViewById(rootView, id);
      if (recordLay == null) {
        break missingId;
      }

      id = R.id.sendText;
      SnapTextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.switchLay;
      LinearLayout switchLay = ViewBindings.findChildViewById(rootView, id);
      if (switchLay == null) {
        break missingId;
      }

      id = R.id.timer;
      SnapTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.video;
      SnapTextView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Example: if this view is absent, id stays R.id.visualizer_view, so the exception names
      // that id rather than the field name.
      id = R.id.visualizer_view;
      GLAudioVisualizationView visualizerView = ViewBindings.findChildViewById(rootView, id);
      if (visualizerView == null) {
        break missingId;
      }

      return new FragmentAudioRecordingBinding((RelativeLayout) rootView, audiotext, content,
          leftIcon, photo, record, recordLay, sendText, switchLay, timer, video, visualizerView);
    }
    // id holds the id of the lookup that failed, because each check assigns id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
