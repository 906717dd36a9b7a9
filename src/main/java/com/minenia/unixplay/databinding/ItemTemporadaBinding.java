/*
 * Wraps the item_temporada layout, whose root is itself the single TextView, so no child lookup is
 * needed and tvTemporada and getRoot return the same view. Both inflate methods end in bind.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.minenia.unixplay.R;

public final class ItemTemporadaBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTemporada;

  private ItemTemporadaBinding(@NonNull TextView rootView, @NonNull TextView tvTemporada) {
    this.rootView = rootView;
    this.tvTemporada = tvTemporada;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemporadaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemporadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_temporada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemporadaBinding bind(@NonNull View rootView) {
    // The explicit check is needed because, with no child lookup, nothing else would fail on a
    // null root before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to TextView; a root of any other view type throws ClassCastException.
    TextView tvTemporada = (TextView) rootView;

    return new ItemTemporadaBinding((TextView) rootView, tvTemporada);
  }
}
