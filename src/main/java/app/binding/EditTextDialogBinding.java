/*
 * Binds the dialog_edit_text layout, whose LinearLayout root must contain an AppCompatEditText
 * with the id editText. inflate creates the view tree and delegates to bind. bind throws a
 * NullPointerException naming editText if that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class EditTextDialogBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppCompatEditText editText;

  public EditTextDialogBinding(LinearLayout root,
      AppCompatEditText editText) {
    this.root = root;
    this.editText = editText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static EditTextDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditTextDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editText;
      // If the view with this id is not an AppCompatEditText, this cast throws ClassCastException
      // rather than the missing-view error.
      AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of any other type throws
      // ClassCastException.
      return new EditTextDialogBinding((LinearLayout) rootView, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
