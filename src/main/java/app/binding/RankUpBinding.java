/*
 * Binds the rank-up dialog: the earned rank's image and name, a congratulations text, a next-rank
 * wrapper with its own image and name views, and the new-game button. inflate builds the tree and
 * bind resolves the seven child views in field order, failing on the first absent one. No
 * one-argument inflate exists, so callers always give a parent argument, even if null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Binds dialog_rank_up: the rank just earned, the next rank and the new-game button.
 */
public final class RankUpBinding implements ViewBinding {
  public final LinearLayout root;

  public final ImageView ivRank;

  public final TextView tvRankName;

  public final TextView tvCongratulations;

  public final LinearLayout llNextRankWrapper;

  public final ImageView ivNextRank;

  public final TextView tvNextRankName;

  public final Button btnNewGame;

  /**
   * The constructor stores the views without checks; only the path through bind ensures none of
   * them is null.
   */
  public RankUpBinding(LinearLayout root, ImageView ivRank, TextView tvRankName, TextView tvCongratulations, LinearLayout llNextRankWrapper, ImageView ivNextRank, TextView tvNextRankName, Button btnNewGame) {
    this.root = root;
    this.ivRank = ivRank;
    this.tvRankName = tvRankName;
    this.tvCongratulations = tvCongratulations;
    this.llNextRankWrapper = llNextRankWrapper;
    this.ivNextRank = ivNextRank;
    this.tvNextRankName = tvNextRankName;
    this.btnNewGame = btnNewGame;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RankUpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching picks up its layout parameters; attaching happens
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rank_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RankUpBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so when a view is absent, break leaves its id behind for the
    // message; later views are not checked once one is missing.
    missingId: {
      id = R.id.iv_rank;
      ImageView ivRank = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.tv_rank_name;
      TextView tvRankName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRankName == null) {
        break missingId;
      }

      id = R.id.tv_congratulations;
      TextView tvCongratulations = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCongratulations == null) {
        break missingId;
      }

      id = R.id.ll_next_rank_wrapper;
      LinearLayout llNextRankWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llNextRankWrapper == null) {
        break missingId;
      }

      id = R.id.iv_next_rank;
      ImageView ivNextRank = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNextRank == null) {
        break missingId;
      }

      id = R.id.tv_next_rank_name;
      TextView tvNextRankName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNextRankName == null) {
        break missingId;
      }

      id = R.id.btn_new_game;
      Button btnNewGame = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNewGame == null) {
        break missingId;
      }

      // Casting rootView assumes the dialog's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new RankUpBinding((LinearLayout) rootView, ivRank, tvRankName, tvCongratulations, llNextRankWrapper, ivNextRank, tvNextRankName, btnNewGame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name comes from the id of the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
