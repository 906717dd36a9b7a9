/*
 * Binds the activity_classificacao layout, rooted in a LinearLayout, to one ImageView and two
 * RecyclerViews. The inflate overloads build the tree and pass its root to bind. Bind looks up the
 * three views in order and either builds one instance holding all of them or throws for the first
 * absent id.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ActivityClassificacaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final RecyclerView recyclerViewCampeonatos;

  @NonNull
  public final RecyclerView recyclerViewTeams;

  private ActivityClassificacaoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView loadingImageView, @NonNull RecyclerView recyclerViewCampeonatos,
      @NonNull RecyclerView recyclerViewTeams) {
    this.rootView = rootView;
    this.loadingImageView = loadingImageView;
    this.recyclerViewCampeonatos = recyclerViewCampeonatos;
    this.recyclerViewTeams = recyclerViewTeams;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassificacaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassificacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind always gets the layout root. Attaching is the
    // explicit addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_classificacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassificacaoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loadingImageView;
      ImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
        break missingId;
      }

      id = R.id.recyclerViewCampeonatos;
      RecyclerView recyclerViewCampeonatos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCampeonatos == null) {
        break missingId;
      }

      id = R.id.recyclerViewTeams;
      RecyclerView recyclerViewTeams = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTeams == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root class throws
      // ClassCastException even after all three views were found.
      return new ActivityClassificacaoBinding((LinearLayout) rootView, loadingImageView,
          recyclerViewCampeonatos, recyclerViewTeams);
    }
    // Example: with loadingImageView and recyclerViewCampeonatos present but recyclerViewTeams
    // absent, id still holds R.id.recyclerViewTeams here, and the message ends in
    // id/recyclerViewTeams.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
