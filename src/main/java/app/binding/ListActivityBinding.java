/*
 * Binds the activity_list layout: a search field, a clear-search icon, a toolbar and a
 * RecyclerView under a ConstraintLayout root. Either inflate overload builds the tree and passes
 * it to bind. bind resolves and casts each view and throws if any is absent, so a returned
 * instance has all four fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.EditTextSearch;

public final class ListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditTextSearch etSearch;

  @NonNull
  public final ImageView ivClearSearch;

  @NonNull
  public final Toolbar listToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  public ListActivityBinding(@NonNull ConstraintLayout rootView, @NonNull EditTextSearch etSearch,
      @NonNull ImageView ivClearSearch, @NonNull Toolbar listToolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClearSearch = ivClearSearch;
    this.listToolbar = listToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form for a root with no parent; it never attaches, so the caller must place
   * getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attachment returns the new root, which bind needs; the parent, if given,
    // supplies layout parameters. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_search;
      // The et_search view must be an EditTextSearch or a subclass of it; a plain EditText at that
      // id would fail this cast.
      EditTextSearch etSearch = (EditTextSearch) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear_search;
      ImageView ivClearSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearSearch == null) {
        break missingId;
      }

      id = R.id.list_toolbar;
      Toolbar listToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (listToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast means bind accepts only a tree whose top view is a ConstraintLayout.
      return new ListActivityBinding((ConstraintLayout) rootView, etSearch, ivClearSearch,
          listToolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
