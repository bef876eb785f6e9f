/*
 * Gives typed references to a ConstraintLayout-rooted layout holding a Toolbar and a WebView.
 * inflate builds the tree, and bind reuses the cast root as one field and looks up the other two
 * children. A missing child ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView; both fields hold the cast root.
   */
  @NonNull
  public final ConstraintLayout vClWebView;

  @NonNull
  public final Toolbar vTbToolbar;

  @NonNull
  public final WebView vWvWebView;

  public WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout vClWebView,
      @NonNull Toolbar vTbToolbar, @NonNull WebView vWvWebView) {
    this.rootView = rootView;
    this.vClWebView = vClWebView;
    this.vTbToolbar = vTbToolbar;
    this.vWvWebView = vWvWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent but false gives the root layout params without attaching it, so inflate
    // returns the root itself.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root fills this field because the child lookup never examines the root itself. This
      // cast runs before any lookup, so a root of another class throws ClassCastException before
      // any missing child can be reported.
      ConstraintLayout vClWebView = (ConstraintLayout) rootView;

      // The field names differ from the ids being looked up, so renaming the toolbar or webView id
      // in the layout means changing the constant here, not the field.
      id = R.id.toolbar;
      Toolbar vTbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vTbToolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView vWvWebView = ViewBindings.findChildViewById(rootView, id);
      if (vWvWebView == null) {
        break missingId;
      }

      return new WebViewBinding((ConstraintLayout) rootView, vClWebView, vTbToolbar, vWvWebView);
    }
    // Reached only through a break; if only the WebView is absent, the message shows the name of
    // the webView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
