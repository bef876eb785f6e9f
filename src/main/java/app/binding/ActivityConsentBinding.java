/*
 * Gives the consent screen its root view as a FrameLayout; no children are looked up, so bind
 * cannot fail for a missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.cynetor.cards.R;

/**
 * The consent screen binds only its root; the consent form is shown over it.
 */
public final class ActivityConsentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The constructor is private, so instances come only from inflate or bind.
   */
  private ActivityConsentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsentBinding bind(@NonNull View rootView) {
    // The annotation does not stop a Java caller from passing null; this check throws a
    // NullPointerException naming the argument before the cast would.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityConsentBinding((FrameLayout) rootView);
  }
}
