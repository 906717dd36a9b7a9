/*
 * Binds the item_episode layout, a RelativeLayout with three TextViews and one ImageView, to final
 * fields so the caller can fill them directly. The constructor is private, so instances come only
 * through inflate or bind. Bind checks the four children in the order overview, runtime, still,
 * title, and fails on the first one that is absent.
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

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView episodeOverview;

  @NonNull
  public final TextView episodeRuntime;

  @NonNull
  public final ImageView episodeStill;

  @NonNull
  public final TextView episodeTitle;

  /**
   * Receives views already checked by bind, its only caller, so none of these fields is ever null.
   */
  private ItemEpisodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView episodeOverview,
      @NonNull TextView episodeRuntime, @NonNull ImageView episodeStill,
      @NonNull TextView episodeTitle) {
    this.rootView = rootView;
    this.episodeOverview = episodeOverview;
    this.episodeRuntime = episodeRuntime;
    this.episodeStill = episodeStill;
    this.episodeTitle = episodeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the inflater can build matching layout parameters;
    // the false flag keeps the view detached until the addView below.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.episodeOverview;
      TextView episodeOverview = ViewBindings.findChildViewById(rootView, id);
      if (episodeOverview == null) {
        break missingId;
      }

      id = R.id.episodeRuntime;
      TextView episodeRuntime = ViewBindings.findChildViewById(rootView, id);
      if (episodeRuntime == null) {
        break missingId;
      }

      id = R.id.episodeStill;
      ImageView episodeStill = ViewBindings.findChildViewById(rootView, id);
      if (episodeStill == null) {
        break missingId;
      }

      id = R.id.episodeTitle;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // If the layout's top element is not a RelativeLayout, this cast throws ClassCastException
      // even though every child was found.
      return new ItemEpisodeBinding((RelativeLayout) rootView, episodeOverview, episodeRuntime,
          episodeStill, episodeTitle);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
