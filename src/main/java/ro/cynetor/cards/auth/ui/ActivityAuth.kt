/*
 * Hosts the sign-in, sign-up and forgot-password screens in one activity and swaps between them by
 * a tag holding the screen's simple class name. Tags arrive from the view model's fragment state
 * or from fragments calling showFragment directly. Each swap also pushes a title resource into the
 * view model, and its observer turns that into the action bar title.
 */
package ro.cynetor.cards.auth.ui

import android.os.Bundle
import app.binding.ActivityAuthBinding
import app.ext.replaceFragmentWithFade
import tag.Tag
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity
import app.auth.AuthRouteViewModel

class ActivityAuth : BaseActivity<ActivityAuthBinding, AuthRouteViewModel>() {

    /**
     * Koin's factory receives the launching intent as its only parameter.
     */
    override val viewModel: AuthRouteViewModel by viewModel { parseArguments() }

    private fun parseArguments(): ParametersHolder {
        return parametersOf(intent)
    }

    override fun inflateBinding(): ActivityAuthBinding {
        return ActivityAuthBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, R.string.app_name)
    }

    private fun handleEvent(fragmentTag: Tag) {
        showFragment(fragmentTag)
    }

    private fun showTitle(title:String) {
        supportActionBar?.title = title
    }

    fun showFragment(tag: Tag?) {
        if (tag == null) return
        // Only these three simple names are accepted, and a null tag has already returned above.
        // Any other tag throws before the fragment manager or the title is touched.
        val fragment = when (tag.tag) {
            SignUpFragment::class.java.simpleName -> { SignUpFragment.newInstance() }
            SignInFragment::class.java.simpleName -> { SignInFragment.newInstance() }
            ForgotPasswordFragment::class.java.simpleName -> { ForgotPasswordFragment.newInstance() }
            else -> throw IllegalArgumentException("Can't open fragment with $tag.tag")
        }
        supportFragmentManager.replaceFragmentWithFade(fragment, tag.tag)
        // This runs after the replace and uses the same tag, so both when blocks must list the
        // same names.
        updateToolbarTitle(tag.tag)
    }

    private fun updateToolbarTitle(tag: String) {
        val titleRes = when (tag) {
            SignUpFragment::class.java.simpleName -> { R.string.create_account }
            SignInFragment::class.java.simpleName -> { R.string.sign_in }
            ForgotPasswordFragment::class.java.simpleName -> { R.string.forgot_password}
            else -> throw IllegalArgumentException("Can't find toolbar text for tag: $tag")
        }
        // The view model stores the resource id rather than text, and the observer in
        // observeViewModel resolves it with getString.
        viewModel.toolbarTitle.value = titleRes
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getFragmentState().observe(this) { handleEvent(it) }
        viewModel.toolbarTitle.observe(this) { showTitle(getString(it)) }
    }
}
