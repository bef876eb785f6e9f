/*
 * Binds the R.layout.fragment_user_profile view tree. The single inflate overload builds it and
 * passes the root to bind, which finds 41 required children by ID, one after another, and feeds
 * them with the root into the constructor. The resulting object holds no state beyond these public
 * final view references, and it never changes the views it points to. A child that cannot be found
 * stops bind at that point with a NullPointerException naming the ID, so no partly filled binding
 * is returned.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cynetor.cards.R;

/**
 * Each field refers to one view found in the tree handed to bind. The fields are final, so a
 * binding points at the same views for its whole life, and a new tree needs a fresh inflate or
 * bind.
 */
public final class UserProfileBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout rather than searched for; getRoot returns
     * it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatButton premiumButton;

    @NonNull
    public final ConstraintLayout premiumLayout;

    @NonNull
    public final ConstraintLayout rankLayout;

    /**
     * The three guidelines are required just like visible views. bind throws if
     * content_left_guid_line, content_left_guid_line_2 or content_left_guid_line_3 is absent, even
     * though a Guideline draws nothing.
     */
    @NonNull
    public final Guideline contentLeftGuideline;

    @NonNull
    public final Guideline contentLeftGuideline2;

    @NonNull
    public final Guideline contentLeftGuideline3;

    @NonNull
    public final CardView premiumCard;

    @NonNull
    public final CardView userActionsCard;

    @NonNull
    public final CardView userDataCard;

    /**
     * Named after its resource ID R.id.imageView, the one image view here whose ID does not carry
     * the iv_ prefix.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView countryImage;

    @NonNull
    public final ImageView descriptionImage;

    @NonNull
    public final ImageView lockUnlockedImage;

    @NonNull
    public final ImageView logoutImage;

    @NonNull
    public final ImageView rankIcon;

    @NonNull
    public final ImageView userNicknameImage;

    @NonNull
    public final LinearLayout premiumWrapper;

    @NonNull
    public final TextView changePasswordText;

    /**
     * Label and value fields map to IDs that differ by a suffix. countryLabel and countryValue map
     * to tv_country and tv_country_value, and descriptionLabel and descriptionText to
     * tv_description and tv_description_text. locationLabel/locationValue and
     * nicknameLabel/nicknameValue follow the country pattern, while rankLabel and rankNameText map
     * to tv_rank and tv_rank_name.
     */
    @NonNull
    public final TextView countryLabel;

    @NonNull
    public final TextView countryValue;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView feature1Text;

    @NonNull
    public final TextView feature2Text;

    @NonNull
    public final TextView feature3Text;

    @NonNull
    public final TextView locationLabel;

    @NonNull
    public final TextView locationValue;

    @NonNull
    public final TextView logoutText;

    @NonNull
    public final TextView nicknameLabel;

    @NonNull
    public final TextView nicknameValue;

    @NonNull
    public final TextView rankLabel;

    @NonNull
    public final TextView rankNameText;

    @NonNull
    public final TextView restorePurchaseText;

    @NonNull
    public final TextView upgradeToPremiumText;

    @NonNull
    public final TextView upgradeToPremiumDescriptionText;

    /**
     * These six fields are typed only as View, so bind accepts any view class under their IDs, and
     * callers get no subclass methods without casting.
     */
    @NonNull
    public final View bottomFillView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View divider2View;

    @NonNull
    public final View divider3View;

    @NonNull
    public final View divider4View;

    @NonNull
    public final View verticalDividerView;
    public UserProfileBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull AppCompatButton premiumButton,
                               @NonNull ConstraintLayout premiumLayout,
                               @NonNull ConstraintLayout rankLayout,
                               @NonNull Guideline contentLeftGuideline,
                               @NonNull Guideline contentLeftGuideline2,
                               @NonNull Guideline contentLeftGuideline3,
                               @NonNull CardView premiumCard,
                               @NonNull CardView userActionsCard,
                               @NonNull CardView userDataCard,
                               @NonNull ImageView imageView,
                               @NonNull ImageView countryImage,
                               @NonNull ImageView descriptionImage,
                               @NonNull ImageView lockUnlockedImage,
                               @NonNull ImageView logoutImage,
                               @NonNull ImageView rankIcon,
                               @NonNull ImageView userNicknameImage,
                               @NonNull LinearLayout premiumWrapper,
                               @NonNull TextView changePasswordText,
                               @NonNull TextView countryLabel,
                               @NonNull TextView countryValue,
                               @NonNull TextView descriptionLabel,
                               @NonNull TextView descriptionText,
                               @NonNull TextView feature1Text,
                               @NonNull TextView feature2Text,
                               @NonNull TextView feature3Text,
                               @NonNull TextView locationLabel,
                               @NonNull TextView locationValue,
                               @NonNull TextView logoutText,
                               @NonNull TextView nicknameLabel,
                               @NonNull TextView nicknameValue,
                               @NonNull TextView rankLabel,
                               @NonNull TextView rankNameText,
                               @NonNull TextView restorePurchaseText,
                               @NonNull TextView upgradeToPremiumText,
                               @NonNull TextView upgradeToPremiumDescriptionText,
                               @NonNull View bottomFillView,
                               @NonNull View dividerView,
                               @NonNull View divider2View,
                               @NonNull View divider3View,
                               @NonNull View divider4View,
                               @NonNull View verticalDividerView) {
        // Assignments only: no view is read, measured or changed here, so constructing a binding
        // has no effect on the tree.
        this.rootLayout = rootLayout;
        this.premiumButton = premiumButton;
        this.premiumLayout = premiumLayout;
        this.rankLayout = rankLayout;
        this.contentLeftGuideline = contentLeftGuideline;
        this.contentLeftGuideline2 = contentLeftGuideline2;
        this.contentLeftGuideline3 = contentLeftGuideline3;
        this.premiumCard = premiumCard;
        this.userActionsCard = userActionsCard;
        this.userDataCard = userDataCard;
        this.imageView = imageView;
        this.countryImage = countryImage;
        this.descriptionImage = descriptionImage;
        this.lockUnlockedImage = lockUnlockedImage;
        this.logoutImage = logoutImage;
        this.rankIcon = rankIcon;
        this.userNicknameImage = userNicknameImage;
        this.premiumWrapper = premiumWrapper;
        this.changePasswordText = changePasswordText;
        this.countryLabel = countryLabel;
        this.countryValue = countryValue;
        this.descriptionLabel = descriptionLabel;
        this.descriptionText = descriptionText;
        this.feature1Text = feature1Text;
        this.feature2Text = feature2Text;
        this.feature3Text = feature3Text;
        this.locationLabel = locationLabel;
        this.locationValue = locationValue;
        this.logoutText = logoutText;
        this.nicknameLabel = nicknameLabel;
        this.nicknameValue = nicknameValue;
        this.rankLabel = rankLabel;
        this.rankNameText = rankNameText;
        this.restorePurchaseText = restorePurchaseText;
        this.upgradeToPremiumText = upgradeToPremiumText;
        this.upgradeToPremiumDescriptionText = upgradeToPremiumDescriptionText;
        this.bottomFillView = bottomFillView;
        this.dividerView = dividerView;
        this.divider2View = divider2View;
        this.divider3View = divider3View;
        this.divider4View = divider4View;
        this.verticalDividerView = verticalDividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Satisfies ViewBinding. The value is the view bind received, which is the top of the
        // inflated layout when reached through inflate.
        return rootLayout;
    }

    @NonNull
    public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root rather than parent, and
        // passing parent still lets the inflater give that root LayoutParams for parent. Because
        // addView is called by hand afterwards, attachToParent true needs a non-null parent. The
        // view is added before bind runs, so a bind failure leaves it already attached.
        View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserProfileBinding bind(@NonNull View rootView) {
        // Holds the ID being searched for. It is set before each lookup, so a break out of the
        // labeled block leaves it on the first ID not found.
        int id;
        missingId: {
            // Lookups run in the order shown, which follows the alphabetical order of the ID
            // names. When several views are absent, only the first in this order is reported, and
            // the rest are never searched.
            id = R.id.btn_upgrade_premium;
            // The generic return type casts on assignment. A view under btn_upgrade_premium that
            // is not an AppCompatButton therefore throws ClassCastException here rather than
            // reaching the null check.
            AppCompatButton premiumButton = ViewBindings.findChildViewById(rootView, id);
            if (premiumButton == null) {
                break missingId;
            }

            id = R.id.cl_premium;
            ConstraintLayout premiumLayout = ViewBindings.findChildViewById(rootView, id);
            if (premiumLayout == null) {
                break missingId;
            }

            id = R.id.cl_rank;
            ConstraintLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
            if (rankLayout == null) {
                break missingId;
            }

            id = R.id.content_left_guid_line;
            // findChildViewById searches the children of rootView and all their descendants, so
            // the guidelines may sit at any depth below the root.
            Guideline contentLeftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (contentLeftGuideline == null) {
                break missingId;
            }

            id = R.id.content_left_guid_line_2;
            Guideline contentLeftGuideline2 = ViewBindings.findChildViewById(rootView, id);
            if (contentLeftGuideline2 == null) {
                break missingId;
            }

            id = R.id.content_left_guid_line_3;
            Guideline contentLeftGuideline3 = ViewBindings.findChildViewById(rootView, id);
            if (contentLeftGuideline3 == null) {
                break missingId;
            }

            id = R.id.cv_premium;
            // The cards are searched independently of one another. A view nested inside a card is
            // still found directly from rootView, so nothing here depends on which card contains
            // which view.
            CardView premiumCard = ViewBindings.findChildViewById(rootView, id);
            if (premiumCard == null) {
                break missingId;
            }

            id = R.id.cv_user_actions;
            CardView userActionsCard = ViewBindings.findChildViewById(rootView, id);
            if (userActionsCard == null) {
                break missingId;
            }

            id = R.id.cv_user_data;
            CardView userDataCard = ViewBindings.findChildViewById(rootView, id);
            if (userDataCard == null) {
                break missingId;
            }

            id = R.id.imageView;
            // Resolved by the exact ID name R.id.imageView. Renaming that ID in the layout without
            // changing this line makes every bind throw.
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_country;
            ImageView countryImage = ViewBindings.findChildViewById(rootView, id);
            if (countryImage == null) {
                break missingId;
            }

            id = R.id.iv_description;
            ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
            if (descriptionImage == null) {
                break missingId;
            }

            id = R.id.iv_lock_unlocked;
            ImageView lockUnlockedImage = ViewBindings.findChildViewById(rootView, id);
            if (lockUnlockedImage == null) {
                break missingId;
            }

            id = R.id.iv_logout;
            ImageView logoutImage = ViewBindings.findChildViewById(rootView, id);
            if (logoutImage == null) {
                break missingId;
            }

            id = R.id.iv_rank_icon;
            ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
            if (rankIcon == null) {
                break missingId;
            }

            id = R.id.iv_user_nickname;
            ImageView userNicknameImage = ViewBindings.findChildViewById(rootView, id);
            if (userNicknameImage == null) {
                break missingId;
            }

            id = R.id.ll_premium_wrapper;
            LinearLayout premiumWrapper = ViewBindings.findChildViewById(rootView, id);
            if (premiumWrapper == null) {
                break missingId;
            }

            id = R.id.tv_change_password;
            // The TextView lookups start here and run through tv_upgrade_to_premium_description.
            // Each is typed as a plain TextView, so a TextView subclass under these IDs also
            // passes the cast.
            TextView changePasswordText = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordText == null) {
                break missingId;
            }

            id = R.id.tv_country;
            TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
            if (countryLabel == null) {
                break missingId;
            }

            id = R.id.tv_country_value;
            TextView countryValue = ViewBindings.findChildViewById(rootView, id);
            if (countryValue == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.tv_description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tv_feature_1;
            TextView feature1Text = ViewBindings.findChildViewById(rootView, id);
            if (feature1Text == null) {
                break missingId;
            }

            id = R.id.tv_feature_2;
            TextView feature2Text = ViewBindings.findChildViewById(rootView, id);
            if (feature2Text == null) {
                break missingId;
            }

            id = R.id.tv_feature_3;
            TextView feature3Text = ViewBindings.findChildViewById(rootView, id);
            if (feature3Text == null) {
                break missingId;
            }

            id = R.id.tv_location;
            TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
            if (locationLabel == null) {
                break missingId;
            }

            id = R.id.tv_location_value;
            TextView locationValue = ViewBindings.findChildViewById(rootView, id);
            if (locationValue == null) {
                break missingId;
            }

            id = R.id.tv_logout;
            TextView logoutText = ViewBindings.findChildViewById(rootView, id);
            if (logoutText == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView nicknameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nicknameLabel == null) {
                break missingId;
            }

            id = R.id.tv_nickname_value;
            TextView nicknameValue = ViewBindings.findChildViewById(rootView, id);
            if (nicknameValue == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            TextView rankLabel = ViewBindings.findChildViewById(rootView, id);
            if (rankLabel == null) {
                break missingId;
            }

            id = R.id.tv_rank_name;
            TextView rankNameText = ViewBindings.findChildViewById(rootView, id);
            if (rankNameText == null) {
                break missingId;
            }

            id = R.id.tv_restore_purchase;
            TextView restorePurchaseText = ViewBindings.findChildViewById(rootView, id);
            if (restorePurchaseText == null) {
                break missingId;
            }

            id = R.id.tv_upgrade_to_premium;
            TextView upgradeToPremiumText = ViewBindings.findChildViewById(rootView, id);
            if (upgradeToPremiumText == null) {
                break missingId;
            }

            id = R.id.tv_upgrade_to_premium_description;
            TextView upgradeToPremiumDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (upgradeToPremiumDescriptionText == null) {
                break missingId;
            }

            id = R.id.view_bottom_fill;
            // R.id values are shared across the whole app, so view_divider_2 and view_divider_3
            // may also occur in other layouts. Since every lookup starts from rootView, only views
            // inside this tree count.
            View bottomFillView = ViewBindings.findChildViewById(rootView, id);
            if (bottomFillView == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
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

            id = R.id.view_divider_4;
            View divider4View = ViewBindings.findChildViewById(rootView, id);
            if (divider4View == null) {
                break missingId;
            }

            id = R.id.view_divider_vertical_1;
            // Last of the 41 checks; passing it is the only way to reach the constructor call
            // below.
            View verticalDividerView = ViewBindings.findChildViewById(rootView, id);
            if (verticalDividerView == null) {
                break missingId;
            }

            // The cast of rootView runs only after every child was found, so a root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view error. The
            // argument order must match the constructor's. Several neighbouring arguments share a
            // type, so a swap would compile and bind the wrong view.
            return new UserProfileBinding((ConstraintLayout) rootView, premiumButton,
                    premiumLayout, rankLayout, contentLeftGuideline, contentLeftGuideline2,
                    contentLeftGuideline3, premiumCard, userActionsCard, userDataCard, imageView,
                    countryImage, descriptionImage, lockUnlockedImage, logoutImage, rankIcon,
                    userNicknameImage, premiumWrapper, changePasswordText, countryLabel,
                    countryValue, descriptionLabel, descriptionText, feature1Text, feature2Text,
                    feature3Text, locationLabel, locationValue, logoutText, nicknameLabel,
                    nicknameValue, rankLabel, rankNameText, restorePurchaseText,
                    upgradeToPremiumText, upgradeToPremiumDescriptionText, bottomFillView, dividerView,
                    divider2View, divider3View, divider4View, verticalDividerView);
        }
        // Runs only after a break. getResourceName gives the package:type/entry form. For example,
        // if only view_divider_vertical_1 is absent, the first 40 checks pass and the 41st breaks
        // with id set to R.id.view_divider_vertical_1, so the message ends in
        // ":id/view_divider_vertical_1".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
