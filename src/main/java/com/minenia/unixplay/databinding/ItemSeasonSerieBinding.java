/*
 * Binds the item_season_serie layout, a LinearLayout root with one text view, for typed access
 * through seasonTextView. inflate builds the tree and bind checks that the single child exists.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ItemSeasonSerieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView seasonTextView;

  private ItemSeasonSerieBinding(@NonNull LinearLayout rootView,
      @NonNull TextView seasonTextView) {
    this.rootView = rootView;
    this.seasonTextView = seasonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonSerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_season_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonSerieBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if replaces the labeled block used in the other
    // bindings, since the missing id is known without tracking.
    int id = R.id.seasonTextView;
    TextView seasonTextView = ViewBindings.findChildViewById(rootView, id);
    if (seasonTextView == null) {
      // The message ends with the full resource name for the id, which getResourceName gives in
      // package:type/entry form.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException unless the root is a LinearLayout.
    return new ItemSeasonSerieBinding((LinearLayout) rootView, seasonTextView);
  }
}
