/*
 * Gives typed access to the two views of the activity_sports_fullscreen layout: a media3
 * PlayerView and a RecyclerView. The inflate overloads build the tree and pass its root to bind,
 * which requires both views and throws naming the first one it cannot find.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ActivitySportsFullscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names are the camel-case form of the layout ids, so this field maps to exoplayer_view
   * and fragmentContainer to fragment_container, which is typed RecyclerView.
   */
  @NonNull
  public final PlayerView exoplayerView;

  @NonNull
  public final RecyclerView fragmentContainer;

  private ActivitySportsFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerView exoplayerView, @NonNull RecyclerView fragmentContainer) {
    this.rootView = rootView;
    this.exoplayerView = exoplayerView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportsFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root rather than the parent. The parent only
    // shapes LayoutParams, and attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_sports_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsFullscreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.exoplayer_view;
      PlayerView exoplayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerView == null) {
        break missingId;
      }

      // Checked second, so it is reported only when exoplayer_view was found.
      id = R.id.fragment_container;
      RecyclerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivitySportsFullscreenBinding((RelativeLayout) rootView, exoplayerView,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
