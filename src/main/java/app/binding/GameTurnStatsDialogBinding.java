/*
 * Gives typed access to the dialog_game_turn_stats layout: a RecyclerView and ten TextViews under
 * a RelativeLayout root. inflate creates the view tree and hands its root to bind. bind resolves
 * the eleven children in declaration order and either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find. The fields are final and are set
 * once, in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class GameTurnStatsDialogBinding implements ViewBinding {
  public final RelativeLayout root;

  /**
   * Only the view reference is held here; nothing in this class sets an adapter or layout manager
   * on it.
   */
  public final RecyclerView rvCards;

  public final TextView tvAccumulatedPoints;

  public final TextView tvAnnouncements;

  public final TextView tvCardLeft;

  public final TextView tvDescription;

  public final TextView tvOkay;

  public final TextView tvOpponentAnnouncementLabel;

  public final TextView tvOpponentAnnouncements;

  public final TextView tvOpponentBid;

  public final TextView tvTitle;

  public final TextView tvYouBid;

  /**
   * Copies the references in without checks; bind is the path that ensures each one is non-null.
   */
  public GameTurnStatsDialogBinding(RelativeLayout root,
      RecyclerView rvCards, TextView tvAccumulatedPoints,
      TextView tvAnnouncements, TextView tvCardLeft,
      TextView tvDescription, TextView tvOkay,
      TextView tvOpponentAnnouncementLabel,
      TextView tvOpponentAnnouncements, TextView tvOpponentBid,
      TextView tvTitle, TextView tvYouBid) {
    this.root = root;
    this.rvCards = rvCards;
    this.tvAccumulatedPoints = tvAccumulatedPoints;
    this.tvAnnouncements = tvAnnouncements;
    this.tvCardLeft = tvCardLeft;
    this.tvDescription = tvDescription;
    this.tvOkay = tvOkay;
    this.tvOpponentAnnouncementLabel = tvOpponentAnnouncementLabel;
    this.tvOpponentAnnouncements = tvOpponentAnnouncements;
    this.tvOpponentBid = tvOpponentBid;
    this.tvTitle = tvTitle;
    this.tvYouBid = tvYouBid;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static GameTurnStatsDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for the root's layout params. The manual attach
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_game_turn_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rv_cards is checked first and tv_you_bid last. A layout missing both is reported as missing
   * rv_cards.
   */
  public static GameTurnStatsDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_cards;
      // The cast runs before the null check, and null passes through it. A view of another class
      // with this id throws ClassCastException rather than the missing-view error.
      RecyclerView rvCards = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCards == null) {
        break missingId;
      }

      id = R.id.tv_accumulated_points;
      TextView tvAccumulatedPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedPoints == null) {
        break missingId;
      }

      id = R.id.tv_announcements;
      TextView tvAnnouncements = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncements == null) {
        break missingId;
      }

      id = R.id.tv_card_left;
      TextView tvCardLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCardLeft == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_okay;
      TextView tvOkay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOkay == null) {
        break missingId;
      }

      id = R.id.tv_opponent_announcement_label;
      TextView tvOpponentAnnouncementLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentAnnouncementLabel == null) {
        break missingId;
      }

      id = R.id.tv_opponent_announcements;
      TextView tvOpponentAnnouncements = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentAnnouncements == null) {
        break missingId;
      }

      id = R.id.tv_opponent_bid;
      TextView tvOpponentBid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentBid == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_you_bid;
      TextView tvYouBid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYouBid == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once all eleven children are found.
      return new GameTurnStatsDialogBinding((RelativeLayout) rootView, rvCards, tvAccumulatedPoints,
          tvAnnouncements, tvCardLeft, tvDescription, tvOkay, tvOpponentAnnouncementLabel,
          tvOpponentAnnouncements, tvOpponentBid, tvTitle, tvYouBid);
    }
    // Reached only through a break, with id holding the failed lookup. Its resource name replaces
    // the integer in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
