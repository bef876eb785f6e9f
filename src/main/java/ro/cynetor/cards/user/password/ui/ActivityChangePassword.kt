package ro.cynetor.cards.user.password.ui

import android.os.Bundle
import app.binding.ActivityChangePasswordBinding
import changepassword.ChangePasswordViewModel
import extensions.setOnSafeClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity

/**
 * Change-password screen; input and submit logic live in ChangePasswordViewModel, this class only
 * wires views to it.
 */
class ActivityChangePassword : BaseActivity<ActivityChangePasswordBinding, ChangePasswordViewModel>() {
    override val viewModel: ChangePasswordViewModel by viewModel()

    companion object {
        val TAG = ActivityChangePassword::class.java.simpleName
    }

    private fun initToolbarAndButton() {
        setupToolbar(
            toolbar = binding.toolbar.toolbar,
            titleResId = R.string.change_password,
        )

        binding.btnChangePassword.setOnSafeClickListener { viewModel.onSubmitClicked() }
    }

    override fun inflateBinding(): ActivityChangePasswordBinding = ActivityChangePasswordBinding.inflate(layoutInflater)

    fun observeViewModel() {
        // While a save is running, all three inputs and the button are disabled, so values cannot
        // change mid-submit and a second submit cannot start.
        viewModel.isSaveInProgress.observe(this) { isLoading ->
            binding.currentPasswordInput.isEnabled = !isLoading
            binding.newPasswordInput.isEnabled = !isLoading
            binding.newPasswordRepeatInput.isEnabled = !isLoading
            binding.btnChangePassword.isEnabled = !isLoading
        }

        // Each field binds to its own LiveData, with this activity as lifecycle owner.
        binding.currentPasswordInput.bindLiveData(viewModel.currentPassword, this)
        binding.newPasswordInput.bindLiveData(viewModel.newPassword, this)
        binding.newPasswordRepeatInput.bindLiveData(viewModel.newRepeatPassword, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbarAndButton()
        observeViewModel()
    }
}
