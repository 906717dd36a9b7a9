/*
 * Binds the activity_destaques layout, rooted in a ConstraintLayout, to two RecyclerViews and a
 * ProgressBar. Inflation and lookup meet in bind, which checks the three ids in order. It returns
 * a binding only when every view exists, and otherwise throws for the first absent one.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ActivityDestaquesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final RecyclerView descricaoRecyclerView;

  /**
   * Must be a ProgressBar in the layout; a view of another class with this id throws
   * ClassCastException in bind instead of being reported as missing.
   */
  @NonNull
  public final ProgressBar progressBar;

  private ActivityDestaquesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoriesRecyclerView, @NonNull RecyclerView descricaoRecyclerView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.descricaoRecyclerView = descricaoRecyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDestaquesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached until
    // the caller adds getRoot to a view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDestaquesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_destaques, parent, false);
    // The inflater was told not to attach, so this is the only place the root joins the parent,
    // and it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDestaquesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.categoriesRecyclerView;
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.descricaoRecyclerView;
      RecyclerView descricaoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (descricaoRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, matching the root field and getRoot.
      return new ActivityDestaquesBinding((ConstraintLayout) rootView, categoriesRecyclerView,
          descricaoRecyclerView, progressBar);
    }
    // The resource name comes from the last id tried: if only progressBar is absent, the message
    // ends in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
