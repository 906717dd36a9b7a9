/*
 * Holds the views of the live_item layout: a FrameLayout root, six TextViews and four ImageViews.
 * The three-argument inflate inflates the layout against the given parent for layout parameters,
 * optionally attaches it, and hands the root to bind. The one-argument inflate does the same with
 * no container. bind resolves all ten children in a fixed order and builds the binding only when
 * each is present, so every public field is non-null for the binding's lifetime. Any missing child
 * ends the lookup early with a NullPointerException naming that child's resource.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class LiveItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView campeonatoTextView;

  @NonNull
  public final TextView currentPeriodStartTimestamp;

  @NonNull
  public final ImageView imgChampionshipLogo;

  @NonNull
  public final TextView scoreTeam1TextView;

  @NonNull
  public final TextView scoreTeam2TextView;

  @NonNull
  public final ImageView team1LogoImageView;

  @NonNull
  public final TextView team1NameTextView;

  @NonNull
  public final ImageView team2LogoImageView;

  @NonNull
  public final TextView team2NameTextView;

  @NonNull
  public final ImageView tvMatchIcon;

  /**
   * Private; bind is the only caller, after checking every child, and the argument order matches
   * the field order there.
   */
  private LiveItemBinding(@NonNull FrameLayout rootView, @NonNull TextView campeonatoTextView,
      @NonNull TextView currentPeriodStartTimestamp, @NonNull ImageView imgChampionshipLogo,
      @NonNull TextView scoreTeam1TextView, @NonNull TextView scoreTeam2TextView,
      @NonNull ImageView team1LogoImageView, @NonNull TextView team1NameTextView,
      @NonNull ImageView team2LogoImageView, @NonNull TextView team2NameTextView,
      @NonNull ImageView tvMatchIcon) {
    this.rootView = rootView;
    this.campeonatoTextView = campeonatoTextView;
    this.currentPeriodStartTimestamp = currentPeriodStartTimestamp;
    this.imgChampionshipLogo = imgChampionshipLogo;
    this.scoreTeam1TextView = scoreTeam1TextView;
    this.scoreTeam2TextView = scoreTeam2TextView;
    this.team1LogoImageView = team1LogoImageView;
    this.team1NameTextView = team1NameTextView;
    this.team2LogoImageView = team2LogoImageView;
    this.team2NameTextView = team2NameTextView;
    this.tvMatchIcon = tvMatchIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container supplies layout parameters for the root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, because with true LayoutInflater returns
    // the parent rather than the inflated root and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.live_item, parent, false);
    // Requires a non-null parent when true; addView on a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each break leaves id at the ID that just failed, which is why id is assigned before each
    // lookup. With scoreTeam2TextView missing, the first four lookups succeed and the fifth breaks
    // with that ID.
    missingId: {
      id = R.id.campeonatoTextView;
      TextView campeonatoTextView = ViewBindings.findChildViewById(rootView, id);
      if (campeonatoTextView == null) {
        break missingId;
      }

      id = R.id.currentPeriodStartTimestamp;
      TextView currentPeriodStartTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (currentPeriodStartTimestamp == null) {
        break missingId;
      }

      id = R.id.imgChampionshipLogo;
      ImageView imgChampionshipLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgChampionshipLogo == null) {
        break missingId;
      }

      id = R.id.scoreTeam1TextView;
      TextView scoreTeam1TextView = ViewBindings.findChildViewById(rootView, id);
      if (scoreTeam1TextView == null) {
        break missingId;
      }

      id = R.id.scoreTeam2TextView;
      TextView scoreTeam2TextView = ViewBindings.findChildViewById(rootView, id);
      if (scoreTeam2TextView == null) {
        break missingId;
      }

      id = R.id.team1LogoImageView;
      ImageView team1LogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (team1LogoImageView == null) {
        break missingId;
      }

      id = R.id.team1NameTextView;
      TextView team1NameTextView = ViewBindings.findChildViewById(rootView, id);
      if (team1NameTextView == null) {
        break missingId;
      }

      id = R.id.team2LogoImageView;
      ImageView team2LogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (team2LogoImageView == null) {
        break missingId;
      }

      id = R.id.team2NameTextView;
      TextView team2NameTextView = ViewBindings.findChildViewById(rootView, id);
      if (team2NameTextView == null) {
        break missingId;
      }

      id = R.id.tvMatchIcon;
      ImageView tvMatchIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchIcon == null) {
        break missingId;
      }

      // The cast to FrameLayout assumes the root of live_item is a FrameLayout; any other root
      // type throws ClassCastException here.
      return new LiveItemBinding((FrameLayout) rootView, campeonatoTextView,
          currentPeriodStartTimestamp, imgChampionshipLogo, scoreTeam1TextView, scoreTeam2TextView,
          team1LogoImageView, team1NameTextView, team2LogoImageView, team2NameTextView,
          tvMatchIcon);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message, such
    // as com.minenia.unixplay:id/tvMatchIcon when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
