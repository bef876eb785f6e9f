package app.ext

import androidx.lifecycle.ViewModel as n0_2
import androidx.recyclerview.widget.RecyclerView

/**
 * True only for RecyclerView.NO_POSITION, the marker for no index.
 */
fun n0_2.isIndexUnset(index: Int) = index == RecyclerView.NO_POSITION
