/*
 * Binds the activity_my_profile layout, whose root is a ScrollView, and exposes seventeen child
 * views. These are six ImageViews, two Guidelines, two nested ConstraintLayouts, a PositionLayout,
 * a circular image view, a TabLayout, a ViewPager2 and three text views. The single-argument
 * inflate delegates to the three-argument one, which inflates the layout and passes the root to
 * bind. bind resolves each id in turn and throws on the first one missing. All fields are final
 * and set once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.PositionLayout;

public final class MyProfileBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the bound root to that class; getRoot returns it with
   * the same type.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final ImageView ivEditButton;

  @NonNull
  public final ImageView ivProfilePicturePlaceHolder;

  @NonNull
  public final ImageView ivProfileWrapper;

  @NonNull
  public final ImageView ivRank;

  /**
   * Guidelines only position other views, but they are bound like any other view. Removing one
   * from the layout makes bind throw even though nothing draws it.
   */
  @NonNull
  public final Guideline leftGuidline;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final PositionLayout positionLayout;

  /**
   * Found by the profile_picture id and cast to a circular image view class from a library. A
   * plain ImageView at that id makes bind fail with a ClassCastException.
   */
  @NonNull
  public final CircleImageView profilePicture;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserLeaderboard;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final Guideline userDataGuidline;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores references only and checks nothing. Callers that skip bind must supply views from one
   * consistent tree themselves.
   */
  public MyProfileBinding(@NonNull ScrollView rootView, @NonNull ImageView background,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivBackButton,
      @NonNull ImageView ivEditButton, @NonNull ImageView ivProfilePicturePlaceHolder,
      @NonNull ImageView ivProfileWrapper, @NonNull ImageView ivRank,
      @NonNull Guideline leftGuidline, @NonNull ConstraintLayout linearLayout2,
      @NonNull PositionLayout positionLayout, @NonNull CircleImageView profilePicture,
      @NonNull TabLayout tabLayout, @NonNull TextView tvUserEmail,
      @NonNull TextView tvUserLeaderboard, @NonNull TextView tvUserName,
      @NonNull Guideline userDataGuidline, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.background = background;
    this.constraintLayout = constraintLayout;
    this.ivBackButton = ivBackButton;
    this.ivEditButton = ivEditButton;
    this.ivProfilePicturePlaceHolder = ivProfilePicturePlaceHolder;
    this.ivProfileWrapper = ivProfileWrapper;
    this.ivRank = ivRank;
    this.leftGuidline = leftGuidline;
    this.linearLayout2 = linearLayout2;
    this.positionLayout = positionLayout;
    this.profilePicture = profilePicture;
    this.tabLayout = tabLayout;
    this.tvUserEmail = tvUserEmail;
    this.tvUserLeaderboard = tvUserLeaderboard;
    this.tvUserName = tvUserName;
    this.userDataGuidline = userDataGuidline;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and is not
   * attached.
   */
  @NonNull
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so it returns the ScrollView root itself for bind. Attaching
    // afterwards with addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root to be a ScrollView holding all seventeen ids somewhere below it. The root's
   * own id is not among those checked.
   */
  @NonNull
  public static MyProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow field order, and the first null breaks out with id pointing at that view. A
    // layout missing both tab_layout and viewPager therefore reports tab_layout.
    missingId: {
      id = R.id.background;
      ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_back_button;
      ImageView ivBackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.iv_edit_button;
      ImageView ivEditButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEditButton == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture_place_holder;
      ImageView ivProfilePicturePlaceHolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicturePlaceHolder == null) {
        break missingId;
      }

      id = R.id.iv_profile_wrapper;
      ImageView ivProfileWrapper = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfileWrapper == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.left_guidline;
      Guideline leftGuidline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuidline == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.position_layout;
      // PositionLayout is an app view class; the position_layout id must hold that class or a
      // subclass of it.
      PositionLayout positionLayout = (PositionLayout) ViewBindings.findChildViewById(rootView, id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      CircleImageView profilePicture = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView tvUserEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tv_user_leaderboard;
      TextView tvUserLeaderboard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserLeaderboard == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.user_data_guidline;
      Guideline userDataGuidline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (userDataGuidline == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // viewPager is the last lookup, so a tree that reaches the return has passed all seventeen
      // null checks.
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new MyProfileBinding((ScrollView) rootView, background, constraintLayout,
          ivBackButton, ivEditButton, ivProfilePicturePlaceHolder, ivProfileWrapper, ivRank,
          leftGuidline, linearLayout2, positionLayout, profilePicture, tabLayout, tvUserEmail,
          tvUserLeaderboard, tvUserName, userDataGuidline, viewPager);
    }
    // Control reaches here only through a break, since the block otherwise returns.
    // getResourceName turns the saved id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
