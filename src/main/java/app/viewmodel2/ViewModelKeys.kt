package app.viewmodel2

import androidx.lifecycle.n0_2
import values2.KClassQualifier

/**
 * Top-level value, created once when this file's class is first loaded.
 */
val viewModelKey = KClassQualifier(n0_2::class)
