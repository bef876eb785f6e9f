/*
 * Wraps activity_about so callers reach the four row containers and the toolbar through fields
 * instead of repeated lookups. Both inflate overloads funnel into bind, which checks each required
 * view in turn and either builds the binding or throws naming the first view it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Holds the views of activity_about: the toolbar (a nested layout) and the four rows.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContactWrapper;

  @NonNull
  public final LinearLayout llLeaderboardWrapper;

  @NonNull
  public final LinearLayout llRankWrapper;

  @NonNull
  public final LinearLayout llRulesWrapper;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  public ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContactWrapper, @NonNull LinearLayout llLeaderboardWrapper,
      @NonNull LinearLayout llRankWrapper, @NonNull LinearLayout llRulesWrapper,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.llContactWrapper = llContactWrapper;
    this.llLeaderboardWrapper = llLeaderboardWrapper;
    this.llRankWrapper = llRankWrapper;
    this.llRulesWrapper = llRulesWrapper;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching picks up the parent's layout parameters;
    // attaching is left to the next step, so a null parent works only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and break leaves the block, id
    // still holds that view's id for the message below; checking stops at the first missing view,
    // so only one is reported even if several are absent.
    missingId: {
      id = R.id.ll_contact_wrapper;
      LinearLayout llContactWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llContactWrapper == null) {
        break missingId;
      }

      id = R.id.ll_leaderboard_wrapper;
      LinearLayout llLeaderboardWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llLeaderboardWrapper == null) {
        break missingId;
      }

      id = R.id.ll_rank_wrapper;
      LinearLayout llRankWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llRankWrapper == null) {
        break missingId;
      }

      id = R.id.ll_rules_wrapper;
      LinearLayout llRulesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llRulesWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is a nested layout, so the view found under toolbar_layout is handed to
      // ToolbarBinding.bind and stored as that binding rather than as a plain view.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // Casting rootView assumes the layout's root is a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new ActivityAboutBinding((ConstraintLayout) rootView, llContactWrapper,
          llLeaderboardWrapper, llRankWrapper, llRulesWrapper, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
