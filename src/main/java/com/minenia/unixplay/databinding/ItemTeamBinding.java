/*
 * Gives typed, non-null references to the views of the item_team layout: a LinearLayout root,
 * eight TextViews and one ImageView. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * resolves every child by ID before the constructor runs. A finished binding therefore never holds
 * a null view, and a layout lacking any child fails at bind time. All fields are final, so one
 * binding stays tied to one view tree.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ItemTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDraws;

  @NonNull
  public final TextView tvGoalsAgainst;

  @NonNull
  public final TextView tvGoalsFor;

  @NonNull
  public final ImageView tvLogo;

  @NonNull
  public final TextView tvLosses;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvTeamName;

  @NonNull
  public final TextView tvWins;

  /**
   * Private so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ItemTeamBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDraws,
      @NonNull TextView tvGoalsAgainst, @NonNull TextView tvGoalsFor, @NonNull ImageView tvLogo,
      @NonNull TextView tvLosses, @NonNull TextView tvPoints, @NonNull TextView tvPosition,
      @NonNull TextView tvTeamName, @NonNull TextView tvWins) {
    this.rootView = rootView;
    this.tvDraws = tvDraws;
    this.tvGoalsAgainst = tvGoalsAgainst;
    this.tvGoalsFor = tvGoalsFor;
    this.tvLogo = tvLogo;
    this.tvLosses = tvLosses;
    this.tvPoints = tvPoints;
    this.tvPosition = tvPosition;
    this.tvTeamName = tvTeamName;
    this.tvWins = tvWins;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, because with true LayoutInflater returns the parent
    // instead of the inflated root and bind would receive the wrong view. The parent is still
    // given so the root gets layout parameters that match it.
    View root = inflater.inflate(R.layout.item_team, parent, false);
    // A true flag needs a non-null parent; with a null parent this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the shared error
    // path, with id set to the view not found. Lookups run in field order, so with both tvDraws
    // and tvWins absent, tvDraws is reported.
    missingId: {
      id = R.id.tvDraws;
      TextView tvDraws = ViewBindings.findChildViewById(rootView, id);
      if (tvDraws == null) {
        break missingId;
      }

      id = R.id.tvGoalsAgainst;
      TextView tvGoalsAgainst = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalsAgainst == null) {
        break missingId;
      }

      id = R.id.tvGoalsFor;
      TextView tvGoalsFor = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalsFor == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      ImageView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tvLosses;
      TextView tvLosses = ViewBindings.findChildViewById(rootView, id);
      if (tvLosses == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvTeamName;
      TextView tvTeamName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      id = R.id.tvWins;
      TextView tvWins = ViewBindings.findChildViewById(rootView, id);
      if (tvWins == null) {
        break missingId;
      }

      return new ItemTeamBinding((LinearLayout) rootView, tvDraws, tvGoalsAgainst, tvGoalsFor,
          tvLogo, tvLosses, tvPoints, tvPosition, tvTeamName, tvWins);
    }
    // Reached only through a break, so id holds the first ID not found. With only the wins view
    // absent, the message ends in "com.minenia.unixplay:id/tvWins".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
