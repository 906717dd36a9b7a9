/*
 * Exposes the poster image and title text of the item_series layout, whose root is a LinearLayout,
 * as final fields. inflate builds the views and calls bind, which finds the two children by id and
 * throws if either is missing. bind can also wrap an existing tree.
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

public final class ItemSeriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView seriesPosterImageView;

  @NonNull
  public final TextView seriesTitleTextView;

  /**
   * Private so that construction goes through bind and its checks.
   */
  private ItemSeriesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView seriesPosterImageView, @NonNull TextView seriesTitleTextView) {
    this.rootView = rootView;
    this.seriesPosterImageView = seriesPosterImageView;
    this.seriesTitleTextView = seriesTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller adds the root itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeriesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // The poster is checked first, so if both views are missing the error names
      // seriesPosterImageView.
      id = R.id.seriesPosterImageView;
      ImageView seriesPosterImageView = ViewBindings.findChildViewById(rootView, id);
      if (seriesPosterImageView == null) {
        break missingId;
      }

      id = R.id.seriesTitleTextView;
      TextView seriesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemSeriesBinding((LinearLayout) rootView, seriesPosterImageView,
          seriesTitleTextView);
    }
    // The id here is the one that made the block exit early.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
