/*
 * Holds typed references to the nine views of the view_item_general_leaderboard layout, under a
 * ConstraintLayout root. inflate builds the tree from that layout and hands it to bind. bind looks
 * up each view by id, casts it, and fails on the first one that is absent; the constructor only
 * stores the results. Because bind checks every field, code that receives an instance can use any
 * field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class GeneralLeaderboardItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ConstraintLayout llNumber;

  @NonNull
  public final LinearLayout llPlayer;

  @NonNull
  public final TextView tvGamesLost;

  @NonNull
  public final TextView tvGamesWon;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPlayerName;

  public GeneralLeaderboardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCrown, @NonNull ImageView ivRank, @NonNull ImageView ivUserIcon,
      @NonNull ConstraintLayout llNumber, @NonNull LinearLayout llPlayer,
      @NonNull TextView tvGamesLost, @NonNull TextView tvGamesWon, @NonNull TextView tvNumber,
      @NonNull TextView tvPlayerName) {
    this.rootView = rootView;
    this.ivCrown = ivCrown;
    this.ivRank = ivRank;
    this.ivUserIcon = ivUserIcon;
    this.llNumber = llNumber;
    this.llPlayer = llPlayer;
    this.tvGamesLost = tvGamesLost;
    this.tvGamesWon = tvGamesWon;
    this.tvNumber = tvNumber;
    this.tvPlayerName = tvPlayerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent goes to the inflater only for layout parameters. Attaching is done by hand because
   * inflating with attachment returns the parent rather than the new root, and bind needs the
   * root. With attachToParent true, parent must be non-null or addView throws.
   */
  @NonNull
  public static GeneralLeaderboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_general_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view tree works as input if its root is a ConstraintLayout and it holds each id below with
   * the matching class. A wrong root type gives a ClassCastException at the constructor call; a
   * wrong child type gives one at the matching cast.
   */
  @NonNull
  public static GeneralLeaderboardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, so control reaches the throw below with id
    // still holding the lookup that failed. If both iv_crown and tv_number are absent, only
    // iv_crown is named.
    missingId: {
      id = R.id.iv_crown;
      ImageView ivCrown = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.ll_number;
      ConstraintLayout llNumber = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llNumber == null) {
        break missingId;
      }

      id = R.id.ll_player;
      LinearLayout llPlayer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPlayer == null) {
        break missingId;
      }

      id = R.id.tv_games_lost;
      TextView tvGamesLost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGamesLost == null) {
        break missingId;
      }

      id = R.id.tv_games_won;
      TextView tvGamesWon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGamesWon == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_player_name;
      TextView tvPlayerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      return new GeneralLeaderboardItemBinding((ConstraintLayout) rootView, ivCrown, ivRank,
          ivUserIcon, llNumber, llPlayer, tvGamesLost, tvGamesWon, tvNumber, tvPlayerName);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
