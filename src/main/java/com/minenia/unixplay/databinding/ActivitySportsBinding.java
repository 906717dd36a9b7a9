/*
 * Gives typed access to the views of the activity_sports layout: an image view, a text view and
 * two recycler views under a FrameLayout root. The inflate overloads pass the inflated root to
 * bind. bind looks up the four children in order and returns an instance only when all are
 * present, otherwise throwing with the first missing id.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ActivitySportsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logoTeam2;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewCanais;

  /**
   * Private, so instances come only from bind and every field is non-null.
   */
  private ActivitySportsBinding(@NonNull FrameLayout rootView, @NonNull ImageView logoTeam2,
      @NonNull TextView name, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewCanais) {
    this.rootView = rootView;
    this.logoTeam2 = logoTeam2;
    this.name = name;
    this.recyclerView = recyclerView;
    this.recyclerViewCanais = recyclerViewCanais;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attach stays false so bind gets the FrameLayout root.
    // The manual attach below throws NullPointerException if asked to attach with a null parent.
    View root = inflater.inflate(R.layout.activity_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so a break leaves it on the missing view. For example, if name
    // and recyclerViewCanais are both absent, the message names name since it is checked first.
    missingId: {
      id = R.id.logoTeam2;
      ImageView logoTeam2 = ViewBindings.findChildViewById(rootView, id);
      if (logoTeam2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewCanais;
      RecyclerView recyclerViewCanais = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCanais == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type throws ClassCastException here.
      return new ActivitySportsBinding((FrameLayout) rootView, logoTeam2, name, recyclerView,
          recyclerViewCanais);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
