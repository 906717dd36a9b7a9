/*
 * Binds the modal_login layout: a LinearLayout root, three nested LinearLayouts, two EditTexts, a
 * TextView and a Button, all found by ID. Every inflate path ends in bind, which looks up the
 * seven children in a fixed order and throws as soon as one is absent, so a returned binding has
 * every field set. The resource IDs here use underscores, such as account_status_text, while the
 * fields use camel case.
 */
package com.minenia.unixplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minenia.unixplay.R;

public final class ModalLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountStatusText;

  @NonNull
  public final Button activateButton;

  @NonNull
  public final LinearLayout botoes;

  @NonNull
  public final LinearLayout campos;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final EditText usernameEditText;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ModalLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView accountStatusText,
      @NonNull Button activateButton, @NonNull LinearLayout botoes, @NonNull LinearLayout campos,
      @NonNull EditText passwordEditText, @NonNull LinearLayout rightLayout,
      @NonNull EditText usernameEditText) {
    this.rootView = rootView;
    this.accountStatusText = accountStatusText;
    this.activateButton = activateButton;
    this.botoes = botoes;
    this.campos = campos;
    this.passwordEditText = passwordEditText;
    this.rightLayout = rightLayout;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes have no container to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below because LayoutInflater returns the parent, not
    // the inflated root, when asked to attach.
    View root = inflater.inflate(R.layout.modal_login, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups stop at the first gap, so with both account_status_text and username_edit_text
    // missing, only account_status_text is named.
    missingId: {
      id = R.id.account_status_text;
      TextView accountStatusText = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusText == null) {
        break missingId;
      }

      id = R.id.activate_button;
      Button activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.botoes;
      // Container views are required like the rest: a layout lacking botoes fails bind even when
      // every other child exists.
      LinearLayout botoes = ViewBindings.findChildViewById(rootView, id);
      if (botoes == null) {
        break missingId;
      }

      id = R.id.campos;
      LinearLayout campos = ViewBindings.findChildViewById(rootView, id);
      if (campos == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.username_edit_text;
      EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type throws ClassCastException after all
      // children were found.
      return new ModalLoginBinding((LinearLayout) rootView, accountStatusText, activateButton,
          botoes, campos, passwordEditText, rightLayout, usernameEditText);
    }
    // Reached only through a break, so id holds the first missing ID, e.g.
    // "com.minenia.unixplay:id/username_edit_text" when only that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
