/*
 * Binds the item_match layout, a LinearLayout root holding the hora, team1 and team2 text views
 * and the logoTeam1 and logoTeam2 image views, and exposes each as a final field. inflate creates
 * the tree and delegates to bind. bind checks the five children in a fixed order and throws on the
 * first absent one, so a returned binding always has every field set.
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

public final class ItemMatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hora;

  @NonNull
  public final ImageView logoTeam1;

  @NonNull
  public final ImageView logoTeam2;

  @NonNull
  public final TextView team1;

  @NonNull
  public final TextView team2;

  /**
   * Private: only bind calls it, after confirming each view exists.
   */
  private ItemMatchBinding(@NonNull LinearLayout rootView, @NonNull TextView hora,
      @NonNull ImageView logoTeam1, @NonNull ImageView logoTeam2, @NonNull TextView team1,
      @NonNull TextView team2) {
    this.rootView = rootView;
    this.hora = hora;
    this.logoTeam1 = logoTeam1;
    this.logoTeam2 = logoTeam2;
    this.team1 = team1;
    this.team2 = team2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Lookups run hora, logoTeam1, logoTeam2, team1, team2, and this order decides which id is
    // reported when several are missing; for example, with both logos absent, logoTeam1 is
    // reported.
    missingId: {
      id = R.id.hora;
      TextView hora = ViewBindings.findChildViewById(rootView, id);
      if (hora == null) {
        break missingId;
      }

      id = R.id.logoTeam1;
      ImageView logoTeam1 = ViewBindings.findChildViewById(rootView, id);
      if (logoTeam1 == null) {
        break missingId;
      }

      id = R.id.logoTeam2;
      ImageView logoTeam2 = ViewBindings.findChildViewById(rootView, id);
      if (logoTeam2 == null) {
        break missingId;
      }

      id = R.id.team1;
      TextView team1 = ViewBindings.findChildViewById(rootView, id);
      if (team1 == null) {
        break missingId;
      }

      id = R.id.team2;
      TextView team2 = ViewBindings.findChildViewById(rootView, id);
      if (team2 == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException.
      return new ItemMatchBinding((LinearLayout) rootView, hora, logoTeam1, logoTeam2, team1, team2
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
