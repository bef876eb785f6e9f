// Stands in for material-dialogs' `customview` module (com.afollestad.material-dialogs:customview),
// which Maven Central does not serve: its customView() call, over the core's content layout.
package com.afollestad.materialdialogs.customview

import android.view.View
import androidx.annotation.LayoutRes
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.customView(
    @LayoutRes viewRes: Int? = null,
    view: View? = null,
    scrollable: Boolean = false,
    noVerticalPadding: Boolean = false,
    horizontalPadding: Boolean = false,
    dialogWrapContent: Boolean = true
): MaterialDialog {
    this.view.contentLayout.addCustomView(viewRes, view, scrollable, horizontalPadding, noVerticalPadding)
    return this
}

fun MaterialDialog.getCustomView(): View = view.contentLayout.customView!!
