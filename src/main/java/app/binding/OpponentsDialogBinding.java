/*
 * Binds the opponents dialog: one row container for each of the three CPU opponents and a cancel
 * text. bind checks Andrew, Linda, John, then cancel, in that order, so an exception names the
 * first missing one. Only the three-argument inflate is offered.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Binds dialog_opponents: the three CPU opponents and the cancel button.
 */
public final class OpponentsDialogBinding implements ViewBinding {
  public final LinearLayout root;

  public final LinearLayout llAndrew;

  public final LinearLayout llLinda;

  public final LinearLayout llJohn;

  public final TextView tvCancelOpponentsView;

  public OpponentsDialogBinding(LinearLayout root, LinearLayout llAndrew, LinearLayout llLinda,
      LinearLayout llJohn, TextView tvCancelOpponentsView) {
    this.root = root;
    this.llAndrew = llAndrew;
    this.llLinda = llLinda;
    this.llJohn = llJohn;
    this.tvCancelOpponentsView = tvCancelOpponentsView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static OpponentsDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; it is added only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_opponents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OpponentsDialogBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out on a null leaves the missing view's id for
    // the exception after the block.
    missingId: {
      id = R.id.ll_andrew;
      LinearLayout llAndrew = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAndrew == null) {
        break missingId;
      }

      id = R.id.ll_linda;
      LinearLayout llLinda = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLinda == null) {
        break missingId;
      }

      id = R.id.ll_john;
      LinearLayout llJohn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llJohn == null) {
        break missingId;
      }

      id = R.id.tv_cancel_opponents_view;
      TextView tvCancelOpponentsView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelOpponentsView == null) {
        break missingId;
      }

      // Casting rootView assumes the dialog's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new OpponentsDialogBinding((LinearLayout) rootView, llAndrew, llLinda, llJohn,
          tvCancelOpponentsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
