package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Holds the views of activity_about_leaderboard_and_stats: the toolbar, a nested layout.
 */
public final class AboutLeaderboardAndStatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding aboutLeaderboardAndStats;

  public AboutLeaderboardAndStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding aboutLeaderboardAndStats) {
    this.rootView = rootView;
    this.aboutLeaderboardAndStats = aboutLeaderboardAndStats;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLeaderboardAndStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutLeaderboardAndStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_leaderboard_and_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLeaderboardAndStatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_leaderboard_and_stats;
      View aboutLeaderboardAndStats = ViewBindings.findChildViewById(rootView, id);
      if (aboutLeaderboardAndStats == null) {
        break missingId;
      }
      ToolbarBinding binding_aboutLeaderboardAndStats = ToolbarBinding.bind(aboutLeaderboardAndStats);

      return new AboutLeaderboardAndStatsBinding((ConstraintLayout) rootView,
          binding_aboutLeaderboardAndStats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
