/*
 * Gives typed, non-null references to the 22 id-bearing child views of one ConstraintLayout-rooted
 * layout, so callers use fields instead of repeated lookups. Either inflate method builds the tree
 * and hands its root to bind; bind can also be called directly on a tree inflated elsewhere. bind
 * looks up each child in a fixed order and calls the constructor only once all of them are found.
 * Every field is final and set once, so a binding describes one tree for its whole life. A missing
 * child stops bind with a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;
import ro.cynetor.cards.views.AppCheckBox;

/**
 * Of these members, the ViewBinding contract requires only getRoot; the static factories and
 * fields belong to this class.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * The same object that was passed to bind. bind casts it to ConstraintLayout only after every
   * child is found, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as the app's AppCheckBox. The lookup's generic result is cast on assignment, so a
   * view with this id but of another class throws ClassCastException inside bind, not a null
   * check.
   */
  @NonNull
  public final AppCheckBox cbPushNotification;

  @NonNull
  public final ConstraintLayout clConsent;

  @NonNull
  public final ConstraintLayout clPushNotification;

  @NonNull
  public final CardView cvSettings;

  /**
   * The four dividers are held as plain View, so any view class carrying these ids satisfies bind,
   * but each one must still be present.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final ImageView ivLanguageFlag;

  @NonNull
  public final AppCompatSeekBar sbVolume;

  @NonNull
  public final AppCompatSpinner spSpeed;

  @NonNull
  public final TextView tvConsentDescription;

  @NonNull
  public final TextView tvConsentTitle;

  @NonNull
  public final TextView tvGameSpeed;

  @NonNull
  public final TextView tvGameSpeedDescription;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvLanguageDescription;

  @NonNull
  public final TextView tvPushDescription;

  @NonNull
  public final TextView tvPushNotification;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final TextView tvVolumeDescription;

  @NonNull
  public final TextView tvVolumePercentage;

  public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCheckBox cbPushNotification,
      @NonNull ConstraintLayout clConsent, @NonNull ConstraintLayout clPushNotification,
      @NonNull CardView cvSettings, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull ImageView ivLanguageFlag,
      @NonNull AppCompatSeekBar sbVolume, @NonNull AppCompatSpinner spSpeed,
      @NonNull TextView tvConsentDescription, @NonNull TextView tvConsentTitle,
      @NonNull TextView tvGameSpeed, @NonNull TextView tvGameSpeedDescription,
      @NonNull TextView tvLanguage, @NonNull TextView tvLanguageDescription,
      @NonNull TextView tvPushDescription, @NonNull TextView tvPushNotification,
      @NonNull TextView tvVolume, @NonNull TextView tvVolumeDescription,
      @NonNull TextView tvVolumePercentage) {
    this.rootView = rootView;
    this.cbPushNotification = cbPushNotification;
    this.clConsent = clConsent;
    this.clPushNotification = clPushNotification;
    this.cvSettings = cvSettings;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.ivLanguageFlag = ivLanguageFlag;
    this.sbVolume = sbVolume;
    this.spSpeed = spSpeed;
    this.tvConsentDescription = tvConsentDescription;
    this.tvConsentTitle = tvConsentTitle;
    this.tvGameSpeed = tvGameSpeed;
    this.tvGameSpeedDescription = tvGameSpeedDescription;
    this.tvLanguage = tvLanguage;
    this.tvLanguageDescription = tvLanguageDescription;
    this.tvPushDescription = tvPushDescription;
    this.tvPushNotification = tvPushNotification;
    this.tvVolume = tvVolume;
    this.tvVolumeDescription = tvVolumeDescription;
    this.tvVolumePercentage = tvVolumePercentage;
  }

  /**
   * Returns the top of the tree, the same instance bind received. A host attaches this view, not
   * the individual fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot itself.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent but false lets the parent supply layout params for the root. With false,
    // inflate returns the inflated root itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every required child is present below rootView. The lookup
   * searches the root's descendants, not the root itself.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found.
    int id;
    // A break from any check skips the return and falls through to the throw after the block;
    // completing all lookups returns from inside it.
    missingId: {
      // Each step sets id before its lookup, so reordering the steps changes which view an error
      // reports. Example: if cl_consent is absent, this lookup succeeds, id becomes
      // R.id.cl_consent, the next lookup returns null, and the break leaves that id for the
      // message.
      id = R.id.cb_push_notification;
      AppCheckBox cbPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (cbPushNotification == null) {
        break missingId;
      }

      id = R.id.cl_consent;
      ConstraintLayout clConsent = ViewBindings.findChildViewById(rootView, id);
      if (clConsent == null) {
        break missingId;
      }

      id = R.id.cl_push_notification;
      ConstraintLayout clPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (clPushNotification == null) {
        break missingId;
      }

      id = R.id.cv_settings;
      CardView cvSettings = ViewBindings.findChildViewById(rootView, id);
      if (cvSettings == null) {
        break missingId;
      }

      // Dividers are checked one at a time like any other child; if divider_3 is missing, the
      // error names it even when divider_4 is also absent.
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

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.iv_language_flag;
      ImageView ivLanguageFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageFlag == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      AppCompatSeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.sp_speed;
      AppCompatSpinner spSpeed = ViewBindings.findChildViewById(rootView, id);
      if (spSpeed == null) {
        break missingId;
      }

      id = R.id.tv_consent_description;
      TextView tvConsentDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvConsentDescription == null) {
        break missingId;
      }

      id = R.id.tv_consent_title;
      TextView tvConsentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConsentTitle == null) {
        break missingId;
      }

      id = R.id.tv_game_speed;
      TextView tvGameSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSpeed == null) {
        break missingId;
      }

      id = R.id.tv_game_speed_description;
      TextView tvGameSpeedDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSpeedDescription == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_language_description;
      TextView tvLanguageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageDescription == null) {
        break missingId;
      }

      id = R.id.tv_push_description;
      TextView tvPushDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDescription == null) {
        break missingId;
      }

      id = R.id.tv_push_notification;
      TextView tvPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvPushNotification == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.tv_volume_description;
      TextView tvVolumeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeDescription == null) {
        break missingId;
      }

      id = R.id.tv_volume_percentage;
      TextView tvVolumePercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumePercentage == null) {
        break missingId;
      }

      // The root is cast only here, after all 22 children have been found.
      return new SettingsBinding((ConstraintLayout) rootView, cbPushNotification, clConsent,
          clPushNotification, cvSettings, divider1, divider2, divider3, divider4, ivLanguageFlag,
          sbVolume, spSpeed, tvConsentDescription, tvConsentTitle, tvGameSpeed,
          tvGameSpeedDescription, tvLanguage, tvLanguageDescription, tvPushDescription,
          tvPushNotification, tvVolume, tvVolumeDescription, tvVolumePercentage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/cl_consent, so the message shows the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the method's @NonNull result. Only the first
    // missing id is reported, even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
