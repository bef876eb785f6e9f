/*
 * Gives typed references to the views of one RelativeLayout-rooted layout. inflate builds the tree
 * and passes its root to bind, which looks up three children and reuses the cast root for a fourth
 * field. A missing child ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLogo;

  /**
   * The same object as rootView; both fields hold the cast root.
   */
  @NonNull
  public final RelativeLayout splashLayout;

  @NonNull
  public final TextView tvInternetConnection;

  @NonNull
  public final TextView tvVersion;

  public SplashBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLogo,
      @NonNull RelativeLayout splashLayout, @NonNull TextView tvInternetConnection,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.llLogo = llLogo;
    this.splashLayout = splashLayout;
    this.tvInternetConnection = tvInternetConnection;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent but false gives the root layout params without attaching it, so the
    // inflated root itself comes back.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_logo;
      LinearLayout llLogo = ViewBindings.findChildViewById(rootView, id);
      if (llLogo == null) {
        break missingId;
      }

      // The root fills this field because the child lookup searches only below the root. This cast
      // runs after the ll_logo check but before the other lookups, so a non-RelativeLayout root
      // whose ll_logo is present throws ClassCastException even if later children are missing.
      RelativeLayout splashLayout = (RelativeLayout) rootView;

      id = R.id.tv_internet_connection;
      TextView tvInternetConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvInternetConnection == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new SplashBinding((RelativeLayout) rootView, llLogo, splashLayout,
          tvInternetConnection, tvVersion);
    }
    // Reached only through a break, with id still holding the first absent child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
