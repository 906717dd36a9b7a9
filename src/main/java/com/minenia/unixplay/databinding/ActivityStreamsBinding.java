/*
 * Gives typed access to the one RecyclerView of the activity_streams layout, whose root is a
 * LinearLayout. Both inflate overloads build the tree and pass its root to bind, which returns an
 * instance only when recyclerViewStreams is present.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ActivityStreamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewStreams;

  private ActivityStreamsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewStreams) {
    this.rootView = rootView;
    this.recyclerViewStreams = recyclerViewStreams;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the LinearLayout root, not the parent; a requested attach
    // with a null parent throws NullPointerException below.
    View root = inflater.inflate(R.layout.activity_streams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreamsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recyclerViewStreams;
      RecyclerView recyclerViewStreams = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStreams == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityStreamsBinding((LinearLayout) rootView, recyclerViewStreams);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // recyclerViewStreams is the only id looked up, so it is the only name this message can hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
