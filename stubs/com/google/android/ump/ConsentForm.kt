// Stand-in for UMP's ConsentForm and FormError (see UserMessagingPlatform.kt).
package com.google.android.ump

class ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

class FormError(val errorCode: Int, val message: String) {
    object ErrorCode {
        const val INTERNAL_ERROR = 1
        const val INTERNET_ERROR = 2
    }
}
