/*
 * Gives typed references to the 29 child views of a tree that has already been inflated elsewhere,
 * since this class offers bind but no inflate. bind looks up each child in a fixed order and stops
 * at the first absent one with a NullPointerException naming its id. Otherwise it passes every
 * child, with the untouched root, to the constructor. The root stays a plain View, so no cast can
 * fail on it. The children are two guidelines, a card, two dividers, and three groups of eight
 * views sharing a name prefix: one image and seven text views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * This binding can only wrap an existing tree; inflating and attaching it are up to the caller.
 */
public final class StatsBinding implements ViewBinding {
  /**
   * Kept as View rather than a layout class, so bind accepts a root of any class and getRoot
   * returns exactly what was passed in.
   */
  @NonNull
  public final View rootView;

  /**
   * A Guideline only positions other views in a ConstraintLayout, yet it is required here like any
   * other child, so bind fails if it is absent.
   */
  @NonNull
  public final Guideline contentLeftGuidLine;

  @NonNull
  public final CardView cvPlayedGames;

  /**
   * Each name prefix has one ImageView and seven TextViews: a bare-prefix text view, then three
   * pairs for games lost, games won and win percentage, where the second member of each pair has a
   * Value suffix.
   */
  @NonNull
  public final ImageView ivAndrew;

  @NonNull
  public final ImageView ivJohn;

  @NonNull
  public final ImageView ivLinda;

  @NonNull
  public final Guideline statsValuesGuidLine;

  @NonNull
  public final TextView tvAndrew;

  @NonNull
  public final TextView tvAndrewGamesLost;

  @NonNull
  public final TextView tvAndrewGamesLostValue;

  @NonNull
  public final TextView tvAndrewGamesWon;

  @NonNull
  public final TextView tvAndrewGamesWonValue;

  @NonNull
  public final TextView tvAndrewWinPercentage;

  @NonNull
  public final TextView tvAndrewWinPercentageValue;

  @NonNull
  public final TextView tvJohn;

  @NonNull
  public final TextView tvJohnGamesLost;

  @NonNull
  public final TextView tvJohnGamesLostValue;

  @NonNull
  public final TextView tvJohnGamesWon;

  @NonNull
  public final TextView tvJohnGamesWonValue;

  @NonNull
  public final TextView tvJohnWinPercentage;

  @NonNull
  public final TextView tvJohnWinPercentageValue;

  @NonNull
  public final TextView tvLinda;

  @NonNull
  public final TextView tvLindaGamesLost;

  @NonNull
  public final TextView tvLindaGamesLostValue;

  @NonNull
  public final TextView tvLindaGamesWon;

  @NonNull
  public final TextView tvLindaGamesWonValue;

  @NonNull
  public final TextView tvLindaWinPercentage;

  @NonNull
  public final TextView tvLindaWinPercentageValue;

  /**
   * Both dividers are plain View, so any view class with these ids satisfies bind.
   */
  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  /**
   * With 30 parameters, most of them TextView, a swapped argument still compiles. Keep the order
   * identical to the field list and to the call in bind. Nothing here checks for null, so only
   * bind guarantees non-null fields.
   */
  public StatsBinding(@NonNull View rootView, @NonNull Guideline contentLeftGuidLine,
      @NonNull CardView cvPlayedGames, @NonNull ImageView ivAndrew, @NonNull ImageView ivJohn,
      @NonNull ImageView ivLinda, @NonNull Guideline statsValuesGuidLine, @NonNull TextView tvAndrew,
      @NonNull TextView tvAndrewGamesLost, @NonNull TextView tvAndrewGamesLostValue,
      @NonNull TextView tvAndrewGamesWon, @NonNull TextView tvAndrewGamesWonValue,
      @NonNull TextView tvAndrewWinPercentage, @NonNull TextView tvAndrewWinPercentageValue,
      @NonNull TextView tvJohn, @NonNull TextView tvJohnGamesLost,
      @NonNull TextView tvJohnGamesLostValue, @NonNull TextView tvJohnGamesWon,
      @NonNull TextView tvJohnGamesWonValue, @NonNull TextView tvJohnWinPercentage,
      @NonNull TextView tvJohnWinPercentageValue, @NonNull TextView tvLinda,
      @NonNull TextView tvLindaGamesLost, @NonNull TextView tvLindaGamesLostValue,
      @NonNull TextView tvLindaGamesWon, @NonNull TextView tvLindaGamesWonValue,
      @NonNull TextView tvLindaWinPercentage, @NonNull TextView tvLindaWinPercentageValue,
      @NonNull View viewDivider1, @NonNull View viewDivider2) {
    this.rootView = rootView;
    this.contentLeftGuidLine = contentLeftGuidLine;
    this.cvPlayedGames = cvPlayedGames;
    this.ivAndrew = ivAndrew;
    this.ivJohn = ivJohn;
    this.ivLinda = ivLinda;
    this.statsValuesGuidLine = statsValuesGuidLine;
    this.tvAndrew = tvAndrew;
    this.tvAndrewGamesLost = tvAndrewGamesLost;
    this.tvAndrewGamesLostValue = tvAndrewGamesLostValue;
    this.tvAndrewGamesWon = tvAndrewGamesWon;
    this.tvAndrewGamesWonValue = tvAndrewGamesWonValue;
    this.tvAndrewWinPercentage = tvAndrewWinPercentage;
    this.tvAndrewWinPercentageValue = tvAndrewWinPercentageValue;
    this.tvJohn = tvJohn;
    this.tvJohnGamesLost = tvJohnGamesLost;
    this.tvJohnGamesLostValue = tvJohnGamesLostValue;
    this.tvJohnGamesWon = tvJohnGamesWon;
    this.tvJohnGamesWonValue = tvJohnGamesWonValue;
    this.tvJohnWinPercentage = tvJohnWinPercentage;
    this.tvJohnWinPercentageValue = tvJohnWinPercentageValue;
    this.tvLinda = tvLinda;
    this.tvLindaGamesLost = tvLindaGamesLost;
    this.tvLindaGamesLostValue = tvLindaGamesLostValue;
    this.tvLindaGamesWon = tvLindaGamesWon;
    this.tvLindaGamesWonValue = tvLindaGamesWonValue;
    this.tvLindaWinPercentage = tvLindaWinPercentage;
    this.tvLindaWinPercentageValue = tvLindaWinPercentageValue;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
  }

  /**
   * Returns the root given to bind, with no narrower type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Checks the children in field order, and all three image views come before any text view. So if
   * one image view and one text view are both missing, the error names the image view's id,
   * because its lookup runs first.
   */
  @NonNull
  public static StatsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still names the child that was
    // not found.
    int id;
    // Any break skips the return and falls through to the throw; finishing every lookup returns
    // from inside the block.
    missingId: {
      // Each step sets id before its lookup. If rootView is not a ViewGroup, findChildViewById
      // returns null for this first lookup and bind throws naming content_left_guid_line, even
      // though the real problem is the root.
      id = R.id.content_left_guid_line;
      Guideline contentLeftGuidLine = ViewBindings.findChildViewById(rootView, id);
      if (contentLeftGuidLine == null) {
        break missingId;
      }

      id = R.id.cv_played_games;
      CardView cvPlayedGames = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayedGames == null) {
        break missingId;
      }

      id = R.id.iv_andrew;
      ImageView ivAndrew = ViewBindings.findChildViewById(rootView, id);
      if (ivAndrew == null) {
        break missingId;
      }

      id = R.id.iv_john;
      ImageView ivJohn = ViewBindings.findChildViewById(rootView, id);
      if (ivJohn == null) {
        break missingId;
      }

      id = R.id.iv_linda;
      ImageView ivLinda = ViewBindings.findChildViewById(rootView, id);
      if (ivLinda == null) {
        break missingId;
      }

      // The second guideline is checked after the three image views, not next to the first
      // guideline, because the lookups follow the field order.
      id = R.id.stats_values_guid_line;
      Guideline statsValuesGuidLine = ViewBindings.findChildViewById(rootView, id);
      if (statsValuesGuidLine == null) {
        break missingId;
      }

      // The text views run one prefix at a time. Within each prefix the order is the bare name,
      // lost, lost value, won, won value, percentage, percentage value, matching both the fields
      // and the constructor.
      id = R.id.tv_andrew;
      TextView tvAndrew = ViewBindings.findChildViewById(rootView, id);
      if (tvAndrew == null) {
        break missingId;
      }

      id = R.id.tv_andrew_games_lost;
      TextView tvAndrewGamesLost = ViewBindings.findChildViewById(rootView, id);
      if (tvAndrewGamesLost == null) {
        break missingId;
      }

      id = R.id.tv_andrew_games_lost_value;
      TextView tvAndrewGamesLostValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAndrewGamesLostValue == null) {
        break missingId;
      }

      id = R.id.tv_andrew_games_won;
      TextView tvAndrewGamesWon = ViewBindings.findChildViewById(rootView, id);
      if (tvAndrewGamesWon == null) {
        break missingId;
      }

      id = R.id.tv_andrew_games_won_value;
      TextView tvAndrewGamesWonValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAndrewGamesWonValue == null) {
        break missingId;
      }

      id = R.id.tv_andrew_win_percentage;
      TextView tvAndrewWinPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvAndrewWinPercentage == null) {
        break missingId;
      }

      id = R.id.tv_andrew_win_percentage_value;
      TextView tvAndrewWinPercentageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAndrewWinPercentageValue == null) {
        break missingId;
      }

      id = R.id.tv_john;
      TextView tvJohn = ViewBindings.findChildViewById(rootView, id);
      if (tvJohn == null) {
        break missingId;
      }

      id = R.id.tv_john_games_lost;
      TextView tvJohnGamesLost = ViewBindings.findChildViewById(rootView, id);
      if (tvJohnGamesLost == null) {
        break missingId;
      }

      id = R.id.tv_john_games_lost_value;
      TextView tvJohnGamesLostValue = ViewBindings.findChildViewById(rootView, id);
      if (tvJohnGamesLostValue == null) {
        break missingId;
      }

      id = R.id.tv_john_games_won;
      TextView tvJohnGamesWon = ViewBindings.findChildViewById(rootView, id);
      if (tvJohnGamesWon == null) {
        break missingId;
      }

      id = R.id.tv_john_games_won_value;
      TextView tvJohnGamesWonValue = ViewBindings.findChildViewById(rootView, id);
      if (tvJohnGamesWonValue == null) {
        break missingId;
      }

      id = R.id.tv_john_win_percentage;
      TextView tvJohnWinPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvJohnWinPercentage == null) {
        break missingId;
      }

      id = R.id.tv_john_win_percentage_value;
      TextView tvJohnWinPercentageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvJohnWinPercentageValue == null) {
        break missingId;
      }

      id = R.id.tv_linda;
      TextView tvLinda = ViewBindings.findChildViewById(rootView, id);
      if (tvLinda == null) {
        break missingId;
      }

      id = R.id.tv_linda_games_lost;
      TextView tvLindaGamesLost = ViewBindings.findChildViewById(rootView, id);
      if (tvLindaGamesLost == null) {
        break missingId;
      }

      id = R.id.tv_linda_games_lost_value;
      TextView tvLindaGamesLostValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLindaGamesLostValue == null) {
        break missingId;
      }

      id = R.id.tv_linda_games_won;
      TextView tvLindaGamesWon = ViewBindings.findChildViewById(rootView, id);
      if (tvLindaGamesWon == null) {
        break missingId;
      }

      id = R.id.tv_linda_games_won_value;
      TextView tvLindaGamesWonValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLindaGamesWonValue == null) {
        break missingId;
      }

      id = R.id.tv_linda_win_percentage;
      TextView tvLindaWinPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvLindaWinPercentage == null) {
        break missingId;
      }

      id = R.id.tv_linda_win_percentage_value;
      TextView tvLindaWinPercentageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLindaWinPercentageValue == null) {
        break missingId;
      }

      // The dividers are checked last, so a missing divider is reported only when all 27 earlier
      // children were found.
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

      // rootView is passed on without a cast, so this line cannot throw; every child has already
      // been found non-null.
      return new StatsBinding(rootView, contentLeftGuidLine, cvPlayedGames, ivAndrew, ivJohn,
          ivLinda, statsValuesGuidLine, tvAndrew, tvAndrewGamesLost, tvAndrewGamesLostValue,
          tvAndrewGamesWon, tvAndrewGamesWonValue, tvAndrewWinPercentage,
          tvAndrewWinPercentageValue, tvJohn, tvJohnGamesLost, tvJohnGamesLostValue, tvJohnGamesWon,
          tvJohnGamesWonValue, tvJohnWinPercentage, tvJohnWinPercentageValue, tvLinda,
          tvLindaGamesLost, tvLindaGamesLostValue, tvLindaGamesWon, tvLindaGamesWonValue,
          tvLindaWinPercentage, tvLindaWinPercentageValue, viewDivider1, viewDivider2);
    }
    // getResourceName gives the package:type/entry form of the saved id, so the message shows a
    // name such as one ending in id/view_divider_2.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return; only the first missing id is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
