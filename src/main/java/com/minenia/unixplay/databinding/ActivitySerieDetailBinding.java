/*
 * Gives typed access to the views of the activity_serie_detail layout so callers skip repeated id
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * eight required children in a fixed order, then either returns a filled instance or throws naming
 * the first id it could not find.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ActivitySerieDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout episodesContainer;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final RecyclerView recyclerViewEpisodes;

  @NonNull
  public final RecyclerView recyclerViewSeasons;

  @NonNull
  public final ImageView seriesDetailBackdrop;

  @NonNull
  public final TextView seriesDetailDescription;

  @NonNull
  public final ImageView seriesDetaillogoname;

  /**
   * Private so that bind is the only path to an instance, which keeps every field non-null as
   * annotated.
   */
  private ActivitySerieDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout episodesContainer, @NonNull LinearLayout linear1,
      @NonNull LinearLayout linear2, @NonNull RecyclerView recyclerViewEpisodes,
      @NonNull RecyclerView recyclerViewSeasons, @NonNull ImageView seriesDetailBackdrop,
      @NonNull TextView seriesDetailDescription, @NonNull ImageView seriesDetaillogoname) {
    this.rootView = rootView;
    this.episodesContainer = episodesContainer;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.recyclerViewEpisodes = recyclerViewEpisodes;
    this.recyclerViewSeasons = recyclerViewSeasons;
    this.seriesDetailBackdrop = seriesDetailBackdrop;
    this.seriesDetailDescription = seriesDetailDescription;
    this.seriesDetaillogoname = seriesDetaillogoname;
  }

  /**
   * The return type is narrowed from View to RelativeLayout, letting callers use RelativeLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySerieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting LayoutParams. Attach is always
    // false here and is done by hand below, so bind gets the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_serie_detail, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws NullPointerException here, so a parent is
      // required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerieDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so after a break id holds the one not found. With
    // several views missing, the lookup order decides which is reported: if linear1 and
    // recyclerViewSeasons are both absent, the message names linear1.
    missingId: {
      id = R.id.episodesContainer;
      LinearLayout episodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodesContainer == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.recyclerViewEpisodes;
      RecyclerView recyclerViewEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEpisodes == null) {
        break missingId;
      }

      id = R.id.recyclerViewSeasons;
      RecyclerView recyclerViewSeasons = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSeasons == null) {
        break missingId;
      }

      id = R.id.seriesDetailBackdrop;
      ImageView seriesDetailBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (seriesDetailBackdrop == null) {
        break missingId;
      }

      id = R.id.seriesDetailDescription;
      TextView seriesDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (seriesDetailDescription == null) {
        break missingId;
      }

      id = R.id.seriesDetaillogoname;
      ImageView seriesDetaillogoname = ViewBindings.findChildViewById(rootView, id);
      if (seriesDetaillogoname == null) {
        break missingId;
      }

      // The cast expects the root to be a RelativeLayout; any other root type throws
      // ClassCastException here even when all eight children were found.
      return new ActivitySerieDetailBinding((RelativeLayout) rootView, episodesContainer, linear1,
          linear2, recyclerViewEpisodes, recyclerViewSeasons, seriesDetailBackdrop,
          seriesDetailDescription, seriesDetaillogoname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
