/*
 * Binds the R.layout.fragment_user_statistics view tree, including one view of the app's own
 * ExperiencePoints class. inflate builds the tree and passes its root to bind. bind finds 18
 * required children by ID in a fixed order and hands them, with the root, to the constructor, and
 * getRoot then returns that root. A child bind cannot find makes it throw a NullPointerException
 * naming the first absent ID, so every field of a returned binding is set.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.ExperiencePoints;

/**
 * Holds references only. It reads no data and sets no text, so filling these views is left to
 * whoever holds the binding.
 */
public final class UserStatisticsBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; it is not looked up by ID.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout experiencePointsLayout;

    @NonNull
    public final ConstraintLayout nextRankLayout;

    @NonNull
    public final CardView playerStatsCard;

    /**
     * Typed as the ExperiencePoints view, so the view under R.id.experience_points must be of that
     * class or a subclass for bind to succeed.
     */
    @NonNull
    public final ExperiencePoints experiencePoints;

    @NonNull
    public final ImageView nextRankIcon;

    @NonNull
    public final LinearLayout nextRankWrapper;

    /**
     * accumulatedXpText maps to tv_accumulated_xp and yourAccumulatedXpText to
     * tv_your_accumulated_xp. Likewise playedGamesText and playedGamesValueText map to
     * tv_played_games and tv_played_games_value. nextRankText, nextRankIsText and nextRankNameText
     * map to tv_next_rank, tv_next_rank_is and tv_next_rank_name.
     */
    @NonNull
    public final TextView accumulatedXpText;

    @NonNull
    public final TextView gamesWonText;

    @NonNull
    public final TextView nextRankText;

    @NonNull
    public final TextView nextRankIsText;

    @NonNull
    public final TextView nextRankNameText;

    @NonNull
    public final TextView playedGamesText;

    @NonNull
    public final TextView playedGamesValueText;

    @NonNull
    public final TextView winPercentageText;

    @NonNull
    public final TextView yourAccumulatedXpText;

    /**
     * Typed only as View, so any view class under view_divider_1, view_divider_2 or view_divider_3
     * satisfies bind.
     */
    @NonNull
    public final View divider1View;

    @NonNull
    public final View divider2View;

    @NonNull
    public final View divider3View;
    public UserStatisticsBinding(@NonNull ConstraintLayout root,
                                  @NonNull ConstraintLayout experiencePointsLayout,
                                  @NonNull ConstraintLayout nextRankLayout,
                                  @NonNull CardView playerStatsCard,
                                  @NonNull ExperiencePoints experiencePoints,
                                  @NonNull ImageView nextRankIcon,
                                  @NonNull LinearLayout nextRankWrapper,
                                  @NonNull TextView accumulatedXpText,
                                  @NonNull TextView gamesWonText,
                                  @NonNull TextView nextRankText,
                                  @NonNull TextView nextRankIsText,
                                  @NonNull TextView nextRankNameText,
                                  @NonNull TextView playedGamesText,
                                  @NonNull TextView playedGamesValueText,
                                  @NonNull TextView winPercentageText,
                                  @NonNull TextView yourAccumulatedXpText,
                                  @NonNull View divider1View,
                                  @NonNull View divider2View,
                                  @NonNull View divider3View) {
        // Plain assignments in parameter order; nothing here touches the views.
        this.root = root;
        this.experiencePointsLayout = experiencePointsLayout;
        this.nextRankLayout = nextRankLayout;
        this.playerStatsCard = playerStatsCard;
        this.experiencePoints = experiencePoints;
        this.nextRankIcon = nextRankIcon;
        this.nextRankWrapper = nextRankWrapper;
        this.accumulatedXpText = accumulatedXpText;
        this.gamesWonText = gamesWonText;
        this.nextRankText = nextRankText;
        this.nextRankIsText = nextRankIsText;
        this.nextRankNameText = nextRankNameText;
        this.playedGamesText = playedGamesText;
        this.playedGamesValueText = playedGamesValueText;
        this.winPercentageText = winPercentageText;
        this.yourAccumulatedXpText = yourAccumulatedXpText;
        this.divider1View = divider1View;
        this.divider2View = divider2View;
        this.divider3View = divider3View;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view bind received, which is the top of the inflated layout when reached
        // through inflate.
        return root;
    }

    @NonNull
    public static UserStatisticsBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout's own root comes back, while parent still shapes
        // its LayoutParams. attachToParent true then needs a non-null parent for addView, and the
        // view is attached before bind checks it.
        View root = inflater.inflate(R.layout.fragment_user_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserStatisticsBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it names the first ID not found.
        int id;
        missingId: {
            // Each lookup searches the children of rootView and their descendants, not rootView
            // itself. A result of the wrong class throws ClassCastException on assignment instead
            // of reaching the null check.
            id = R.id.cl_experience_points;
            ConstraintLayout experiencePointsLayout = ViewBindings.findChildViewById(rootView, id);
            if (experiencePointsLayout == null) {
                break missingId;
            }

            id = R.id.cl_next_rank;
            ConstraintLayout nextRankLayout = ViewBindings.findChildViewById(rootView, id);
            if (nextRankLayout == null) {
                break missingId;
            }

            id = R.id.cv_player_stats;
            CardView playerStatsCard = ViewBindings.findChildViewById(rootView, id);
            if (playerStatsCard == null) {
                break missingId;
            }

            id = R.id.experience_points;
            ExperiencePoints experiencePoints = ViewBindings.findChildViewById(rootView, id);
            if (experiencePoints == null) {
                break missingId;
            }

            id = R.id.iv_next_rank;
            ImageView nextRankIcon = ViewBindings.findChildViewById(rootView, id);
            if (nextRankIcon == null) {
                break missingId;
            }

            id = R.id.ll_next_rank_wrapper;
            LinearLayout nextRankWrapper = ViewBindings.findChildViewById(rootView, id);
            if (nextRankWrapper == null) {
                break missingId;
            }

            id = R.id.tv_accumulated_xp;
            TextView accumulatedXpText = ViewBindings.findChildViewById(rootView, id);
            if (accumulatedXpText == null) {
                break missingId;
            }

            id = R.id.tv_games_won;
            TextView gamesWonText = ViewBindings.findChildViewById(rootView, id);
            if (gamesWonText == null) {
                break missingId;
            }

            id = R.id.tv_next_rank;
            TextView nextRankText = ViewBindings.findChildViewById(rootView, id);
            if (nextRankText == null) {
                break missingId;
            }

            id = R.id.tv_next_rank_is;
            TextView nextRankIsText = ViewBindings.findChildViewById(rootView, id);
            if (nextRankIsText == null) {
                break missingId;
            }

            id = R.id.tv_next_rank_name;
            TextView nextRankNameText = ViewBindings.findChildViewById(rootView, id);
            if (nextRankNameText == null) {
                break missingId;
            }

            id = R.id.tv_played_games;
            TextView playedGamesText = ViewBindings.findChildViewById(rootView, id);
            if (playedGamesText == null) {
                break missingId;
            }

            id = R.id.tv_played_games_value;
            TextView playedGamesValueText = ViewBindings.findChildViewById(rootView, id);
            if (playedGamesValueText == null) {
                break missingId;
            }

            id = R.id.tv_win_percentage;
            TextView winPercentageText = ViewBindings.findChildViewById(rootView, id);
            if (winPercentageText == null) {
                break missingId;
            }

            id = R.id.tv_your_accumulated_xp;
            TextView yourAccumulatedXpText = ViewBindings.findChildViewById(rootView, id);
            if (yourAccumulatedXpText == null) {
                break missingId;
            }

            id = R.id.view_divider_1;
            View divider1View = ViewBindings.findChildViewById(rootView, id);
            if (divider1View == null) {
                break missingId;
            }

            id = R.id.view_divider_2;
            View divider2View = ViewBindings.findChildViewById(rootView, id);
            if (divider2View == null) {
                break missingId;
            }

            id = R.id.view_divider_3;
            View divider3View = ViewBindings.findChildViewById(rootView, id);
            if (divider3View == null) {
                break missingId;
            }

            // Reached only after all 18 checks pass. The root cast comes last, so a root of
            // another class fails with ClassCastException only once every child was found.
            return new UserStatisticsBinding((ConstraintLayout) rootView, experiencePointsLayout,
                    nextRankLayout, playerStatsCard, experiencePoints, nextRankIcon, nextRankWrapper,
                    accumulatedXpText, gamesWonText, nextRankText, nextRankIsText, nextRankNameText,
                    playedGamesText, playedGamesValueText, winPercentageText, yourAccumulatedXpText,
                    divider1View, divider2View, divider3View);
        }
        // getResourceName returns the package:type/entry name. Example: if only tv_win_percentage
        // is absent, 13 lookups pass and the 14th breaks with id set to R.id.tv_win_percentage.
        // The four lookups after it never run, and the message ends in ":id/tv_win_percentage".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
