/*
 * Adds a vertical divider decoration between items; each call adds one more decoration.
 */
package app.ext

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addDividerDecoration(context: Context) {
  addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}
