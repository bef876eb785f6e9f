/*
 * Inflates a view binding for the fragment's view lifetime and relays events from its view model
 * to the view model of the hosting activity. Once the view exists, observeViewModel subscribes to
 * each event stream with the view's lifecycle. Dialog, toast and rank events are copied onto the
 * activity's view model. Start events launch an activity, either plainly or for a result that
 * comes back to onResultReceived together with the pending request code.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import events.ActionEvent
import app.event.AlertEvent
import events.DialogEvent
import events.RankEvent
import app.event.ScreenEvent
import app.ext.ifBothNonNull
import ro.cynetor.cards.rank.dialog.ShowDialogRanksEvent
import ro.cynetor.cards.screens.base.BaseActivity

abstract class BaseFragment<B : ViewBinding, VM : DialogViewModel> : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the binding is not held after the
     * view is gone.
     */
    private var _binding: B? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: B
        get() = _binding!!
    private var destroyed: Boolean = false
    abstract val viewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(layoutInflater, container)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        this.destroyed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /**
     * Runs from onViewCreated so viewLifecycleOwner is available, and the observers are removed
     * when the view is destroyed. Subclasses that override this should call super, or these events
     * stop reaching the activity.
     */
    open fun observeViewModel() {
        viewModel.showProgressDialog.observe(viewLifecycleOwner, ::handleProgressDialogEvent)
        viewModel.showToast.observe(viewLifecycleOwner, ::handleToastEvent)
        viewModel.showSweetDialog.observe(viewLifecycleOwner, ::handleLeaderboardEvent)
        viewModel.activityResult.observe(viewLifecycleOwner, ::handleDialogEvent)
        viewModel.showDialogRanks.observe(viewLifecycleOwner, ::handleShowRanksDialog)
        viewModel.showAPIVersionNotSupportedDialog.observe(viewLifecycleOwner, ::handleRefreshEvent)
        viewModel.startActivity.observe(viewLifecycleOwner, ::handleNavigationEvent)
    }

    // The request code of the pending start event is paired with the returned result.
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) { activityResult ->

        ifBothNonNull(activityResult, viewModel.startActivity.value?.requestCode) { result, code ->
            onResultReceived(result, code)
        }
    }


    /**
     * A non-null requestCode routes the launch through resultLauncher, so its result reaches
     * onResultReceived. Otherwise the activity is started with no result expected.
     */
    private fun handleAction(event: ActionEvent) {
        if (event.requestCode != null) {
            event.startForResult(this, resultLauncher)
        } else {
            event.start(this)
        }
    }

    /**
     * Does nothing by default. Subclasses override it to handle results from launches that carried
     * a request code.
     */
    open fun onResultReceived(result: ActivityResult, requestCode: Int) {
    }

    /**
     * Each relay below is skipped while the fragment is detached, because activity is then null.
     * The cast requires the host to be a BaseActivity. This one builds a fresh toast event from
     * the message and duration.
     */
    private fun handleToastEvent(event: ScreenEvent) {
        activity?.let {
            (it as BaseActivity<*, *>).activityViewModel.showToast.value =
                ScreenEvent.ToastEventFactory.create(event.message, event.duration)
        }
    }

    private fun handleProgressDialogEvent(event: AlertEvent?) {
        activity?.let {
            (it as BaseActivity<*, *>).activityViewModel.showProgressDialog.value = event
        }
    }

    private fun handleLeaderboardEvent(event: RankEvent) {
        activity?.let {
            (it as BaseActivity<*, *>).activityViewModel.showSweetDialog.value = event
        }
    }

    private fun handleDialogEvent(event: DialogEvent) {
        activity?.let {
            (it as BaseActivity<*, *>).activityViewModel.activityResult.value = event
        }
    }

    private fun handleShowRanksDialog(event: ShowDialogRanksEvent) {
        activity?.let {
            (it as BaseActivity<*, *>).activityViewModel.showDialogRanks.value = event
        }
    }

    /**
     * The event has no payload, so the activity's stream is just fired through call().
     */
    private fun handleRefreshEvent(event: Unit) {
        activity?.let {
            (it as BaseActivity<*, *>).activityViewModel.showAPIVersionNotSupportedDialog.call()
        }
    }

    private fun handleNavigationEvent(it: ActionEvent) = handleAction(it)

}
