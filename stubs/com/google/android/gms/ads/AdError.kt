// Stands in for Google's ads library (com.google.android.gms:play-services-ads), which no registry
// serves here.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String) {
    override fun toString(): String = "AdError(code=$code, message=$message)"
}
