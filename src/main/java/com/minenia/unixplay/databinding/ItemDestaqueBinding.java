/*
 * Wraps the item_destaque layout. It inflates the layout, or takes a view that is already
 * inflated, and finds its single ImageView by id. It then holds that view and the LinearLayout
 * root in final fields. Both inflate overloads end in bind, so each instance passes the same
 * lookup, and a missing child fails when the binding is created rather than later.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ItemDestaqueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewDestaque;

  private ItemDestaqueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewDestaque) {
    this.rootView = rootView;
    this.imageViewDestaque = imageViewDestaque;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDestaqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDestaqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater lets the parent supply layout parameters without attaching the
    // view; attaching is done by addView below, so calling with true and a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_destaque, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDestaqueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewDestaque;
      ImageView imageViewDestaque = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDestaque == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ItemDestaqueBinding((LinearLayout) rootView, imageViewDestaque);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
