/*
 * An IOException subtype with no message or cause of its own.
 */
package ro.cynetor.cards.network

import java.io.IOException

class InternetConnectivityException : IOException()
