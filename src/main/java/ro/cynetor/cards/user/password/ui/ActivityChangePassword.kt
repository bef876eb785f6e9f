/*
 * Drives the change-password screen. The submit button forwards to the view model's
 * onSubmitClicked. observeViewModel links the three password fields to text LiveData in the view
 * model. It also disables every input, and the button, while a save is in progress. Koin's
 * viewModel delegate supplies the view model lazily, on first access.
 */
package ro.cynetor.cards.user.password.ui

import android.os.Bundle
import app.binding.ActivityChangePasswordBinding
import changepassword.ChangePasswordViewModel
import app.ext.setOnSafeClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity

class ActivityChangePassword : BaseActivity<ActivityChangePasswordBinding, ChangePasswordViewModel>() {
    override val viewModel: ChangePasswordViewModel by viewModel()

    companion object {
        val TAG = ActivityChangePassword::class.java.simpleName
    }

    private fun initToolbarAndButton() {
        setupToolbar(
            toolbar = binding.toolbarLayout.toolbar,
            title = R.string.change_password,
        )

        binding.btnChangePassword.setOnSafeClickListener { viewModel.onSubmitClicked() }
    }

    override fun inflateBinding(): ActivityChangePasswordBinding = ActivityChangePasswordBinding.inflate(layoutInflater)

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emission sets all four controls from the same flag, so while a save runs the user
        // can neither edit passwords nor submit again. A false value enables them all again.
        viewModel.isSaveInProgress.observe(this) { isLoading ->
            binding.etCurrentPassword.isEnabled = !isLoading
            binding.etNewPassword.isEnabled = !isLoading
            binding.etNewPasswordRepeat.isEnabled = !isLoading
            binding.btnChangePassword.isEnabled = !isLoading
        }

        // The activity is passed as lifecycle owner, so each field binding is tied to this
        // screen's lifecycle.
        binding.etCurrentPassword.bindTextLiveData(viewModel.currentPassword, this)
        binding.etNewPassword.bindTextLiveData(viewModel.newPassword, this)
        binding.etNewPasswordRepeat.bindTextLiveData(viewModel.newRepeatPassword, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbarAndButton()
    }
}
