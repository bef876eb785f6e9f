package helper

import android.app.Application

/**
 * Keeps the application App.onCreate hands it.
 */
class AppHelper(val application: Application)
