/*
 * Binds the item_series_activity layout: a RelativeLayout root with a favorite icon, a rounded
 * poster and a title, each kept in a final field. inflate builds the tree and delegates to bind.
 * bind resolves the three children in order and throws on the first missing one, so a returned
 * binding never holds a null view. Fields and lookup order match the kids row.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSeriesActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewFavorite;

  @NonNull
  public final RoundedImageView moviePoster;

  @NonNull
  public final TextView movieTitle;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private ItemSeriesActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewFavorite, @NonNull RoundedImageView moviePoster,
      @NonNull TextView movieTitle) {
    this.rootView = rootView;
    this.imageViewFavorite = imageViewFavorite;
    this.moviePoster = moviePoster;
    this.movieTitle = movieTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeriesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeriesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the row root. An attach request is handled
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_series_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeriesActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.imageViewFavorite;
      ImageView imageViewFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFavorite == null) {
        break missingId;
      }

      id = R.id.moviePoster;
      RoundedImageView moviePoster = ViewBindings.findChildViewById(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, otherwise throws ClassCastException.
      return new ItemSeriesActivityBinding((RelativeLayout) rootView, imageViewFavorite, moviePoster,
          movieTitle);
    }
    // For example, with the icon and poster found but the title missing, id is left at
    // R.id.movieTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
