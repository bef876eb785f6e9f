/*
 * Gives callers typed access to the views of the dialog_bid layout, so they need no repeated
 * lookups. inflate builds the view tree from that layout and passes its root to bind. bind looks
 * up thirteen required child views in a fixed order. It then either builds a fully populated
 * instance or throws a NullPointerException naming the first id it could not find. Every field is
 * final and is set once, in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class BidDialogBinding implements ViewBinding {
  /**
   * The layout's top view, which bind casts to RelativeLayout; getRoot hands back this same
   * reference.
   */
  public final RelativeLayout root;

  public final TextView btn1;

  public final TextView btn2;

  public final TextView btn3;

  public final TextView btn4;

  public final TextView btnPass;

  public final LinearLayout llBtn1;

  public final LinearLayout llBtn2;

  public final LinearLayout llBtn3;

  public final LinearLayout llBtn4;

  public final LinearLayout llBtnPass;

  public final TextView tvCancelBidView;

  public final TextView tvDescription;

  public final TextView tvTitle;

  /**
   * Stores each reference as given and does no null checks. Only bind guarantees that every
   * argument is non-null, so anyone calling this directly must pass real views.
   */
  public BidDialogBinding(RelativeLayout root, TextView btn1,
      TextView btn2, TextView btn3, TextView btn4,
      TextView btnPass, LinearLayout llBtn1, LinearLayout llBtn2,
      LinearLayout llBtn3, LinearLayout llBtn4, LinearLayout llBtnPass,
      TextView tvCancelBidView, TextView tvDescription,
      TextView tvTitle) {
    this.root = root;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btnPass = btnPass;
    this.llBtn1 = llBtn1;
    this.llBtn2 = llBtn2;
    this.llBtn3 = llBtn3;
    this.llBtn4 = llBtn4;
    this.llBtnPass = llBtnPass;
    this.tvCancelBidView = tvCancelBidView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static BidDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true. In that
    // call, parent only lets the inflater build layout params for the new root. Attaching is done
    // by hand below, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_bid, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here, before any binding takes place.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: the five text buttons, then the five rows that wrap them, then the
   * three remaining text views. Only the earliest missing id in that order is reported, even if
   * several are absent.
   */
  public static BidDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view whose lookup
      // failed.
      id = R.id.btn_1;
      // The cast is applied before the null check, and casting null succeeds. An absent view
      // therefore reaches the check below, while a view of the wrong class throws
      // ClassCastException on this line instead.
      TextView btn1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      TextView btn2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      TextView btn3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_4;
      TextView btn4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_pass;
      TextView btnPass = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPass == null) {
        break missingId;
      }

      id = R.id.ll_btn_1;
      LinearLayout llBtn1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBtn1 == null) {
        break missingId;
      }

      id = R.id.ll_btn_2;
      LinearLayout llBtn2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBtn2 == null) {
        break missingId;
      }

      id = R.id.ll_btn_3;
      LinearLayout llBtn3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBtn3 == null) {
        break missingId;
      }

      id = R.id.ll_btn_4;
      LinearLayout llBtn4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBtn4 == null) {
        break missingId;
      }

      id = R.id.ll_btn_pass;
      LinearLayout llBtnPass = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBtnPass == null) {
        break missingId;
      }

      id = R.id.tv_cancel_bid_view;
      TextView tvCancelBidView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelBidView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only after all thirteen children are found. A top view that is not a
      // RelativeLayout therefore throws ClassCastException only when the layout is otherwise
      // complete.
      return new BidDialogBinding((RelativeLayout) rootView, btn1, btn2, btn3, btn4, btnPass,
          llBtn1, llBtn2, llBtn3, llBtn4, llBtnPass, tvCancelBidView, tvDescription, tvTitle);
    }
    // Converts the integer id into its package:type/entry resource name, so the message names
    // btn_pass rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
