/*
 * Holds typed references into the item_movie_activity layout: a favorite icon, a rounded poster, a
 * title and a plain View named progressOverlay, all under a RelativeLayout root. inflate builds
 * the tree and hands it to bind, and bind may also be called on an existing tree. bind resolves
 * the four children in order and throws if any is missing, so every field of a returned binding is
 * non-null.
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

public final class ItemMovieActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewFavorite;

  @NonNull
  public final RoundedImageView moviePoster;

  @NonNull
  public final TextView movieTitle;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast; it is found by
   * id like the others.
   */
  @NonNull
  public final View progressOverlay;

  private ItemMovieActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewFavorite, @NonNull RoundedImageView moviePoster,
      @NonNull TextView movieTitle, @NonNull View progressOverlay) {
    this.rootView = rootView;
    this.imageViewFavorite = imageViewFavorite;
    this.moviePoster = moviePoster;
    this.movieTitle = movieTitle;
    this.progressOverlay = progressOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params match the container, but attachToParent stays false.
    // Attaching is done below so the method can still return the layout root.
    View root = inflater.inflate(R.layout.item_movie_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieActivityBinding bind(@NonNull View rootView) {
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

      // Checked last, so it is reported as missing only if the icon, poster and title were all
      // found.
      id = R.id.progressOverlay;
      View progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      return new ItemMovieActivityBinding((RelativeLayout) rootView, imageViewFavorite, moviePoster,
          movieTitle, progressOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
