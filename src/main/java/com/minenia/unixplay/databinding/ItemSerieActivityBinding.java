/*
 * Gives typed access to the poster image and title text of the item_serie_activity layout under a
 * LinearLayout root. inflate creates the views and passes them to bind, which looks up both
 * children and throws if one is missing. bind also serves trees inflated elsewhere.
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

public final class ItemSerieActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain ImageView here, while the movie, kids and series activity rows bind a RoundedImageView
   * under the same id.
   */
  @NonNull
  public final ImageView moviePoster;

  @NonNull
  public final TextView movieTitle;

  private ItemSerieActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView moviePoster,
      @NonNull TextView movieTitle) {
    this.rootView = rootView;
    this.moviePoster = moviePoster;
    this.movieTitle = movieTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSerieActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the row is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSerieActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_serie_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSerieActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.moviePoster;
      ImageView moviePoster = ViewBindings.findChildViewById(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new ItemSerieActivityBinding((LinearLayout) rootView, moviePoster, movieTitle);
    }
    // id holds R.id.moviePoster if the poster lookup failed, otherwise R.id.movieTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
