/*
 * Gathers the children of the R.layout.activity_leaderboard view tree into one object of final
 * fields, so callers reach each view without their own findViewById calls. Both inflate overloads
 * build the tree and pass its root to bind. bind looks up eleven required children by ID in a
 * fixed order and hands them, with the root, to the constructor. If any child is absent, bind
 * throws a NullPointerException naming the first ID it could not find, so a returned binding has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class LeaderboardBinding implements ViewBinding {
    /**
     * Not looked up by ID: bind casts the view it receives to ConstraintLayout and stores it here,
     * and getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout bottomWrapper;

    @NonNull
    public final LinearLayout emptyLeaderboardLayout;

    @NonNull
    public final RecyclerView leaderboardRecycler;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final TextView gamesLostText;

    @NonNull
    public final TextView gamesWonText;

    @NonNull
    public final TextView numberHeaderText;

    @NonNull
    public final TextView playerHeaderText;

    @NonNull
    public final TextView rankHeaderText;
    public LeaderboardBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout headerLayout,
                               @NonNull LinearLayout bottomWrapper, @NonNull LinearLayout emptyLeaderboardLayout,
                               @NonNull RecyclerView leaderboardRecycler, @NonNull Toolbar toolbar,
                               @NonNull TextView bottomText, @NonNull TextView gamesLostText,
                               @NonNull TextView gamesWonText, @NonNull TextView numberHeaderText,
                               @NonNull TextView playerHeaderText, @NonNull TextView rankHeaderText) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.bottomWrapper = bottomWrapper;
        this.emptyLeaderboardLayout = emptyLeaderboardLayout;
        this.leaderboardRecycler = leaderboardRecycler;
        this.toolbar = toolbar;
        this.bottomText = bottomText;
        this.gamesLostText = gamesLostText;
        this.gamesWonText = gamesWonText;
        this.numberHeaderText = numberHeaderText;
        this.playerHeaderText = playerHeaderText;
        this.rankHeaderText = rankHeaderText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the inflater has no container from which to build LayoutParams
     * out of the root's layout_ attributes.
     */
    @NonNull
    public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout's own root rather than
        // parent, while passing parent still gives that root LayoutParams that suit it. Because
        // addView is then called by hand, attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_leaderboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LeaderboardBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and reassigned before every lookup, so when a check
        // breaks out it still holds the ID that was not found.
        int id;
        missingId: {
            id = R.id.cl_header;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself. The generic result is cast on assignment, so a view with this ID
            // but another class throws ClassCastException here rather than reaching the null
            // check.
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.ll_bottom_wrapper;
            LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
            if (bottomWrapper == null) {
                break missingId;
            }

            id = R.id.ll_empty_leaderboard;
            LinearLayout emptyLeaderboardLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLeaderboardLayout == null) {
                break missingId;
            }

            id = R.id.rv_leaderboard;
            RecyclerView leaderboardRecycler = ViewBindings.findChildViewById(rootView, id);
            if (leaderboardRecycler == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_bottom_text;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = R.id.tv_header_games_lost;
            TextView gamesLostText = ViewBindings.findChildViewById(rootView, id);
            if (gamesLostText == null) {
                break missingId;
            }

            id = R.id.tv_header_games_won;
            TextView gamesWonText = ViewBindings.findChildViewById(rootView, id);
            if (gamesWonText == null) {
                break missingId;
            }

            id = R.id.tv_header_number;
            TextView numberHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (numberHeaderText == null) {
                break missingId;
            }

            id = R.id.tv_header_player;
            TextView playerHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (playerHeaderText == null) {
                break missingId;
            }

            id = R.id.tv_header_rank;
            TextView rankHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (rankHeaderText == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The root cast comes last, so a root
            // of another class fails only after every child was found.
            return new LeaderboardBinding((ConstraintLayout) rootView, headerLayout, bottomWrapper,
                    emptyLeaderboardLayout, leaderboardRecycler, toolbar, bottomText, gamesLostText,
                    gamesWonText, numberHeaderText, playerHeaderText, rankHeaderText);
        }
        // getResourceName yields the full package:type/entry name. Example: if only tv_header_rank
        // is absent, ten lookups pass and the eleventh breaks with id set to R.id.tv_header_rank.
        // The message then ends in ":id/tv_header_rank".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
