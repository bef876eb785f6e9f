/*
 * Shows an array of strings in adapter rows and gives every row's text one color from the app's
 * resources, resolved once when a row first needs it.
 */
package app.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import ro.cynetor.cards.R

class ColorArrayAdapter(context: Context, resource: Int, objects: Array<String>) : ArrayAdapter<String>(context, resource, objects) {

    companion object {
        fun resolveTextColor(context: Context): Int = ContextCompat.getColor(context, R.color.text_color)
    }

    val textColor: Int by lazy { resolveTextColor(context) }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast assumes the row layout's root view is a TextView.
        val view = super.getView(position, convertView, parent) as TextView
        view.setTextColor(textColor)
        return view
    }
}
