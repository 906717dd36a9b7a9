/*
 * Binds the item_event_movie layout, a FrameLayout root with a single RoundedImageView from the
 * roundedimageview library, and keeps both in final fields. inflate creates the view and passes it
 * to bind. Bind finds the image by its id, or throws if the layout lacks it.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemEventMovieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView logo;

  private ItemEventMovieBinding(@NonNull FrameLayout rootView, @NonNull RoundedImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here; attaching, if requested, happens through
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_event_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventMovieBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logo;
      // The generic lookup is assigned as a RoundedImageView, so if the view with this id is of
      // another class the assignment throws ClassCastException.
      RoundedImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new ItemEventMovieBinding((FrameLayout) rootView, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
