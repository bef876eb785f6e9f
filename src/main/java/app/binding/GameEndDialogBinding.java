/*
 * Gives typed access to the dialog_game_end layout: a button, a ConstraintLayout, an
 * ExperiencePoints view, an image, a wrapper row and seven TextViews under a RelativeLayout root.
 * inflate creates the view tree and passes its root to bind. bind resolves the twelve children in
 * declaration order and either returns a complete binding or throws a NullPointerException naming
 * the first id it could not find. Every field is final and is filled once, in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.ExperiencePoints;

public final class GameEndDialogBinding implements ViewBinding {
  public final RelativeLayout root;

  public final AppCompatButton btnNewGame;

  public final ConstraintLayout clNextRank;

  /**
   * Typed as the app's ExperiencePoints view. bind casts to it, so the view with this id must be
   * an ExperiencePoints or a subclass of it.
   */
  public final ExperiencePoints experiencePoints;

  public final ImageView ivNextRank;

  public final LinearLayout llNextRankWrapper;

  public final TextView tvAuthRequired;

  public final TextView tvDescription;

  public final TextView tvRankName;

  public final TextView tvScore;

  public final TextView tvTitle;

  public final TextView tvWinLossRatio;

  public final TextView tvWinLossStats;

  /**
   * Does no null checks. Going through bind ensures all twelve children and the root are present,
   * while direct calls rely on the caller to ensure this.
   */
  public GameEndDialogBinding(RelativeLayout root, AppCompatButton btnNewGame,
      ConstraintLayout clNextRank, ExperiencePoints experiencePoints,
      ImageView ivNextRank, LinearLayout llNextRankWrapper,
      TextView tvAuthRequired, TextView tvDescription,
      TextView tvRankName, TextView tvScore, TextView tvTitle,
      TextView tvWinLossRatio, TextView tvWinLossStats) {
    this.root = root;
    this.btnNewGame = btnNewGame;
    this.clNextRank = clNextRank;
    this.experiencePoints = experiencePoints;
    this.ivNextRank = ivNextRank;
    this.llNextRankWrapper = llNextRankWrapper;
    this.tvAuthRequired = tvAuthRequired;
    this.tvDescription = tvDescription;
    this.tvRankName = tvRankName;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.tvWinLossRatio = tvWinLossRatio;
    this.tvWinLossStats = tvWinLossStats;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static GameEndDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. Passing parent only affects the root's layout
    // params, and the branch below attaches the view by hand.
    View root = inflater.inflate(R.layout.dialog_game_end, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The twelve lookups stop at the first failure. If tv_score and tv_title are both missing, the
   * error names tv_score because it is checked first.
   */
  public static GameEndDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_new_game;
      // id is updated before every lookup; this is what lets the shared throw below report the
      // exact id that failed.
      AppCompatButton btnNewGame = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNewGame == null) {
        break missingId;
      }

      id = R.id.cl_next_rank;
      ConstraintLayout clNextRank = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clNextRank == null) {
        break missingId;
      }

      id = R.id.experience_points;
      // The cast happens before the null check. A missing view passes through as null and reaches
      // the check, while a view of another class throws ClassCastException on this line.
      ExperiencePoints experiencePoints = (ExperiencePoints) ViewBindings.findChildViewById(rootView, id);
      if (experiencePoints == null) {
        break missingId;
      }

      id = R.id.iv_next_rank;
      ImageView ivNextRank = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNextRank == null) {
        break missingId;
      }

      id = R.id.ll_next_rank_wrapper;
      LinearLayout llNextRankWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llNextRankWrapper == null) {
        break missingId;
      }

      id = R.id.tv_auth_required;
      TextView tvAuthRequired = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthRequired == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_rank_name;
      TextView tvRankName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRankName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_win_loss_ratio;
      TextView tvWinLossRatio = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWinLossRatio == null) {
        break missingId;
      }

      id = R.id.tv_win_loss_stats;
      TextView tvWinLossStats = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWinLossStats == null) {
        break missingId;
      }

      // The root cast comes last, so a top view that is not a RelativeLayout is detected only when
      // every child exists.
      return new GameEndDialogBinding((RelativeLayout) rootView, btnNewGame, clNextRank,
          experiencePoints, ivNextRank, llNextRankWrapper, tvAuthRequired, tvDescription, tvRankName,
          tvScore, tvTitle, tvWinLossRatio, tvWinLossStats);
    }
    // Only a break reaches this point, and id then holds the failed lookup's id. The
    // NullPointerException message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
