/*
 * Holds typed references to every required view of the activity_channels layout: a PlayerView, a
 * Lottie animation, three RecyclerViews, and text, image and layout views around them. Each
 * inflate overload builds the tree from the layout and hands its root to bind, which looks up all
 * 24 views by id in a fixed order. Either every view is found and a single instance is built from
 * them, or an exception names the first id that is absent and no instance is made. The references
 * are final, so a binding stays tied to the one view tree it was built from.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.minenia.unixplay.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot. The constructor is private, so instances come only from bind or from the inflate
 * methods that call it.
 */
public final class ActivityChannelsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed RelativeLayout because bind casts the
   * root to that class, so a layout whose root is another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout description;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * The layout's view with this id must be a media3 PlayerView. Bind assigns the lookup to this
   * type, so a view of another class throws ClassCastException rather than being reported as
   * missing.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * Declared as plain View, so bind only checks that some view with this id exists, whatever its
   * class; the same holds for progressProgramBackground.
   */
  @NonNull
  public final View progressProgram;

  @NonNull
  public final View progressProgramBackground;

  @NonNull
  public final FrameLayout progressProgramContainer;

  @NonNull
  public final RecyclerView recyclerViewCategories;

  @NonNull
  public final RecyclerView recyclerViewEpgs;

  @NonNull
  public final RecyclerView recyclerViewStreams;

  @NonNull
  public final TextView streamDescriptionTextView;

  @NonNull
  public final ImageView streamIconImageView;

  @NonNull
  public final ConstraintLayout streamInfoLayout;

  @NonNull
  public final TextView streamNameTextView;

  @NonNull
  public final TextView streamStartTextView;

  @NonNull
  public final TextView streamStopTextView;

  @NonNull
  public final TextView streamTitleTextView;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final FrameLayout trial;

  /**
   * Only stores references that bind has already checked for null, so it performs no lookups or
   * checks of its own.
   */
  private ActivityChannelsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout description, @NonNull TextView duration, @NonNull FrameLayout frame1,
      @NonNull ImageView image1, @NonNull LinearLayout line1, @NonNull LinearLayout line2,
      @NonNull LinearLayout line3, @NonNull LottieAnimationView loadingAnimation,
      @NonNull PlayerView playerView, @NonNull View progressProgram,
      @NonNull View progressProgramBackground, @NonNull FrameLayout progressProgramContainer,
      @NonNull RecyclerView recyclerViewCategories, @NonNull RecyclerView recyclerViewEpgs,
      @NonNull RecyclerView recyclerViewStreams, @NonNull TextView streamDescriptionTextView,
      @NonNull ImageView streamIconImageView, @NonNull ConstraintLayout streamInfoLayout,
      @NonNull TextView streamNameTextView, @NonNull TextView streamStartTextView,
      @NonNull TextView streamStopTextView, @NonNull TextView streamTitleTextView,
      @NonNull TextView textStatus, @NonNull FrameLayout trial) {
    this.rootView = rootView;
    this.description = description;
    this.duration = duration;
    this.frame1 = frame1;
    this.image1 = image1;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.loadingAnimation = loadingAnimation;
    this.playerView = playerView;
    this.progressProgram = progressProgram;
    this.progressProgramBackground = progressProgramBackground;
    this.progressProgramContainer = progressProgramContainer;
    this.recyclerViewCategories = recyclerViewCategories;
    this.recyclerViewEpgs = recyclerViewEpgs;
    this.recyclerViewStreams = recyclerViewStreams;
    this.streamDescriptionTextView = streamDescriptionTextView;
    this.streamIconImageView = streamIconImageView;
    this.streamInfoLayout = streamInfoLayout;
    this.streamNameTextView = streamNameTextView;
    this.streamStartTextView = streamStartTextView;
    this.streamStopTextView = streamStopTextView;
    this.streamTitleTextView = streamTitleTextView;
    this.textStatus = textStatus;
    this.trial = trial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root bind received, narrowed to RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are dropped. The tree stays detached until the caller adds getRoot
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and a non-null parent only supplies layout params for
    // the root. Attaching happens below, so the view passed to bind is always the layout root, not
    // the parent.
    View root = inflater.inflate(R.layout.activity_channels, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException after the layout has been inflated.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannelsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error code after it.
    // The variable id is declared outside the block so the last id tried is still readable there.
    missingId: {
      id = R.id.description;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // for an absent id. A view found with this id but of another class throws ClassCastException
      // at this assignment.
      LinearLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.frame1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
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

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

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

      id = R.id.recyclerViewCategories;
      RecyclerView recyclerViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategories == null) {
        break missingId;
      }

      id = R.id.recyclerViewEpgs;
      RecyclerView recyclerViewEpgs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEpgs == null) {
        break missingId;
      }

      id = R.id.recyclerViewStreams;
      RecyclerView recyclerViewStreams = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStreams == null) {
        break missingId;
      }

      id = R.id.streamDescriptionTextView;
      TextView streamDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (streamDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.streamIconImageView;
      ImageView streamIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (streamIconImageView == null) {
        break missingId;
      }

      id = R.id.streamInfoLayout;
      ConstraintLayout streamInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamInfoLayout == null) {
        break missingId;
      }

      id = R.id.streamNameTextView;
      TextView streamNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (streamNameTextView == null) {
        break missingId;
      }

      id = R.id.streamStartTextView;
      TextView streamStartTextView = ViewBindings.findChildViewById(rootView, id);
      if (streamStartTextView == null) {
        break missingId;
      }

      id = R.id.streamStopTextView;
      TextView streamStopTextView = ViewBindings.findChildViewById(rootView, id);
      if (streamStopTextView == null) {
        break missingId;
      }

      id = R.id.streamTitleTextView;
      TextView streamTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (streamTitleTextView == null) {
        break missingId;
      }

      // Looks up R.id.text_status for the textStatus field; the id name, not the field name, is
      // what appears in the error message.
      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.trial;
      FrameLayout trial = ViewBindings.findChildViewById(rootView, id);
      if (trial == null) {
        break missingId;
      }

      // Reached only when all 24 lookups have succeeded; the cast then requires the layout root to
      // be a RelativeLayout.
      return new ActivityChannelsBinding((RelativeLayout) rootView, description, duration, frame1,
          image1, line1, line2, line3, loadingAnimation, playerView, progressProgram,
          progressProgramBackground, progressProgramContainer, recyclerViewCategories,
          recyclerViewEpgs, recyclerViewStreams, streamDescriptionTextView, streamIconImageView,
          streamInfoLayout, streamNameTextView, streamStartTextView, streamStopTextView,
          streamTitleTextView, textStatus, trial);
    }
    // Turns the numeric id back into its full resource name, of the form package:id/entry, so a
    // missing trial view yields a message ending in id/trial.
    String missingId = rootView.getResources().getResourceName(id);
    // Checks run in the order above, so a layout lacking both line1 and trial reports only line1;
    // nothing is bound in either case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
