/*
 * Gives typed access to the item_event layout: a FrameLayout root with hora, team1 and team2 as
 * TextViews and logoCampeonato, logoTeam1 and logoTeam2 as ImageViews. A caller inflates the
 * layout through either inflate method, or passes an existing view to bind. In each case bind
 * finds all six children in turn and either returns a complete binding or throws. A partly filled
 * instance therefore cannot exist.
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

public final class ItemEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView hora;

  @NonNull
  public final ImageView logoCampeonato;

  @NonNull
  public final ImageView logoTeam1;

  @NonNull
  public final ImageView logoTeam2;

  @NonNull
  public final TextView team1;

  @NonNull
  public final TextView team2;

  private ItemEventBinding(@NonNull FrameLayout rootView, @NonNull TextView hora,
      @NonNull ImageView logoCampeonato, @NonNull ImageView logoTeam1,
      @NonNull ImageView logoTeam2, @NonNull TextView team1, @NonNull TextView team2) {
    this.rootView = rootView;
    this.hora = hora;
    this.logoCampeonato = logoCampeonato;
    this.logoTeam1 = logoTeam1;
    this.logoTeam2 = logoTeam2;
    this.team1 = team1;
    this.team2 = team2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root on every call; this is the view to place on screen when inflate was
    // called without attaching.
    return rootView;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup currently being tried; it is declared outside the block so the
    // code after the block can still read it once a break leaves it.
    int id;
    missingId: {
      id = R.id.hora;
      TextView hora = ViewBindings.findChildViewById(rootView, id);
      if (hora == null) {
        break missingId;
      }

      id = R.id.logoCampeonato;
      ImageView logoCampeonato = ViewBindings.findChildViewById(rootView, id);
      if (logoCampeonato == null) {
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

      return new ItemEventBinding((FrameLayout) rootView, hora, logoCampeonato, logoTeam1, logoTeam2,
          team1, team2);
    }
    // Example: with hora present but logoCampeonato absent, the second lookup breaks out, the
    // message names logoCampeonato, and no later view is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
