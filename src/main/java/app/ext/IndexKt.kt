/*
 * Treats RecyclerView.NO_POSITION as the marker for an unset index.
 */
package app.ext

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

fun ViewModel.isIndexUnset(index: Int) = index == RecyclerView.NO_POSITION
