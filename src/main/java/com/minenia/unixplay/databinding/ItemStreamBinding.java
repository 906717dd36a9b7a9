/*
 * Gives typed access to the fourteen named child views of the item_stream layout under a
 * ConstraintLayout root. These are the streamicon, streamfav and iconplay images, the
 * textStreamName text and the start, name and end texts of the first program, plus three
 * LinearLayouts, frame1, progressProgramContainer and two plain progress views. inflate builds the
 * tree and hands it to bind, which resolves each child by id in a fixed order and throws on the
 * first missing one. bind can also wrap a tree inflated elsewhere, and once built every reference
 * is final.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

/**
 * Every field is required and none is nullable, so a layout variant lacking any of these ids
 * cannot be bound.
 */
public final class ItemStreamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final ImageView iconplay;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  /**
   * progressProgram and progressProgramBackground are typed as plain View, so without a cast only
   * View methods such as layout params and visibility are available.
   */
  @NonNull
  public final View progressProgram;

  @NonNull
  public final View progressProgramBackground;

  @NonNull
  public final FrameLayout progressProgramContainer;

  @NonNull
  public final ImageView streamfav;

  @NonNull
  public final ImageView streamicon;

  @NonNull
  public final TextView textFirstProgramEnd;

  @NonNull
  public final TextView textFirstProgramName;

  @NonNull
  public final TextView textFirstProgramStart;

  @NonNull
  public final TextView textStreamName;

  /**
   * Takes the fourteen children in alphabetical id order, the same order bind looks them up in. It
   * is private so only bind can call it.
   */
  private ItemStreamBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame1,
      @NonNull ImageView iconplay, @NonNull LinearLayout line1, @NonNull LinearLayout line2,
      @NonNull LinearLayout line3, @NonNull View progressProgram,
      @NonNull View progressProgramBackground, @NonNull FrameLayout progressProgramContainer,
      @NonNull ImageView streamfav, @NonNull ImageView streamicon,
      @NonNull TextView textFirstProgramEnd, @NonNull TextView textFirstProgramName,
      @NonNull TextView textFirstProgramStart, @NonNull TextView textStreamName) {
    this.rootView = rootView;
    this.frame1 = frame1;
    this.iconplay = iconplay;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.progressProgram = progressProgram;
    this.progressProgramBackground = progressProgramBackground;
    this.progressProgramContainer = progressProgramContainer;
    this.streamfav = streamfav;
    this.streamicon = streamicon;
    this.textFirstProgramEnd = textFirstProgramEnd;
    this.textFirstProgramName = textFirstProgramName;
    this.textFirstProgramStart = textFirstProgramStart;
    this.textStreamName = textStreamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false so that inflate returns the layout root itself. Attachment,
    // if requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // The lookup order decides which id is reported: with both streamfav and textStreamName
    // absent, the break at streamfav fires first and textStreamName is never searched.
    missingId: {
      id = R.id.frame1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.iconplay;
      ImageView iconplay = ViewBindings.findChildViewById(rootView, id);
      if (iconplay == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      // Any view class with this id passes, because the target type is View. For the typed fields,
      // a view of another class would throw ClassCastException at the assignment instead.
      id = R.id.progressProgram;
      View progressProgram = ViewBindings.findChildViewById(rootView, id);
      if (progressProgram == null) {
        break missingId;
      }

      id = R.id.progressProgramBackground;
      View progressProgramBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressProgramBackground == null) {
        break missingId;
      }

      id = R.id.progressProgramContainer;
      FrameLayout progressProgramContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressProgramContainer == null) {
        break missingId;
      }

      id = R.id.streamfav;
      ImageView streamfav = ViewBindings.findChildViewById(rootView, id);
      if (streamfav == null) {
        break missingId;
      }

      id = R.id.streamicon;
      ImageView streamicon = ViewBindings.findChildViewById(rootView, id);
      if (streamicon == null) {
        break missingId;
      }

      id = R.id.textFirstProgramEnd;
      TextView textFirstProgramEnd = ViewBindings.findChildViewById(rootView, id);
      if (textFirstProgramEnd == null) {
        break missingId;
      }

      id = R.id.textFirstProgramName;
      TextView textFirstProgramName = ViewBindings.findChildViewById(rootView, id);
      if (textFirstProgramName == null) {
        break missingId;
      }

      id = R.id.textFirstProgramStart;
      TextView textFirstProgramStart = ViewBindings.findChildViewById(rootView, id);
      if (textFirstProgramStart == null) {
        break missingId;
      }

      id = R.id.textStreamName;
      TextView textStreamName = ViewBindings.findChildViewById(rootView, id);
      if (textStreamName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemStreamBinding((ConstraintLayout) rootView, frame1, iconplay, line1, line2,
          line3, progressProgram, progressProgramBackground, progressProgramContainer, streamfav,
          streamicon, textFirstProgramEnd, textFirstProgramName, textFirstProgramStart,
          textStreamName);
    }
    // For example, if every lookup before textFirstProgramStart succeeds and it fails, id is
    // R.id.textFirstProgramStart and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
