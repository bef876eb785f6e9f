package dialogs

import android.app.Activity
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import ro.cynetor.cards.R
import ro.cynetor.cards.report.ReportEnum

/**
 * The two report dialogs: the list of report reasons, and the text box that describes the chosen
 * reason.
 */
class ReportDialogBuilder(private val activity: Activity) {

    private val dialog = MaterialDialog(activity)

    /**
     * Lists every ReportEnum; a tap hands the dialog and the chosen reason (no text yet) over.
     */
    fun onReportSelected(callback: (MaterialDialog, ReportEnum, String?) -> Unit): ReportDialogBuilder {
        val reasons = ReportEnum.values()
        dialog.listItems(items = reasons.map { activity.getString(it.optionRes) }, waitForPositiveButton = false) { d, index, _ ->
            callback(d, reasons[index], null)
        }
        return this
    }

    /**
     * A text box under the reason's title; OK hands the text and the reason over.
     */
    fun onReasonSelected(reportEnum: ReportEnum, callback: (String?, ReportEnum) -> Unit): ReportDialogBuilder {
        val input = EditText(activity)
        dialog.title(reportEnum.optionRes)
        dialog.customView(view = input)
        dialog.positiveButton(R.string.txt_okay) {
            callback(input.text?.toString(), reportEnum)
        }
        return this
    }

    fun negativeButton(res: Int, click: () -> Unit): ReportDialogBuilder {
        dialog.negativeButton(res) { click() }
        return this
    }

    fun setOnCancelListener(listener: () -> Unit): ReportDialogBuilder {
        dialog.setOnCancelListener { listener() }
        return this
    }

    fun show() = dialog.show()
}
