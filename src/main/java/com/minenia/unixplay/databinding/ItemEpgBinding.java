/*
 * Holds typed references to the five child views of the item_epg layout, one ImageView and four
 * TextViews, under a ConstraintLayout root. Callers get an instance from one of the two inflate
 * methods, or from bind on an existing view. Both inflate paths hand the new view to bind, which
 * finds every child once, so later access needs no lookups.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ItemEpgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textEpgDescription;

  @NonNull
  public final TextView textEpgName;

  @NonNull
  public final TextView textEpgStart;

  @NonNull
  public final TextView textEpgStop;

  private ItemEpgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView textEpgDescription, @NonNull TextView textEpgName,
      @NonNull TextView textEpgStart, @NonNull TextView textEpgStop) {
    this.rootView = rootView;
    this.icon = icon;
    this.textEpgDescription = textEpgDescription;
    this.textEpgName = textEpgName;
    this.textEpgStart = textEpgStart;
    this.textEpgStop = textEpgStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout parameters from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgBinding bind(@NonNull View rootView) {
    // The id is reassigned before each lookup, so when a lookup returns null and the block is
    // left, it still holds the id that failed and the error below can name it.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textEpgDescription;
      TextView textEpgDescription = ViewBindings.findChildViewById(rootView, id);
      if (textEpgDescription == null) {
        break missingId;
      }

      id = R.id.textEpgName;
      TextView textEpgName = ViewBindings.findChildViewById(rootView, id);
      if (textEpgName == null) {
        break missingId;
      }

      id = R.id.textEpgStart;
      TextView textEpgStart = ViewBindings.findChildViewById(rootView, id);
      if (textEpgStart == null) {
        break missingId;
      }

      id = R.id.textEpgStop;
      TextView textEpgStop = ViewBindings.findChildViewById(rootView, id);
      if (textEpgStop == null) {
        break missingId;
      }

      return new ItemEpgBinding((ConstraintLayout) rootView, icon, textEpgDescription, textEpgName,
          textEpgStart, textEpgStop);
    }
    // Lookups stop at the first null, so only one missing view is reported: if both textEpgName
    // and textEpgStop were absent, the message would name textEpgName, in the
    // package:id/textEpgName form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
