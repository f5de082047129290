/*
 * On creation, asks UpdateAppVersionManager to check for an update and, if it wants a session,
 * starts one whose dialog is built on this activity.
 */
package tv.vhx

import android.app.Activity
import android.os.Bundle
import tv.vhx.notifications.NotificationViewHolder
import tv.vhx.notifications.update.UpdateAppVersionManager

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(UpdateAppVersionManager) {
            checkUpdateAvailableAndThen {
                if (shouldStartSession) startSession(NotificationViewHolder(this@MainActivity)) {}
            }
        }
    }
}
