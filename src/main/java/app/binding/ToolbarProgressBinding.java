/*
 * Wraps an already inflated tree holding a progress bar, a toolbar, a ConstraintLayout and a text
 * view. Only bind is offered, so the caller inflates and attaches the tree. bind finds the four
 * children in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class ToolbarProgressBinding implements ViewBinding {
  /**
   * Kept as plain View, so a root of any class is accepted and returned unchanged by getRoot.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContent;

  @NonNull
  public final TextView tvSave;

  public ToolbarProgressBinding(@NonNull View rootView, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout toolbarContent, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The lookup matches at any depth below the root, not only among direct children, but it never
   * matches the root itself.
   */
  @NonNull
  public static ToolbarProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the missing view's id for the message;
      // with progress_bar absent, the error names it first.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content;
      ConstraintLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null, so every field is set; the root is
      // passed uncast.
      return new ToolbarProgressBinding(rootView, progressBar, toolbar, toolbarContent, tvSave);
    }
    // getResourceName turns the saved id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
