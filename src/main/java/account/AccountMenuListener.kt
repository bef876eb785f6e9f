package account

/**
 * The host of the left menu (AccountFragment): a menu item was clicked, or the user row led to
 * another screen.
 */
interface AccountMenuListener {
    fun onViewClicked(viewId: Int)

    fun onAccountActionDone()
}
