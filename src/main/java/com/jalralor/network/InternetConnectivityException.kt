/*
 * An IOException subtype with no message, so callers can catch it apart from other I/O failures.
 */
package com.jalralor.network

import java.io.IOException

class InternetConnectivityException : IOException()
