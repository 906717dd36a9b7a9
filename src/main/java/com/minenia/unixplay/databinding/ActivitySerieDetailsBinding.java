/*
 * Gives typed access to the views of the activity_serie_details layout, including a scroll view,
 * two recycler views and the series text and image views. The inflate overloads build the tree and
 * hand its root to bind, which resolves eleven required children in a fixed order. The first
 * missing one aborts binding with an exception naming it; otherwise the views are stored once and
 * never replaced.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ActivitySerieDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout episodesContainer;

  @NonNull
  public final RecyclerView episodesRecyclerView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final RecyclerView seasonsRecyclerView;

  @NonNull
  public final ImageView seriesBackground;

  @NonNull
  public final LinearLayout seriesDetailsContainer;

  @NonNull
  public final TextView seriesOverview;

  @NonNull
  public final TextView seriesReleaseDate;

  @NonNull
  public final TextView seriesTitle;

  @NonNull
  public final ImageView seriesTitleImage;

  @NonNull
  public final TextView seriesVoteAverage;

  /**
   * Only bind calls this, after checking each argument, so an instance always holds eleven
   * non-null views from one inflated tree.
   */
  private ActivitySerieDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout episodesContainer, @NonNull RecyclerView episodesRecyclerView,
      @NonNull ScrollView scroll, @NonNull RecyclerView seasonsRecyclerView,
      @NonNull ImageView seriesBackground, @NonNull LinearLayout seriesDetailsContainer,
      @NonNull TextView seriesOverview, @NonNull TextView seriesReleaseDate,
      @NonNull TextView seriesTitle, @NonNull ImageView seriesTitleImage,
      @NonNull TextView seriesVoteAverage) {
    this.rootView = rootView;
    this.episodesContainer = episodesContainer;
    this.episodesRecyclerView = episodesRecyclerView;
    this.scroll = scroll;
    this.seasonsRecyclerView = seasonsRecyclerView;
    this.seriesBackground = seriesBackground;
    this.seriesDetailsContainer = seriesDetailsContainer;
    this.seriesOverview = seriesOverview;
    this.seriesReleaseDate = seriesReleaseDate;
    this.seriesTitle = seriesTitle;
    this.seriesTitleImage = seriesTitleImage;
    this.seriesVoteAverage = seriesVoteAverage;
  }

  /**
   * Narrows the root to RelativeLayout so callers can use its layout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySerieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's own layout attributes get no LayoutParams from the
    // inflater until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerieDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself, which bind
    // needs. The parent still shapes the LayoutParams, and attaching, if asked, happens next.
    View root = inflater.inflate(R.layout.activity_serie_details, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerieDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so when a lookup breaks out of the labelled block id
    // still names the missing view. The code after the block turns that id into the exception
    // message.
    missingId: {
      id = R.id.episodesContainer;
      LinearLayout episodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodesContainer == null) {
        break missingId;
      }

      id = R.id.episodesRecyclerView;
      RecyclerView episodesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (episodesRecyclerView == null) {
        break missingId;
      }

      // Lookups run in this order, and if several views are absent only the first is reported;
      // missing both scroll and seriesTitle gives a message about scroll.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.seasonsRecyclerView;
      RecyclerView seasonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (seasonsRecyclerView == null) {
        break missingId;
      }

      id = R.id.seriesBackground;
      ImageView seriesBackground = ViewBindings.findChildViewById(rootView, id);
      if (seriesBackground == null) {
        break missingId;
      }

      id = R.id.seriesDetailsContainer;
      LinearLayout seriesDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (seriesDetailsContainer == null) {
        break missingId;
      }

      id = R.id.seriesOverview;
      TextView seriesOverview = ViewBindings.findChildViewById(rootView, id);
      if (seriesOverview == null) {
        break missingId;
      }

      id = R.id.seriesReleaseDate;
      TextView seriesReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (seriesReleaseDate == null) {
        break missingId;
      }

      id = R.id.seriesTitle;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      id = R.id.seriesTitleImage;
      ImageView seriesTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleImage == null) {
        break missingId;
      }

      id = R.id.seriesVoteAverage;
      TextView seriesVoteAverage = ViewBindings.findChildViewById(rootView, id);
      if (seriesVoteAverage == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a RelativeLayout; otherwise ClassCastException is
      // thrown here after all lookups succeed.
      return new ActivitySerieDetailsBinding((RelativeLayout) rootView, episodesContainer,
          episodesRecyclerView, scroll, seasonsRecyclerView, seriesBackground,
          seriesDetailsContainer, seriesOverview, seriesReleaseDate, seriesTitle, seriesTitleImage,
          seriesVoteAverage);
    }
    // For example, if seriesTitle were absent, the message would end with a full resource name of
    // the form "com.minenia.unixplay:id/seriesTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all or nothing: no partial instance is returned, so a caller gets all eleven
    // views or the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
