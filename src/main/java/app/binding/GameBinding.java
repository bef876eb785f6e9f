/*
 * Gives typed access to the game screen's views, including the custom card, deck and points views,
 * the drawer with its left menu, and the main and overlay layouts. inflate creates the view tree
 * from R.layout.activity_game and passes its root to bind. bind resolves each required child by id
 * and either returns a complete instance or throws with the name of the first missing id. The
 * object only holds references set once in the constructor, and both rootLayout and contentLayout
 * end up pointing at the same root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.CurrentPlayerCardView;
import ro.cynetor.cards.views.DeckView;
import ro.cynetor.cards.views.OtherPlayerCardView;
import ro.cynetor.cards.views.PointsView;

/**
 * An instance returned by bind has every field filled; the constructor itself accepts whatever it
 * is given.
 */
public final class GameBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final Button btnStartGame;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object as
   * rootLayout and getRoot().
   */
  public final ConstraintLayout contentLayout;

  public final ConstraintLayout clFollowUsOnFacebook;

  public final CurrentPlayerCardView currentPlayerCardView;

  public final DeckView deckView;

  /**
   * Found as a descendant of the root ConstraintLayout, so the drawer sits inside the root rather
   * than being it; getRoot never returns the drawer.
   */
  public final DrawerLayout drawerLayout;

  public final FrameLayout flLeftMenu;

  public final ImageView ivExistingCards;

  public final ImageView ivFbIcon;

  public final ImageView ivHeartFeedback;

  public final ImageView ivMenu;

  public final ImageView ivTromf;

  public final LinearLayout llHeartFeedbackWrapper;

  public final OtherPlayerCardView otherPlayerCardView;

  public final PointsView pointsView;

  public final RelativeLayout rlMainLayout;

  public final RelativeLayout rlOverLayout;

  public final TextView tvFbLink;

  public final TextView tvFollowUsOnFacebook;

  /**
   * Stores the arguments in the order received with no checks; bind passes rootView for both
   * rootLayout and contentLayout.
   */
  public GameBinding(ConstraintLayout rootLayout, Button btnStartGame,
      ConstraintLayout contentLayout, ConstraintLayout clFollowUsOnFacebook,
      CurrentPlayerCardView currentPlayerCardView, DeckView deckView, DrawerLayout drawerLayout,
      FrameLayout flLeftMenu, ImageView ivExistingCards, ImageView ivFbIcon,
      ImageView ivHeartFeedback, ImageView ivMenu, ImageView ivTromf, LinearLayout llHeartFeedbackWrapper,
      OtherPlayerCardView otherPlayerCardView, PointsView pointsView, RelativeLayout rlMainLayout,
      RelativeLayout rlOverLayout, TextView tvFbLink, TextView tvFollowUsOnFacebook) {
    this.rootLayout = rootLayout;
    this.btnStartGame = btnStartGame;
    this.contentLayout = contentLayout;
    this.clFollowUsOnFacebook = clFollowUsOnFacebook;
    this.currentPlayerCardView = currentPlayerCardView;
    this.deckView = deckView;
    this.drawerLayout = drawerLayout;
    this.flLeftMenu = flLeftMenu;
    this.ivExistingCards = ivExistingCards;
    this.ivFbIcon = ivFbIcon;
    this.ivHeartFeedback = ivHeartFeedback;
    this.ivMenu = ivMenu;
    this.ivTromf = ivTromf;
    this.llHeartFeedbackWrapper = llHeartFeedbackWrapper;
    this.otherPlayerCardView = otherPlayerCardView;
    this.pointsView = pointsView;
    this.rlMainLayout = rlMainLayout;
    this.rlOverLayout = rlOverLayout;
    this.tvFbLink = tvFbLink;
    this.tvFollowUsOnFacebook = tvFollowUsOnFacebook;
  }

  /**
   * Returns the ConstraintLayout type directly, which is the same object as contentLayout.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Form with no parent: the root is attached nowhere and gets no parent-specific layout params.
   */
  public static GameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches with addView after inflating with attachToRoot false, because inflating with true
   * would return the parent, and bind must receive the layout's own root. A non-null parent still
   * shapes the root's layout params. attachToParent true with a null parent fails at addView.
   */
  public static GameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs eighteen id lookups in a fixed order and reports only the first that fails;
   * contentLayout is the one field that is not looked up.
   */
  public static GameBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_start_game;
      Button btnStartGame = ViewBindings.findChildViewById(rootView, id);
      if (btnStartGame == null) {
        break missingId;
      }

      // Cast straight from rootView after btn_start_game is found but before the other lookups
      // run; a root that is not a ConstraintLayout raises ClassCastException here, so later
      // missing views are never reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.cl_follow_us_on_facebook;
      ConstraintLayout clFollowUsOnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (clFollowUsOnFacebook == null) {
        break missingId;
      }

      id = R.id.currentPlayerCardView;
      CurrentPlayerCardView currentPlayerCardView = ViewBindings.findChildViewById(rootView, id);
      if (currentPlayerCardView == null) {
        break missingId;
      }

      id = R.id.deckView;
      DeckView deckView = ViewBindings.findChildViewById(rootView, id);
      if (deckView == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fl_left_menu;
      FrameLayout flLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (flLeftMenu == null) {
        break missingId;
      }

      id = R.id.iv_existing_cards;
      ImageView ivExistingCards = ViewBindings.findChildViewById(rootView, id);
      if (ivExistingCards == null) {
        break missingId;
      }

      id = R.id.iv_fb_icon;
      ImageView ivFbIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFbIcon == null) {
        break missingId;
      }

      id = R.id.iv_heart_feedback;
      ImageView ivHeartFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartFeedback == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_tromf;
      ImageView ivTromf = ViewBindings.findChildViewById(rootView, id);
      if (ivTromf == null) {
        break missingId;
      }

      id = R.id.ll_heart_feedback_wrapper;
      LinearLayout llHeartFeedbackWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llHeartFeedbackWrapper == null) {
        break missingId;
      }

      id = R.id.otherPlayerCardView;
      OtherPlayerCardView otherPlayerCardView = ViewBindings.findChildViewById(rootView, id);
      if (otherPlayerCardView == null) {
        break missingId;
      }

      id = R.id.pointsView;
      PointsView pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.rl_main_layout;
      RelativeLayout rlMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMainLayout == null) {
        break missingId;
      }

      id = R.id.rl_over_layout;
      RelativeLayout rlOverLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlOverLayout == null) {
        break missingId;
      }

      id = R.id.tv_fb_link;
      TextView tvFbLink = ViewBindings.findChildViewById(rootView, id);
      if (tvFbLink == null) {
        break missingId;
      }

      id = R.id.tv_follow_us_on_facebook;
      TextView tvFollowUsOnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowUsOnFacebook == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object already held in contentLayout, so both
      // fields refer to one view.
      return new GameBinding((ConstraintLayout) rootView, btnStartGame, contentLayout,
          clFollowUsOnFacebook, currentPlayerCardView, deckView, drawerLayout, flLeftMenu,
          ivExistingCards, ivFbIcon, ivHeartFeedback, ivMenu, ivTromf, llHeartFeedbackWrapper,
          otherPlayerCardView, pointsView, rlMainLayout, rlOverLayout, tvFbLink,
          tvFollowUsOnFacebook);
    }
    // If the layout lacked iv_tromf, id would still be R.id.iv_tromf after the break, and the
    // message would end with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore receive either a binding with every field set or this exception, never a
    // partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
