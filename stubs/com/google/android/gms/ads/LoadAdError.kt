// Stands in for Google's ads library (com.google.android.gms:play-services-ads), which no registry
// serves here.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message)
