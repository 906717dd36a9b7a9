/*
 * Gives non-null, typed access to the movie_popup layout: a RelativeLayout root with six
 * TextViews, an ImageView and two Buttons. Both inflate overloads inflate without attaching,
 * attach by hand when asked, and then call bind. bind is also the entry point for an already
 * inflated root. It checks the nine children one by one in field order and only then builds the
 * binding, so callers never see a partly filled instance.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class MoviePopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView movieEpisodeRunTime;

  @NonNull
  public final TextView movieGenre;

  @NonNull
  public final TextView moviePlot;

  @NonNull
  public final ImageView moviePoster;

  @NonNull
  public final TextView movieRating;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final TextView movieYear;

  @NonNull
  public final Button voltar;

  @NonNull
  public final Button watchButton;

  /**
   * Private; reached only from bind, with the views already checked for null.
   */
  private MoviePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView movieEpisodeRunTime, @NonNull TextView movieGenre,
      @NonNull TextView moviePlot, @NonNull ImageView moviePoster, @NonNull TextView movieRating,
      @NonNull TextView movieTitle, @NonNull TextView movieYear, @NonNull Button voltar,
      @NonNull Button watchButton) {
    this.rootView = rootView;
    this.movieEpisodeRunTime = movieEpisodeRunTime;
    this.movieGenre = movieGenre;
    this.moviePlot = moviePlot;
    this.moviePoster = moviePoster;
    this.movieRating = movieRating;
    this.movieTitle = movieTitle;
    this.movieYear = movieYear;
    this.voltar = voltar;
    this.watchButton = watchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoviePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so nothing is attached and the root gets no
    // parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoviePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout parameters. false keeps the return value as the
    // inflated root that bind needs, since with true LayoutInflater would return the parent.
    View root = inflater.inflate(R.layout.movie_popup, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoviePopupBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup so that a break carries the failing ID out. With only
    // watchButton missing, eight lookups succeed and the ninth breaks with R.id.watchButton.
    missingId: {
      id = R.id.movieEpisodeRunTime;
      TextView movieEpisodeRunTime = ViewBindings.findChildViewById(rootView, id);
      if (movieEpisodeRunTime == null) {
        break missingId;
      }

      id = R.id.movieGenre;
      TextView movieGenre = ViewBindings.findChildViewById(rootView, id);
      if (movieGenre == null) {
        break missingId;
      }

      id = R.id.moviePlot;
      TextView moviePlot = ViewBindings.findChildViewById(rootView, id);
      if (moviePlot == null) {
        break missingId;
      }

      id = R.id.moviePoster;
      ImageView moviePoster = ViewBindings.findChildViewById(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = R.id.movieRating;
      TextView movieRating = ViewBindings.findChildViewById(rootView, id);
      if (movieRating == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.movieYear;
      TextView movieYear = ViewBindings.findChildViewById(rootView, id);
      if (movieYear == null) {
        break missingId;
      }

      id = R.id.voltar;
      Button voltar = ViewBindings.findChildViewById(rootView, id);
      if (voltar == null) {
        break missingId;
      }

      id = R.id.watchButton;
      Button watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) {
        break missingId;
      }

      // The RelativeLayout cast holds only if movie_popup's root is a RelativeLayout; otherwise it
      // throws ClassCastException.
      return new MoviePopupBinding((RelativeLayout) rootView, movieEpisodeRunTime, movieGenre,
          moviePlot, moviePoster, movieRating, movieTitle, movieYear, voltar, watchButton);
    }
    // The message names the first missing child, for instance com.minenia.unixplay:id/voltar when
    // only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
