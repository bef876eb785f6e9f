/*
 * Wraps the activity_contact layout in an object that exposes its three dividers, two guidelines,
 * four text rows and the included toolbar. inflate builds the tree from the layout resource and
 * passes it to bind. bind checks each id in a fixed order and builds a ToolbarBinding for the
 * toolbar subtree. It then either returns a fully filled instance or throws a NullPointerException
 * that names the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * This field is filled from the view with id left_guid_line, so the field name and the layout id
   * differ; rightGuideline and right_guid_line differ the same way.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * A nested binding for the included toolbar, not the raw included view.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvFollowFacebook;

  @NonNull
  public final TextView tvInviteFriendsMessenger;

  @NonNull
  public final TextView tvRateStore;

  public ActivityContactBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull Guideline leftGuideline,
      @NonNull Guideline rightGuideline, @NonNull ToolbarBinding toolbarLayout,
      @NonNull TextView tvContactUs, @NonNull TextView tvFollowFacebook,
      @NonNull TextView tvInviteFriendsMessenger, @NonNull TextView tvRateStore) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.toolbarLayout = toolbarLayout;
    this.tvContactUs = tvContactUs;
    this.tvFollowFacebook = tvFollowFacebook;
    this.tvInviteFriendsMessenger = tvInviteFriendsMessenger;
    this.tvRateStore = tvRateStore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root and not parent, and bind
    // searches the right tree. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.left_guid_line;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right_guid_line;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar subtree is bound as soon as it is found, so that work happens before the
      // remaining four text view lookups.
      ToolbarBinding toolbarLayoutBinding = ToolbarBinding.bind(toolbarLayout);

      id = R.id.tv_contact_us;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tv_follow_facebook;
      TextView tvFollowFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowFacebook == null) {
        break missingId;
      }

      id = R.id.tv_invite_friends_messenger;
      TextView tvInviteFriendsMessenger = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteFriendsMessenger == null) {
        break missingId;
      }

      // Example: if only tv_rate_store is absent, the nine earlier lookups and the toolbar bind
      // all run first. id then still holds tv_rate_store when the block is left, and the message
      // names it.
      id = R.id.tv_rate_store;
      TextView tvRateStore = ViewBindings.findChildViewById(rootView, id);
      if (tvRateStore == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root; any other root type ends in ClassCastException
      // even when every child was found.
      return new ActivityContactBinding((ConstraintLayout) rootView, divider1, divider2, divider3,
          leftGuideline, rightGuideline, toolbarLayoutBinding, tvContactUs, tvFollowFacebook,
          tvInviteFriendsMessenger, tvRateStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException even though nothing was dereferenced, so
    // callers that catch a specific type must catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
