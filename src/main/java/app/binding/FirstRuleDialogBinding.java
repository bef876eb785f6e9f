/*
 * Binds the dialog_first_rule layout: a Button and four TextViews under a RelativeLayout root.
 * inflate produces the view tree and passes its root to bind. bind checks the five children in a
 * set order and either constructs the binding or throws a NullPointerException naming the first id
 * it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class FirstRuleDialogBinding implements ViewBinding {
  public final RelativeLayout root;

  public final Button btnUnderstood;

  public final TextView tvRules2;

  public final TextView tvRules22;

  public final TextView tvRules3;

  public final TextView txtRules1;

  /**
   * Keeps each argument as passed without validation; only bind ensures they are all non-null.
   */
  public FirstRuleDialogBinding(RelativeLayout root, Button btnUnderstood,
      TextView tvRules2, TextView tvRules22, TextView tvRules3,
      TextView txtRules1) {
    this.root = root;
    this.btnUnderstood = btnUnderstood;
    this.tvRules2 = tvRules2;
    this.tvRules22 = tvRules22;
    this.tvRules3 = tvRules3;
    this.txtRules1 = txtRules1;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static FirstRuleDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, and parent is used only for layout params.
    // Manual attaching below needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_first_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, not layout position: btn_understood first and txt_rules_1 last. If
   * both are missing, the error names btn_understood.
   */
  public static FirstRuleDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_understood;
      // The cast runs before the null check, and a null result passes through it. A view of
      // another class with this id throws ClassCastException here instead.
      Button btnUnderstood = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnUnderstood == null) {
        break missingId;
      }

      id = R.id.tv_rules_2;
      TextView tvRules2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRules2 == null) {
        break missingId;
      }

      id = R.id.tv_rules_2_2;
      TextView tvRules22 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRules22 == null) {
        break missingId;
      }

      id = R.id.tv_rules_3;
      TextView tvRules3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRules3 == null) {
        break missingId;
      }

      id = R.id.txt_rules_1;
      TextView txtRules1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRules1 == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all five children are found.
      return new FirstRuleDialogBinding((RelativeLayout) rootView, btnUnderstood, tvRules2,
          tvRules22, tvRules3, txtRules1);
    }
    // The message gives the failed id's resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
