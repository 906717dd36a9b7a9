/*
 * Gives typed access to the favorite icon, rounded poster and title views of the
 * item_kids_activity layout, rooted at a RelativeLayout. Both inflate overloads build the view
 * tree and pass it to bind, which looks up each child once and throws if any is missing. bind can
 * also wrap a tree inflated elsewhere. The references are final, so a binding stays tied to one
 * tree.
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

public final class ItemKidsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewFavorite;

  @NonNull
  public final RoundedImageView moviePoster;

  @NonNull
  public final TextView movieTitle;

  private ItemKidsActivityBinding(@NonNull RelativeLayout rootView,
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
  public static ItemKidsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKidsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards, so the result is always the
    // layout's own root. parent only supplies layout params, and attaching with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_kids_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKidsActivityBinding bind(@NonNull View rootView) {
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

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemKidsActivityBinding((RelativeLayout) rootView, imageViewFavorite, moviePoster,
          movieTitle);
    }
    // Reached only through a break: if the icon is found but the poster is not, id is
    // R.id.moviePoster and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
