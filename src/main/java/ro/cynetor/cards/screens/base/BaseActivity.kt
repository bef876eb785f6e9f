/*
 * Hosts a screen whose binding and view model come from a subclass, and turns the view model's
 * LiveData events into toasts, dialogs, screen launches and returned results. onCreate builds the
 * binding and sets it as content, then calls observeViewModel, setupObservers and
 * registerObservers in that order. One regular dialog and one progress dialog are tracked apart,
 * and both are closed in onDestroy. A start-for-result launch keeps its request code until the
 * launcher callback uses it.
 */
package ro.cynetor.cards.screens.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.event.AlertEvent
import app.event.ScreenEvent
import app.ext.buildDialog
import app.ext.showLoadingDialog
import app.fragment.BaseViewModel
import app.fragment.DialogViewModel
import cn.pedant.SweetAlert.SweetAlertDialog
import events.ActionEvent
import events.DialogEvent
import events.RankEvent
import ixrezo.RankingsDialog
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.models.DialogDismissAction

/**
 * Base of the app's screens: inflates the binding, sets it as content, and shows what the view
 * model asks for (toasts, progress and sweet dialogs, screens to start, results to return).
 * A subclass overrides one of createBinding / inflateBinding / createViewBinding.
 */
abstract class BaseActivity<B : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier, such as from a subclass before super.onCreate,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B
        private set

    abstract val viewModel: VM

    /**
     * The view model the screen's fragments forward their events to.
     */
    val activityViewModel: DialogViewModel
        get() = viewModel as DialogViewModel

    private var dialog: Dialog? = null
    private var progressDialog: SweetAlertDialog? = null
    /**
     * Holds a single code, so a second launch before the first result arrives overwrites it.
     */
    private var pendingRequestCode: Int? = null

    /**
     * Registered as a property so it exists before the activity starts; a result that arrives with
     * no stored code is dropped, and the code is cleared before dispatch.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val requestCode = pendingRequestCode ?: return@registerForActivityResult
        pendingRequestCode = null
        onActivityResult(result, requestCode)
    }

    open fun createBinding(): B = inflateBinding()

    open fun inflateBinding(): B = createViewBinding()

    open fun createViewBinding(): B =
        throw IllegalStateException("${javaClass.simpleName} does not inflate a binding")

    fun getViewBinding(): B = binding

    fun requireBinding(): B = binding

    /**
     * Observers are wired only after setContentView, so their handlers can reach the bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        observeViewModel()
        setupObservers()
        registerObservers()
    }

    /**
     * Dialogs left showing when the activity is destroyed would leak their windows.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * activityResult needs a BaseViewModel and the rest need a DialogViewModel; null values are
     * ignored, except for progress, where null hides the loader, and the version dialog, which is
     * shown on every emission.
     */
    open fun observeViewModel() {
        (viewModel as? BaseViewModel)?.activityResult?.observe(this) { it?.let(::onActivityResult) }
        val vm = viewModel as? DialogViewModel ?: return
        vm.showToast.observe(this) { it?.let(::onScreenEvent) }
        vm.showProgressDialog.observe(this, ::onProgressEvent)
        vm.showSweetDialog.observe(this) { it?.let(::onRankEvent) }
        vm.startActivity.observe(this) { it?.let(::onActionEvent) }
        vm.showAPIVersionNotSupportedDialog.observe(this) { _: Unit? -> showVersionNotSupported() }
        vm.showDialogRanks.observe(this) { it?.let { e -> displayDialog(RankingsDialog(this, e.source, e.selectedUserRank).show(e.title)) } }
    }

    open fun setupObservers() {
    }

    open fun registerObservers() {
    }

    open fun isNavigationEnabled(): Boolean = true

    /**
     * A null title leaves the current one, and the up arrow goes through the back dispatcher, so
     * registered back callbacks still run.
     */
    open fun setupToolbar(toolbar: Toolbar, title: Int?) {
        setSupportActionBar(toolbar)
        title?.let { supportActionBar?.setTitle(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(isNavigationEnabled())
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * Shows the dialog, closing the one shown before.
     */
    fun displayDialog(dialog: Dialog) {
        this.dialog?.dismiss()
        this.dialog = dialog
        // Skips show() for a dialog the caller already showed, while still tracking it for later
        // dismissal.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    open fun resetState() {
    }

    open fun onActivityResult(result: ActivityResult, requestCode: Int) {
    }

    /**
     * Returns the result to the caller and finishes when asked.
     */
    open fun onActivityResult(event: DialogEvent) {
        // An Intent is returned as is, a Bundle becomes the extras of a new Intent, and any other
        // payload returns no data.
        val data = when (val payload = event.data) {
            is Intent -> payload
            is Bundle -> Intent().putExtras(payload)
            else -> null
        }
        setResult(event.resultCode, data)
        if (event.finish) {
            finish()
        }
    }

    fun onActionEvent(event: ActionEvent) {
        val requestCode = event.requestCode
        if (requestCode != null) {
            // Stored before launching so the launcher callback can pass it to onActivityResult
            // with the result.
            pendingRequestCode = requestCode
            event.startForResult(this, resultLauncher)
        } else {
            event.start(this)
        }
    }

    fun onRankEvent(event: RankEvent) {
        val message = event.message?.let { getString(it) }
        // Only FINISH ends the activity when the dialog closes; the confirm text defaults to okay
        // and the cancel text to 0.
        val dismissListener = if (event.dismissAction == DialogDismissAction.FINISH) {
            android.content.DialogInterface.OnDismissListener { finish() }
        } else null
        displayDialog(
            buildDialog(
                this, event.title, message, event.type,
                event.confirmText ?: R.string.txt_okay, event.cancelText ?: 0,
                dismissListener = dismissListener
            )
        )
    }

    private fun onScreenEvent(event: ScreenEvent) {
        showMessage(getString(event.message, event.duration))
    }

    private fun onProgressEvent(event: AlertEvent?) {
        // Each event replaces the loader: a non-null event shows a fresh one, and null only hides
        // the old one.
        progressDialog?.dismiss()
        progressDialog = if (event != null) showLoadingDialog(this) else null
    }

    private fun showVersionNotSupported() {
        displayDialog(
            buildDialog(this, R.string.txt_error, getString(R.string.version_not_support_upgrade_required),
                SweetAlertDialog.ERROR_TYPE, R.string.txt_okay)
        )
    }

    open fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(@StringRes message: Int) = showMessage(getString(message))

    fun showError(@StringRes message: Int) {
        displayDialog(buildDialog(this, R.string.txt_error, getString(message), SweetAlertDialog.ERROR_TYPE, R.string.txt_okay))
    }

    /**
     * Adds a line to the app's log queue.
     */
    fun logEvent(message: String) = App.app.logMessage(message)

    fun logActivity(message: String) = logEvent(message)
}
