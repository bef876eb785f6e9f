/*
 * Koin type qualifier keyed on the ViewModel class.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import org.koin.core.qualifier.TypeQualifier as KClassQualifier

val viewModelKey = KClassQualifier(ViewModel::class)
