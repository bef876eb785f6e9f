/*
 * Collects the localized texts, icon and links for the consent SDK screen and packs them into a
 * ConsentUIData. Every text is read from the Resources passed in at construction, so all the
 * referenced string resources must exist. Only the personalized-ads flag can change after
 * construction, and build can be called repeatedly.
 */
package app.consent

import android.content.res.Resources
import com.zenritra.consent.ConsentUIData
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.webview.WebViewLink

class ConsentUiBuilder(private val resources: Resources) {

    /**
     * Stays false unless setPersonalizedAds is called before build.
     */
    private var isPersonalizedAdsVar = false
    private var appName: String = resources.getString(R.string.app_name)
    private var iconRes: Int = R.mipmap.ic_launcher
    private var privacyNoticeTitle: String = resources.getString(R.string.we_care_about_privacy)
    private var privacyNoticeSubtitle: String = resources.getString(R.string.consent_question)
    private var dpsNoticeTitle: String = resources.getString(R.string.you_can_change_your_choice_anytime)
    private var consentPositiveButtonTitle: String = resources.getString(R.string.yes_continue_to_see_relevant_ads)
    private var consentNegativeButtonTitle: String = resources.getString(R.string.no_see_less_relevant_ads)
    private var consentNeutralButtonTitle: String = resources.getString(R.string.pay_for_ad_free)
    /**
     * Formats appName into the message, so appName must stay declared above this property; Kotlin
     * initializes properties in declaration order.
     */
    private var confirmationDialogMessage: String = resources.getString(
        R.string.learn_how_the_app_and_the_other_partners,
        appName
    )
    /**
     * A fixed host followed by the privacy path from WebViewLink.PRIVACY.
     */
    private var privacyPolicyUrl: String = "https://app.cardgame.example" + WebViewLink.PRIVACY.url
    private var txtLoading: String = resources.getString(R.string.txt_loading_dots)
    /**
     * A literal value rather than a resource, so it is not translated.
     */
    private var vendorsNATxt: String = "N_A"
    private var noInfoTxt: String = resources.getString(R.string.no_info)
    private var cantGetRequiredInfoTxt: String = resources.getString(R.string.cant_get_required_info_advert)
    private var retryTxt: String = resources.getString(R.string.retry)
    private var areYouSureTxt: String = resources.getString(R.string.are_you_sure)
    private var dialogMessage: String = resources.getString(R.string.non_personlized_dialog_message)
    private var dialogPositive: String = resources.getString(R.string.confirm)
    private var dialogNegative: String = resources.getString(R.string.txt_cancel)

    fun build(): ConsentUIData {
        // The arguments are positional and must follow ConsentUIData's constructor order; swapping
        // two String fields would still compile but show the wrong text.
        return ConsentUIData(
            appName,
            iconRes,
            privacyNoticeTitle,
            privacyNoticeSubtitle,
            dpsNoticeTitle,
            consentPositiveButtonTitle,
            consentNegativeButtonTitle,
            consentNeutralButtonTitle,
            confirmationDialogMessage,
            privacyPolicyUrl,
            txtLoading,
            vendorsNATxt,
            noInfoTxt,
            cantGetRequiredInfoTxt,
            retryTxt,
            areYouSureTxt,
            dialogMessage,
            dialogPositive,
            dialogNegative,
            isPersonalizedAdsVar
        )
    }

    fun setPersonalizedAds(isPersonalizedAds: Boolean) {
        this.isPersonalizedAdsVar = isPersonalizedAds
    }
}
