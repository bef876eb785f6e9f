/*
 * Binds the hot-leaderboard dialog: the today, week and month texts, the opponent label, the
 * loading layout, the result list with its no-result layout, the close icon, a bottom text, and
 * the auth-required panel with register and sign-in buttons. inflate builds the view tree and bind
 * resolves all twelve child views, so a caller gets either every one of them or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Binds dialog_hot_leaderboard.
 */
public final class DialogHotLeaderboardBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView tvToday;

  public final TextView tvWeek;

  public final TextView tvMonth;

  public final TextView tvGameAgainst;

  public final RelativeLayout rlLoading;

  public final RecyclerView rvLeaderboard;

  public final LinearLayout llNoResult;

  public final ImageView ivClose;

  public final TextView tvBottomText;

  public final LinearLayout llAuthRequired;

  public final Button btnRegister;

  public final Button btnSignIn;

  /**
   * The constructor stores the views as given without checks; only the path through bind ensures
   * none of them is null.
   */
  public DialogHotLeaderboardBinding(LinearLayout root, TextView tvToday, TextView tvWeek, TextView tvMonth, TextView tvGameAgainst, RelativeLayout rlLoading, RecyclerView rvLeaderboard, LinearLayout llNoResult, ImageView ivClose, TextView tvBottomText, LinearLayout llAuthRequired, Button btnRegister, Button btnSignIn) {
    this.root = root;
    this.tvToday = tvToday;
    this.tvWeek = tvWeek;
    this.tvMonth = tvMonth;
    this.tvGameAgainst = tvGameAgainst;
    this.rlLoading = rlLoading;
    this.rvLeaderboard = rvLeaderboard;
    this.llNoResult = llNoResult;
    this.ivClose = ivClose;
    this.tvBottomText = tvBottomText;
    this.llAuthRequired = llAuthRequired;
    this.btnRegister = btnRegister;
    this.btnSignIn = btnSignIn;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static DialogHotLeaderboardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogHotLeaderboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout parameters;
    // the add happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_hot_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogHotLeaderboardBinding bind(View rootView) {
    int id;
    // id is assigned before each lookup, so when one returns null and break leaves the block, id
    // still holds that view's id for the message; lookups run in field order and stop at the first
    // missing view, so only that one is named.
    missingId: {
      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_game_against;
      TextView tvGameAgainst = ViewBindings.findChildViewById(rootView, id);
      if (tvGameAgainst == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      // The list is found like any other view; bind sets neither an adapter nor a layout manager
      // on it.
      id = R.id.rv_leaderboard;
      RecyclerView rvLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rvLeaderboard == null) {
        break missingId;
      }

      id = R.id.ll_no_result;
      LinearLayout llNoResult = ViewBindings.findChildViewById(rootView, id);
      if (llNoResult == null) {
        break missingId;
      }

      // dialog_premium uses the same iv_close id, but each lookup searches only under its own
      // rootView, so each binding finds its own close view.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_bottom_text;
      TextView tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      id = R.id.ll_auth_required;
      LinearLayout llAuthRequired = ViewBindings.findChildViewById(rootView, id);
      if (llAuthRequired == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      // Casting rootView assumes the dialog's root is a LinearLayout; any other root type fails
      // with ClassCastException.
      return new DialogHotLeaderboardBinding((LinearLayout) rootView, tvToday, tvWeek, tvMonth, tvGameAgainst, rlLoading, rvLeaderboard, llNoResult, ivClose, tvBottomText, llAuthRequired, btnRegister, btnSignIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first absent view, taken from the id left by
    // the lookups above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

