/*
 * Turns the inflated about-leaderboard-and-stats layout into typed fields, and fails fast when the
 * toolbar include cannot be found. Both inflate overloads end in bind, which is the one place that
 * looks up views and builds the object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Binds activity_about_leaderboard_and_stats: the toolbar include above the static text.
 */
public final class AboutLeaderboardAndStatsBinding implements ViewBinding {
  public final LinearLayout root;

  public final ToolbarBinding aboutLeaderboardAndStats;

  public AboutLeaderboardAndStatsBinding(LinearLayout root, ToolbarBinding aboutLeaderboardAndStats) {
    this.root = root;
    this.aboutLeaderboardAndStats = aboutLeaderboardAndStats;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static AboutLeaderboardAndStatsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AboutLeaderboardAndStatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape the root's layout
    // parameters; adding happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_about_leaderboard_and_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AboutLeaderboardAndStatsBinding bind(View rootView) {
    int id = R.id.about_leaderboard_and_stats;
    View aboutLeaderboardAndStats = ViewBindings.findChildViewById(rootView, id);
    if (aboutLeaderboardAndStats == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The exception names the resource, so a layout without the include is reported by its id
      // rather than as a bare null.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new AboutLeaderboardAndStatsBinding((LinearLayout) rootView,
        ToolbarBinding.bind(aboutLeaderboardAndStats));
  }
}
