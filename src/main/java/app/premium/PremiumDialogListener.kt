package app.premium

/**
 * The host of PremiumDialogFragment: a guest asks to register ([signUp] true) or sign in, a
 * signed-in user asks to see the premium offer.
 */
interface PremiumDialogListener {
    fun onAuthRequested(signUp: Boolean, dialog: PremiumDialogFragment)

    fun onSeePremiumRequested(dialog: PremiumDialogFragment)
}
