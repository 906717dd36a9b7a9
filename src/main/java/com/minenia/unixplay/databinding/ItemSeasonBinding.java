/*
 * Wraps the item_season layout, a RelativeLayout with a season poster image and a season title
 * text, in a binding with final fields. inflate produces the tree and calls bind, which finds both
 * children and throws when either is absent.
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

public final class ItemSeasonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView seasonPoster;

  @NonNull
  public final TextView seasonTitle;

  /**
   * Private so a binding exists only after bind has found both views.
   */
  private ItemSeasonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView seasonPoster,
      @NonNull TextView seasonTitle) {
    this.rootView = rootView;
    this.seasonPoster = seasonPoster;
    this.seasonTitle = seasonTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_season, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.seasonPoster;
      ImageView seasonPoster = ViewBindings.findChildViewById(rootView, id);
      if (seasonPoster == null) {
        break missingId;
      }

      id = R.id.seasonTitle;
      TextView seasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemSeasonBinding((RelativeLayout) rootView, seasonPoster, seasonTitle);
    }
    // If the poster is missing, id stays R.id.seasonPoster and the title is never looked up;
    // otherwise id is R.id.seasonTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
