/*
 * Holds the nine child views of the item_jogo layout under a FrameLayout root: four ImageViews
 * (imgChampionshipLogo, imgTeam1, imgTeam2, tvMatchIcon) and five TextViews (the two score views,
 * tvMatchTime and the two name views). Each route to an instance passes through bind, which looks
 * the children up one by one in declaration order. It stops at the first child that cannot be
 * found. The result is either a binding with all nine fields set or a NullPointerException that
 * names one missing id.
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

public final class ItemJogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgChampionshipLogo;

  @NonNull
  public final ImageView imgTeam1;

  @NonNull
  public final ImageView imgTeam2;

  @NonNull
  public final TextView scoreTeam1TextView;

  @NonNull
  public final TextView scoreTeam2TextView;

  /**
   * This field is an ImageView, not a TextView; bind assigns it from the tvMatchIcon id.
   */
  @NonNull
  public final ImageView tvMatchIcon;

  @NonNull
  public final TextView tvMatchTime;

  @NonNull
  public final TextView tvTeam1Name;

  @NonNull
  public final TextView tvTeam2Name;

  /**
   * Arguments are positional and several share a type, so reordering them here or in the call from
   * bind would still compile but put views into the wrong fields.
   */
  private ItemJogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgChampionshipLogo,
      @NonNull ImageView imgTeam1, @NonNull ImageView imgTeam2,
      @NonNull TextView scoreTeam1TextView, @NonNull TextView scoreTeam2TextView,
      @NonNull ImageView tvMatchIcon, @NonNull TextView tvMatchTime, @NonNull TextView tvTeam1Name,
      @NonNull TextView tvTeam2Name) {
    this.rootView = rootView;
    this.imgChampionshipLogo = imgChampionshipLogo;
    this.imgTeam1 = imgTeam1;
    this.imgTeam2 = imgTeam2;
    this.scoreTeam1TextView = scoreTeam1TextView;
    this.scoreTeam2TextView = scoreTeam2TextView;
    this.tvMatchIcon = tvMatchIcon;
    this.tvMatchTime = tvMatchTime;
    this.tvTeam1Name = tvTeam1Name;
    this.tvTeam2Name = tvTeam2Name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false to the inflater and calls addView itself when attachToParent is true,
    // so true with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.item_jogo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJogoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgChampionshipLogo;
      ImageView imgChampionshipLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgChampionshipLogo == null) {
        break missingId;
      }

      id = R.id.imgTeam1;
      ImageView imgTeam1 = ViewBindings.findChildViewById(rootView, id);
      if (imgTeam1 == null) {
        break missingId;
      }

      id = R.id.imgTeam2;
      ImageView imgTeam2 = ViewBindings.findChildViewById(rootView, id);
      if (imgTeam2 == null) {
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

      // Looked up as an ImageView; if the view with this id has another class, the assignment from
      // the generic lookup throws ClassCastException.
      id = R.id.tvMatchIcon;
      ImageView tvMatchIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchIcon == null) {
        break missingId;
      }

      id = R.id.tvMatchTime;
      TextView tvMatchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchTime == null) {
        break missingId;
      }

      id = R.id.tvTeam1Name;
      TextView tvTeam1Name = ViewBindings.findChildViewById(rootView, id);
      if (tvTeam1Name == null) {
        break missingId;
      }

      id = R.id.tvTeam2Name;
      TextView tvTeam2Name = ViewBindings.findChildViewById(rootView, id);
      if (tvTeam2Name == null) {
        break missingId;
      }

      return new ItemJogoBinding((FrameLayout) rootView, imgChampionshipLogo, imgTeam1, imgTeam2,
          scoreTeam1TextView, scoreTeam2TextView, tvMatchIcon, tvMatchTime, tvTeam1Name,
          tvTeam2Name);
    }
    // Example: if only tvMatchTime is missing, the first six lookups succeed and the seventh
    // breaks out with id set to tvMatchTime. The message names that id, and the last two lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
