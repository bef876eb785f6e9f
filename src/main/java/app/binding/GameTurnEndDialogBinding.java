/*
 * Gives typed access to the dialog_game_turn_end layout: a Button, two ScoreView views and twelve
 * TextViews under a RelativeLayout root. inflate builds the view tree from the layout and passes
 * its root to bind. bind resolves the fourteen children one by one in declaration order. It either
 * constructs the binding with every reference set or throws a NullPointerException naming the
 * first id it could not find. Every field is final and assigned once, in the constructor.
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
import ro.cynetor.cards.views.ScoreView;

public final class GameTurnEndDialogBinding implements ViewBinding {
  public final RelativeLayout root;

  public final Button btnContinue;

  public final TextView tvAccumulatedPoints;

  /**
   * Typed as the app's ScoreView, although its name begins with tv. bind casts the view found
   * under this id to ScoreView, so that view must be a ScoreView or a subclass.
   */
  public final ScoreView tvCurrentPlayerScore;

  public final TextView tvDescription;

  public final TextView tvOppAccumulatedPoints;

  public final TextView tvOppRequiredPoints;

  public final TextView tvOpponentMade;

  public final TextView tvOpponentPlayerBid;

  /**
   * Like tvCurrentPlayerScore, this field is bound as a ScoreView, not a TextView.
   */
  public final ScoreView tvOpponentPlayerScore;

  public final TextView tvOpponentPointCount;

  public final TextView tvPointCount;

  public final TextView tvRequiredPoints;

  public final TextView tvYouBid;

  public final TextView tvYouMade;

  /**
   * Stores the fifteen references unchecked. Only construction through bind ensures that none of
   * them is null.
   */
  public GameTurnEndDialogBinding(RelativeLayout root, Button btnContinue,
      TextView tvAccumulatedPoints, ScoreView tvCurrentPlayerScore,
      TextView tvDescription, TextView tvOppAccumulatedPoints,
      TextView tvOppRequiredPoints, TextView tvOpponentMade,
      TextView tvOpponentPlayerBid, ScoreView tvOpponentPlayerScore,
      TextView tvOpponentPointCount, TextView tvPointCount,
      TextView tvRequiredPoints, TextView tvYouBid, TextView tvYouMade) {
    this.root = root;
    this.btnContinue = btnContinue;
    this.tvAccumulatedPoints = tvAccumulatedPoints;
    this.tvCurrentPlayerScore = tvCurrentPlayerScore;
    this.tvDescription = tvDescription;
    this.tvOppAccumulatedPoints = tvOppAccumulatedPoints;
    this.tvOppRequiredPoints = tvOppRequiredPoints;
    this.tvOpponentMade = tvOpponentMade;
    this.tvOpponentPlayerBid = tvOpponentPlayerBid;
    this.tvOpponentPlayerScore = tvOpponentPlayerScore;
    this.tvOpponentPointCount = tvOpponentPointCount;
    this.tvPointCount = tvPointCount;
    this.tvRequiredPoints = tvRequiredPoints;
    this.tvYouBid = tvYouBid;
    this.tvYouMade = tvYouMade;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static GameTurnEndDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the returned view is the layout's own
    // root. parent, if given, only supplies layout params for that root.
    View root = inflater.inflate(R.layout.dialog_game_turn_end, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflating, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in declaration order, from btn_continue to tv_you_made. If tv_point_count and
   * tv_you_bid are both missing, tv_point_count is reported because it comes first. At most one
   * missing id appears in the error.
   */
  public static GameTurnEndDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so at a break it names the view that failed.
      id = R.id.btn_continue;
      Button btnContinue = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tv_accumulated_points;
      TextView tvAccumulatedPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedPoints == null) {
        break missingId;
      }

      id = R.id.tv_current_player_score;
      // A null result passes the ScoreView cast and is caught by the check below. A non-ScoreView
      // view under this id throws ClassCastException here instead.
      ScoreView tvCurrentPlayerScore = (ScoreView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPlayerScore == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_opp_accumulated_points;
      TextView tvOppAccumulatedPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOppAccumulatedPoints == null) {
        break missingId;
      }

      id = R.id.tv_opp_required_points;
      TextView tvOppRequiredPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOppRequiredPoints == null) {
        break missingId;
      }

      id = R.id.tv_opponent_made;
      TextView tvOpponentMade = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentMade == null) {
        break missingId;
      }

      id = R.id.tv_opponent_player_bid;
      TextView tvOpponentPlayerBid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentPlayerBid == null) {
        break missingId;
      }

      id = R.id.tv_opponent_player_score;
      ScoreView tvOpponentPlayerScore = (ScoreView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentPlayerScore == null) {
        break missingId;
      }

      id = R.id.tv_opponent_point_count;
      TextView tvOpponentPointCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentPointCount == null) {
        break missingId;
      }

      id = R.id.tv_point_count;
      TextView tvPointCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPointCount == null) {
        break missingId;
      }

      id = R.id.tv_required_points;
      TextView tvRequiredPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredPoints == null) {
        break missingId;
      }

      id = R.id.tv_you_bid;
      TextView tvYouBid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYouBid == null) {
        break missingId;
      }

      id = R.id.tv_you_made;
      TextView tvYouMade = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYouMade == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all fourteen children resolve. A root of the
      // wrong type therefore fails only when the layout is otherwise complete.
      return new GameTurnEndDialogBinding((RelativeLayout) rootView, btnContinue,
          tvAccumulatedPoints, tvCurrentPlayerScore, tvDescription, tvOppAccumulatedPoints,
          tvOppRequiredPoints, tvOpponentMade, tvOpponentPlayerBid, tvOpponentPlayerScore,
          tvOpponentPointCount, tvPointCount, tvRequiredPoints, tvYouBid, tvYouMade);
    }
    // Converts the failed id into its resource name for the message, so a missing tv_you_made is
    // reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
