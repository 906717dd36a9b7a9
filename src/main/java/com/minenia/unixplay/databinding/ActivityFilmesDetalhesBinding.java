/*
 * Binds the activity_filmes_detalhes layout, rooted in a RelativeLayout, to 20 views: image and
 * text views, two Buttons, a ScrollView, a RecyclerView, and a CircularProgressView from this
 * app's movies package. The inflate overloads build the tree and pass its root to bind, which
 * looks up each view by id in declaration order. Only when all 20 are found is one instance built;
 * otherwise an exception names the first id that is absent. The references are final and set once,
 * so the binding stays tied to that one tree.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.minenia.unixplay.iptv.movies.CircularProgressView;

/**
 * The constructor is private, so instances come only from bind, either directly or through the
 * inflate overloads. getRoot is the ViewBinding entry point for the root.
 */
public final class ActivityFilmesDetalhesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A class from this app, not a platform widget. If the layout's view with this id is of another
   * class, bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final CircularProgressView circularProgressView;

  @NonNull
  public final TextView destaques;

  /**
   * Bound from the resource id exo_controls; the error message for a missing view uses that id
   * name, not exoControls.
   */
  @NonNull
  public final LinearLayout exoControls;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewMovie;

  @NonNull
  public final ImageView imageViewQuality;

  @NonNull
  public final RelativeLayout lineardados;

  @NonNull
  public final LinearLayout movieDescription;

  @NonNull
  public final LinearLayout movieDetails;

  @NonNull
  public final LinearLayout movieHeader;

  /**
   * play and voltar are bound as Button, so a view with either id must be a Button or a subclass
   * of it.
   */
  @NonNull
  public final Button play;

  @NonNull
  public final RecyclerView recyclerViewEmAlta;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Bound as a RelativeLayout, unlike scrollView, which is a ScrollView; the field type, not the
   * name, decides the cast in bind.
   */
  @NonNull
  public final RelativeLayout scrollView2;

  @NonNull
  public final TextView textViewAno;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDuracao;

  @NonNull
  public final TextView textViewGenero;

  @NonNull
  public final TextView textViewLogotipo;

  @NonNull
  public final Button voltar;

  /**
   * Stores the references after bind has checked each one for null; no checks happen here.
   */
  private ActivityFilmesDetalhesBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressView circularProgressView, @NonNull TextView destaques,
      @NonNull LinearLayout exoControls, @NonNull ImageView imageViewBackground,
      @NonNull ImageView imageViewMovie, @NonNull ImageView imageViewQuality,
      @NonNull RelativeLayout lineardados, @NonNull LinearLayout movieDescription,
      @NonNull LinearLayout movieDetails, @NonNull LinearLayout movieHeader, @NonNull Button play,
      @NonNull RecyclerView recyclerViewEmAlta, @NonNull ScrollView scrollView,
      @NonNull RelativeLayout scrollView2, @NonNull TextView textViewAno,
      @NonNull TextView textViewDescription, @NonNull TextView textViewDuracao,
      @NonNull TextView textViewGenero, @NonNull TextView textViewLogotipo, @NonNull Button voltar) {
    this.rootView = rootView;
    this.circularProgressView = circularProgressView;
    this.destaques = destaques;
    this.exoControls = exoControls;
    this.imageViewBackground = imageViewBackground;
    this.imageViewMovie = imageViewMovie;
    this.imageViewQuality = imageViewQuality;
    this.lineardados = lineardados;
    this.movieDescription = movieDescription;
    this.movieDetails = movieDetails;
    this.movieHeader = movieHeader;
    this.play = play;
    this.recyclerViewEmAlta = recyclerViewEmAlta;
    this.scrollView = scrollView;
    this.scrollView2 = scrollView2;
    this.textViewAno = textViewAno;
    this.textViewDescription = textViewDescription;
    this.textViewDuracao = textViewDuracao;
    this.textViewGenero = textViewGenero;
    this.textViewLogotipo = textViewLogotipo;
    this.voltar = voltar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root bind received, typed RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityFilmesDetalhesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false leaves the tree detached and without parent layout params; the caller
    // must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilmesDetalhesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when a parent is given, so the inflater returns the layout root and
    // the parent only supplies layout params. Attaching is the explicit addView below.
    View root = inflater.inflate(R.layout.activity_filmes_detalhes, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilmesDetalhesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The variable id is declared before the block so its last value is still in scope after a
    // break.
    missingId: {
      id = R.id.circularProgressView;
      // findChildViewById searches below rootView, not rootView itself, and returns null for an
      // absent id. The result is cast to the declared type here, so a view of another class throws
      // ClassCastException.
      CircularProgressView circularProgressView = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressView == null) {
        break missingId;
      }

      id = R.id.destaques;
      TextView destaques = ViewBindings.findChildViewById(rootView, id);
      if (destaques == null) {
        break missingId;
      }

      id = R.id.exo_controls;
      LinearLayout exoControls = ViewBindings.findChildViewById(rootView, id);
      if (exoControls == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageViewMovie;
      ImageView imageViewMovie = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMovie == null) {
        break missingId;
      }

      id = R.id.imageViewQuality;
      ImageView imageViewQuality = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQuality == null) {
        break missingId;
      }

      id = R.id.lineardados;
      RelativeLayout lineardados = ViewBindings.findChildViewById(rootView, id);
      if (lineardados == null) {
        break missingId;
      }

      id = R.id.movieDescription;
      LinearLayout movieDescription = ViewBindings.findChildViewById(rootView, id);
      if (movieDescription == null) {
        break missingId;
      }

      id = R.id.movieDetails;
      LinearLayout movieDetails = ViewBindings.findChildViewById(rootView, id);
      if (movieDetails == null) {
        break missingId;
      }

      id = R.id.movieHeader;
      LinearLayout movieHeader = ViewBindings.findChildViewById(rootView, id);
      if (movieHeader == null) {
        break missingId;
      }

      id = R.id.play;
      Button play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.recyclerViewEmAlta;
      RecyclerView recyclerViewEmAlta = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEmAlta == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      RelativeLayout scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textViewAno;
      TextView textViewAno = ViewBindings.findChildViewById(rootView, id);
      if (textViewAno == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDuracao;
      TextView textViewDuracao = ViewBindings.findChildViewById(rootView, id);
      if (textViewDuracao == null) {
        break missingId;
      }

      id = R.id.textViewGenero;
      TextView textViewGenero = ViewBindings.findChildViewById(rootView, id);
      if (textViewGenero == null) {
        break missingId;
      }

      id = R.id.textViewLogotipo;
      TextView textViewLogotipo = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogotipo == null) {
        break missingId;
      }

      id = R.id.voltar;
      Button voltar = ViewBindings.findChildViewById(rootView, id);
      if (voltar == null) {
        break missingId;
      }

      // Reached only after all 20 lookups succeed; the cast requires the layout root to be a
      // RelativeLayout.
      return new ActivityFilmesDetalhesBinding((RelativeLayout) rootView, circularProgressView,
          destaques, exoControls, imageViewBackground, imageViewMovie, imageViewQuality,
          lineardados, movieDescription, movieDetails, movieHeader, play, recyclerViewEmAlta,
          scrollView, scrollView2, textViewAno, textViewDescription, textViewDuracao,
          textViewGenero, textViewLogotipo, voltar);
    }
    // getResourceName gives package:id/entry, so a missing voltar button yields a message ending
    // in id/voltar. Since checks run in order, a layout lacking both destaques and voltar reports
    // only destaques.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
