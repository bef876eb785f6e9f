/*
 * Runs the consent request in its own activity and returns the outcome to the caller as a result
 * Intent. onCreate starts ConsentManager.requestConsent with three companion callbacks.
 * onConsentShow marks the form as shown, and onSuccess reports the status. onFailure reports an
 * error, and it first shows a dialog when the failure is an InternetConnectivityException. Every
 * outcome ends in finishWithResult, which serializes a ConsentResult to JSON under KEY_RESULT with
 * RESULT_OK. Callers launch the activity through createIntent, which passes JSON-encoded
 * ConsentUIData.
 */
package com.zenritra.consent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.jalralor.ads.ConsentError
import com.jalralor.ads.ConsentResult
import com.jalralor.ads.PrivateConsentStatus
import ro.cynetor.cards.network.InternetConnectivityException
import consentmanager.ConsentManager
import app.binding.ActivityConsentBinding
import app.json.MoshiProvider as JsonProvider
import ro.cynetor.cards.R

class ConsentActivity : AppCompatActivity() {

    /**
     * Set only by onConsentShow or onFailure; until then the back callback below ignores back
     * presses, so the user cannot leave before a form or an error has appeared.
     */
    private var consentShown = false

    lateinit var binding: ActivityConsentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (consentShown) {
                        finish()
                    }
                }
            })

        // The lambdas pass this activity and the manager in explicitly because the companion
        // callbacks hold no activity reference of their own.
        val consent = ConsentManager(this)
        consent.requestConsent(
            { onSuccess(this, consent, it) },
            { onFailure(this, consent, it) },
            { onConsentShow(this) },
        )
    }

    private fun logMessage(message: String) {
        Log.d("ConsentActivity", message)
    }

    private fun finishWithResult(
        privateConsentStatus: PrivateConsentStatus?,
        error: ConsentError?,
        isGdpr: Boolean?
    ) {
        val data = ConsentResult(
            privateConsentStatus,
            false,
            error,
            isGdpr,
        )
        val toParcel = ConsentResult.toJson(JsonProvider.provide(), data)

        val intent = Intent()
        val bundle = bundleOf(
            "KEY_RESULT" to toParcel,
        )
        intent.putExtras(bundle)
        // The result code is RESULT_OK on success and on failure alike, so callers tell the two
        // apart by whether the decoded ConsentResult holds a status or an error.
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    private fun showNoInternetDialog(onDismissed: () -> Unit) {
        MaterialDialog(this@ConsentActivity)
            .title(res = R.string.no_internet_connection)
            .message(res = R.string.cannot_communicate_with_the_server_it_might_be_down)
            .positiveButton(res = R.string.txt_okay)
            .onDismiss { onDismissed() }
            .show()
    }

    companion object {

        private fun onFailure(activity: ConsentActivity, consent: ConsentManager, it: Throwable?) {
            activity.logMessage("onFailure = $it")
            // Marking the form as shown lets a back press close the activity while the no-internet
            // dialog is up.
            activity.consentShown = true

            val consentPreferences = ConsentPreferences.getInstance()
            val status = consentPreferences.getConsentStatus()
            // When no status has been stored yet, the default is applied before the error is
            // reported.
            if (status == PrivateConsentStatus.UNKNOWN) {
                consent.applyDefaultStatus()
            }

            if (it is InternetConnectivityException) {
                // The activity finishes only after the dialog is dismissed, through onNoInternet.
                activity.showNoInternetDialog {
                    onNoInternet(activity, it, consent)
                }
            } else {
                // A null throwable still yields an error, with the message "error", the type
                // "unknown" and code 2, where the no-internet path uses code 1.
                activity.finishWithResult(
                    null,
                    ConsentError(
                        it?.message ?: "error",
                        it?.javaClass?.name ?: "unknown",
                        2,
                    ),
                    consent.isGdpr(),
                )
            }
        }

        private fun onNoInternet(activity: ConsentActivity, throwable: Throwable, consent: ConsentManager) {
            // The cast holds because onFailure calls this only from its
            // InternetConnectivityException branch.
            val e = throwable as InternetConnectivityException
            activity.finishWithResult(
                null,
                ConsentError(
                    e.message ?: "error",
                    throwable.javaClass.name,
                    1,
                ),
                consent.isGdpr(),
            )
        }

        /** On consent form show */
        private fun onConsentShow(activity: ConsentActivity) {
            activity.logMessage("onConsentShow()")
            activity.consentShown = true
        }

        /** On consent status success */
        private fun onSuccess(
            activity: ConsentActivity,
            consent: ConsentManager,
            privateConsentStatus: PrivateConsentStatus
        ) {
            activity.logMessage("onSuccess = $privateConsentStatus")

            // An UNKNOWN result also gets the default applied, but the status reported to the
            // caller is still the UNKNOWN that was received.
            if (privateConsentStatus == PrivateConsentStatus.UNKNOWN) {
                consent.applyDefaultStatus()
            }

            activity.finishWithResult(
                privateConsentStatus,
                null,
                consent.isGdpr(),
            )
        }

        fun createIntent(activity: Activity, consentUIData: ConsentUIData): Intent {
            // The data travels as a JSON string under KEY_DATA, encoded with the same JSON
            // provider used for the result.
            return Intent(activity, ConsentActivity::class.java).apply {
                val bundle = bundleOf(
                    "KEY_DATA" to ConsentUIData.toJson2(JsonProvider.provide(), consentUIData),
                )
                putExtras(bundle)
            }
        }
    }

}
