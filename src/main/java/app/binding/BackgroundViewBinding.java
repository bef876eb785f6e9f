/*
 * Wraps an already inflated view together with its descendant that has the background id. bind
 * checks that descendant once, so callers can read both fields without null checks. There is no
 * inflate method, so the caller supplies the view tree.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class BackgroundViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View background;

  public BackgroundViewBinding(@NonNull View rootView, @NonNull View background) {
    this.rootView = rootView;
    this.background = background;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundViewBinding bind(@NonNull View rootView) {
    // A missing view ends binding with an exception that names its resource, rather than leaving
    // the field null.
    View background = ViewBindings.findChildViewById(rootView, R.id.background);
    if (background == null) {
      String missingId = rootView.getResources().getResourceName(R.id.background);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new BackgroundViewBinding(rootView, background);
  }
}
