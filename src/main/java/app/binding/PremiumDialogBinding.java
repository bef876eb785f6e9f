/*
 * Binds dialog_premium to three fields besides the root: the group shown to guests, the group
 * shown to signed-in users and the close view. bind resolves them in that order and throws naming
 * the first one missing; nothing inside the two groups is resolved here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Holds the views of dialog_premium: the close button and the signed-in and guest groups (their
 * buttons are looked up by PremiumDialogFragment).
 */
public final class PremiumDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clNoAuth;

  @NonNull
  public final ConstraintLayout clWithAuth;

  /**
   * ivClose is typed as View, so any view type under iv_close binds, and callers get only View
   * members without a cast.
   */
  @NonNull
  public final View ivClose;

  public PremiumDialogBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clNoAuth,
      @NonNull ConstraintLayout clWithAuth, @NonNull View ivClose) {
    this.rootView = rootView;
    this.clNoAuth = clNoAuth;
    this.clWithAuth = clWithAuth;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout parameters;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a null result breaks out with that view's id ready for
    // the exception message.
    missingId: {
      id = R.id.cl_no_auth;
      ConstraintLayout clNoAuth = ViewBindings.findChildViewById(rootView, id);
      if (clNoAuth == null) {
        break missingId;
      }

      id = R.id.cl_with_auth;
      ConstraintLayout clWithAuth = ViewBindings.findChildViewById(rootView, id);
      if (clWithAuth == null) {
        break missingId;
      }

      id = R.id.iv_close;
      View ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Casting rootView assumes the dialog's root is a RelativeLayout; any other root type fails
      // with ClassCastException.
      return new PremiumDialogBinding((RelativeLayout) rootView, clNoAuth, clWithAuth, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
