// Stand-in for UMP's ConsentRequestParameters (see UserMessagingPlatform.kt).
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
