/*
 * Provides a base for dialog fragments that inflate a view binding, fade their content in on start
 * and forward cancel and dismiss callbacks to the host activity when it implements the listener
 * interfaces. Listeners are picked up in onAttach and cleared with the binding in onDestroyView,
 * so binding and rootView only hold values between onCreateView and onDestroyView. Subclasses
 * supply dialogName, used in log lines, and createBinding, which onCreateView calls to build the
 * layout.
 */
package app.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.binding.BackgroundViewBinding
import app.ext.logDebug
import app.util.CardHelper
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.game.game.ActivityGame

abstract class BaseDialogFragment<B : ViewBinding>(
    themeId: Int = R.style.DialogTheme_HorizontalAnimation
) : DialogFragment() {

    /**
     * Passed to setStyle in onCreate, so a subclass must change it before that point for another
     * theme to take effect.
     */
    protected var dialogTheme: Int = themeId

    var dismissListener: DismissListener? = null
    var cancelListener: CancelListener? = null
    private var _binding: B? = null
    private var rootHolder: BackgroundViewBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val binding
        get() = _binding!!

    val rootView
        get() = rootHolder?.background

    /**
     * Requires the host to be an ActivityGame or absent; any other activity type makes the cast
     * throw.
     */
    val activityGame
        get() = activity as ActivityGame?

    val game
        get() = activityGame?.gameViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement DismissListener makes the cast throw; the exception is
        // swallowed and the listener keeps its previous value, null on first attach.
        try {
            dismissListener = activity as DismissListener?
        } catch (e: ClassCastException) {
        }
        try {
            cancelListener = activity as CancelListener?
        } catch (e: ClassCastException) {
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onDialogCancelled(tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(dialogName, "onCreate()")
        logMessage("Show dialog: $dialogName")
        // setStyle has to run before the dialog is built in onCreateDialog, or the chosen theme is
        // not applied.
        setStyle(STYLE_NORMAL, dialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // isTransparentBackground returns true, so the window background is made transparent
        // whenever the dialog has a window.
        if(isTransparentBackground()) {
            (dialog.window ?: return dialog).setBackgroundDrawableResource(R.color.color_transparent)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated with the fragment's own layout inflater
        _binding = createBinding(layoutInflater, container)
        return binding.also {
            rootHolder = BackgroundViewBinding.bind(it.root)
        }.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        logMessage("Dialog onDestroyView() - $dialogName")
        dismissListener = null
        cancelListener = null
        _binding = null
        rootHolder = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDialogDismissed(tag)
    }

    fun isTransparentBackground() = true

    override fun onStart() {
        super.onStart()
        // Starts the content fully transparent and fades it to opaque; both the delay and the
        // duration go through CardHelper.scaleByMultiplier first.
        rootView?.apply {
            alpha = 0f
            animate()
                .alpha(1f)
                .setStartDelay(CardHelper.scaleByMultiplier(150L))
                .setDuration(CardHelper.scaleByMultiplier(300L))
                .start()
        }
    }

    abstract val dialogName: String

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    fun logMessage(message: String) {
        App.app.logMessage(message)
    }
}
