/*
 * Gathers the fragment_player_statistics views into one object: a stats card, label and value text
 * views for accumulated XP and played games, text views for games won and win percentage, and two
 * dividers. inflate builds the tree and passes it to bind. bind checks the nine children in order
 * and either returns a complete instance or throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class FragmentPlayerStatisticsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to ConstraintLayout, so the layout's top element
   * must have that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvPlayerStats;

  @NonNull
  public final TextView tvAccumulatedXp;

  @NonNull
  public final TextView tvAccumulatedXpValue;

  @NonNull
  public final TextView tvGamesWon;

  @NonNull
  public final TextView tvPlayedGames;

  @NonNull
  public final TextView tvPlayedGamesValue;

  @NonNull
  public final TextView tvWinPercentage;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  /**
   * Accepts views as given and checks none of them for null, so only bind's lookups back the
   * NonNull annotations.
   */
  public FragmentPlayerStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvPlayerStats, @NonNull TextView tvAccumulatedXp,
      @NonNull TextView tvAccumulatedXpValue, @NonNull TextView tvGamesWon,
      @NonNull TextView tvPlayedGames, @NonNull TextView tvPlayedGamesValue,
      @NonNull TextView tvWinPercentage, @NonNull View viewDivider1, @NonNull View viewDivider2) {
    this.rootView = rootView;
    this.cvPlayerStats = cvPlayerStats;
    this.tvAccumulatedXp = tvAccumulatedXp;
    this.tvAccumulatedXpValue = tvAccumulatedXpValue;
    this.tvGamesWon = tvGamesWon;
    this.tvPlayedGames = tvPlayedGames;
    this.tvPlayedGamesValue = tvPlayedGamesValue;
    this.tvWinPercentage = tvWinPercentage;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only this three-argument form. Passing a real parent with attachToParent false
   * gives matching layout params without attaching the root.
   */
  @NonNull
  public static FragmentPlayerStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent instead of the layout root, and bind
    // would then search the wrong tree; attaching separately avoids that.
    View root = inflater.inflate(R.layout.fragment_player_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerStatisticsBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cv_player_stats;
      // The target type comes from the variable, so a cv_player_stats view that is not a CardView
      // throws ClassCastException instead of taking the missing-id path.
      CardView cvPlayerStats = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayerStats == null) {
        break missingId;
      }

      id = R.id.tv_accumulated_xp;
      TextView tvAccumulatedXp = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedXp == null) {
        break missingId;
      }

      id = R.id.tv_accumulated_xp_value;
      TextView tvAccumulatedXpValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedXpValue == null) {
        break missingId;
      }

      id = R.id.tv_games_won;
      TextView tvGamesWon = ViewBindings.findChildViewById(rootView, id);
      if (tvGamesWon == null) {
        break missingId;
      }

      id = R.id.tv_played_games;
      TextView tvPlayedGames = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayedGames == null) {
        break missingId;
      }

      id = R.id.tv_played_games_value;
      TextView tvPlayedGamesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayedGamesValue == null) {
        break missingId;
      }

      // Example: if tv_win_percentage alone is missing, six lookups succeed and id is set to
      // tv_win_percentage. The break then skips the two divider lookups, and that id is reported.
      id = R.id.tv_win_percentage;
      TextView tvWinPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvWinPercentage == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The TextView arguments share a type, so they
      // must stay in constructor order or fields get the wrong view with no error.
      return new FragmentPlayerStatisticsBinding((ConstraintLayout) rootView, cvPlayerStats,
          tvAccumulatedXp, tvAccumulatedXpValue, tvGamesWon, tvPlayedGames, tvPlayedGamesValue,
          tvWinPercentage, viewDivider1, viewDivider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
