/*
 * Binds the dialog_feedback layout: two Buttons, an EditText and a plain View under a
 * RelativeLayout root. inflate builds the view tree and hands its root to bind. bind resolves the
 * four children in order and returns a binding or throws a NullPointerException naming the first
 * id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class FeedbackDialogBinding implements ViewBinding {
  public final RelativeLayout root;

  public final Button btnCancel;

  public final Button btnSend;

  public final EditText etMessage;

  /**
   * Typed only as View, so any view class with this id is accepted.
   */
  public final View verticalMargin;

  /**
   * Stores the references unchecked; bind is what ensures none of them is null.
   */
  public FeedbackDialogBinding(RelativeLayout root, Button btnCancel,
      Button btnSend, EditText etMessage, View verticalMargin) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.verticalMargin = verticalMargin;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static FeedbackDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached. When attachToParent is true, the view is added to parent
    // below, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedbackDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.vertical_margin;
      // Unlike the other lookups, this one has no cast; only the presence of the view is checked.
      View verticalMargin = ViewBindings.findChildViewById(rootView, id);
      if (verticalMargin == null) {
        break missingId;
      }

      // The RelativeLayout cast on rootView is applied only after all four children are found.
      return new FeedbackDialogBinding((RelativeLayout) rootView, btnCancel, btnSend, etMessage,
          verticalMargin);
    }
    // For example, if both buttons exist but et_message does not, id still holds et_message here
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
