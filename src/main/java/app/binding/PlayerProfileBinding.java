/*
 * Binds the activity_player_profile layout, a ScrollView root with eighteen child views. These are
 * eight ImageViews, two Guidelines, a ConstraintLayout, a PositionLayout, a TabLayout, four text
 * views and a ViewPager2. inflate builds the tree and passes its root to bind, which checks each
 * id in a fixed order and throws on the first one absent; the constructor stores what bind found.
 * Some ids, such as background, iv_back_button, iv_rank, left_guidline, tab_layout and viewPager,
 * are also looked up by MyProfileBinding with the same classes. The rest appear only in this
 * binding.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.PositionLayout;

public final class PlayerProfileBinding implements ViewBinding {
  /**
   * Set from the argument to bind, cast to ScrollView, so this is the same object the caller
   * passed or inflate produced.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ConstraintLayout clPlayerData;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final ImageView ivNickName;

  @NonNull
  public final ImageView ivPlayerPictureWrapper;

  /**
   * Unlike MyProfileBinding's profilePicture, this picture is bound as a plain ImageView, so any
   * ImageView subclass at iv_profile_picture is accepted.
   */
  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final ImageView ivUserIconPlaceHolder;

  @NonNull
  public final Guideline leftGuidline;

  @NonNull
  public final Guideline playerDataVertical;

  /**
   * A PositionLayout found under the player_position id; it is separate from tvPlayerPosition,
   * which is a TextView.
   */
  @NonNull
  public final PositionLayout playerPosition;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvNicknameValue;

  @NonNull
  public final TextView tvPlayerName;

  @NonNull
  public final TextView tvPlayerPosition;

  @NonNull
  public final TextView tvPlayerRank;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only assigns fields; the nineteen arguments must arrive in this order, which bind follows at
   * its return.
   */
  public PlayerProfileBinding(@NonNull ScrollView rootView, @NonNull ImageView background,
      @NonNull ConstraintLayout clPlayerData, @NonNull ImageView ivBackButton,
      @NonNull ImageView ivNickName, @NonNull ImageView ivPlayerPictureWrapper,
      @NonNull ImageView ivProfilePicture, @NonNull ImageView ivRank, @NonNull ImageView ivReport,
      @NonNull ImageView ivUserIconPlaceHolder, @NonNull Guideline leftGuidline,
      @NonNull Guideline playerDataVertical, @NonNull PositionLayout playerPosition,
      @NonNull TabLayout tabLayout, @NonNull TextView tvNicknameValue,
      @NonNull TextView tvPlayerName, @NonNull TextView tvPlayerPosition,
      @NonNull TextView tvPlayerRank, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.background = background;
    this.clPlayerData = clPlayerData;
    this.ivBackButton = ivBackButton;
    this.ivNickName = ivNickName;
    this.ivPlayerPictureWrapper = ivPlayerPictureWrapper;
    this.ivProfilePicture = ivProfilePicture;
    this.ivRank = ivRank;
    this.ivReport = ivReport;
    this.ivUserIconPlaceHolder = ivUserIconPlaceHolder;
    this.leftGuidline = leftGuidline;
    this.playerDataVertical = playerDataVertical;
    this.playerPosition = playerPosition;
    this.tabLayout = tabLayout;
    this.tvNicknameValue = tvNicknameValue;
    this.tvPlayerName = tvPlayerName;
    this.tvPlayerPosition = tvPlayerPosition;
    this.tvPlayerRank = tvPlayerRank;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the caller attaches getRoot() itself.
   */
  @NonNull
  public static PlayerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new ScrollView root because attachment is off. With attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_player_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed, but binding succeeds only if its root is a ScrollView and every id
   * below exists among its descendants with the expected class.
   */
  @NonNull
  public static PlayerProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check breaks out with id naming its view, and ids after it are not searched. One
    // run therefore reports exactly one missing view even if several are absent.
    missingId: {
      id = R.id.background;
      ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cl_player_data;
      // cl_player_data must be a ConstraintLayout; a different layout class there surfaces as a
      // ClassCastException, not as the missing-view error.
      ConstraintLayout clPlayerData = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPlayerData == null) {
        break missingId;
      }

      id = R.id.iv_back_button;
      ImageView ivBackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.iv_nick_name;
      ImageView ivNickName = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNickName == null) {
        break missingId;
      }

      id = R.id.iv_player_picture_wrapper;
      ImageView ivPlayerPictureWrapper = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerPictureWrapper == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView ivReport = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_place_holder;
      ImageView ivUserIconPlaceHolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUserIconPlaceHolder == null) {
        break missingId;
      }

      id = R.id.left_guidline;
      Guideline leftGuidline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuidline == null) {
        break missingId;
      }

      id = R.id.player_data_vertical;
      // Guidelines position other views and draw nothing, yet each is required here just like a
      // visible view.
      Guideline playerDataVertical = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (playerDataVertical == null) {
        break missingId;
      }

      id = R.id.player_position;
      PositionLayout playerPosition = (PositionLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerPosition == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_nickname_value;
      TextView tvNicknameValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameValue == null) {
        break missingId;
      }

      id = R.id.tv_player_name;
      TextView tvPlayerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = R.id.tv_player_position;
      TextView tvPlayerPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerPosition == null) {
        break missingId;
      }

      id = R.id.tv_player_rank;
      TextView tvPlayerRank = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerRank == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned non-null views.
      return new PlayerProfileBinding((ScrollView) rootView, background, clPlayerData, ivBackButton,
          ivNickName, ivPlayerPictureWrapper, ivProfilePicture, ivRank, ivReport,
          ivUserIconPlaceHolder, leftGuidline, playerDataVertical, playerPosition, tabLayout,
          tvNicknameValue, tvPlayerName, tvPlayerPosition, tvPlayerRank, viewPager);
    }
    // The message carries the full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
