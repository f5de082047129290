// Stand-in for the Play in-app update API.
package com.google.android.play.core.install.model

/**
 * Play Core defines more states.
 */
object UpdateAvailability {
    const val UPDATE_AVAILABLE = 2
}
