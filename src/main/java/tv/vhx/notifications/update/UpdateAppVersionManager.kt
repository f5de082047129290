/*
 * Decides whether to show an in-app upgrade notice and runs it. checkUpdateAvailableAndThen asks
 * the Play Core update manager for update info, caches whether an update is available, then calls
 * afterCheck. shouldStartSession needs that cached value to be true and the current version code
 * not to be marked as ignored in preferences, so a successful check must come first. startSession
 * builds an UpdateVersionSession, whose actions either open the store page or record the ignore
 * flag.
 */
package tv.vhx.notifications.update

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.notifications.AbstractNotificationManager
import tv.vhx.notifications.NotificationSession
import tv.vhx.notifications.NotificationViewHolder

object UpdateAppVersionManager : AbstractNotificationManager() {

    /**
     * Stays null until a check succeeds, and a failed check leaves it unchanged, so
     * shouldStartSession is false until then.
     */
    private var hasUpdateAvailable: Boolean? = null

    override fun startSession(
        notificationViewHolder: NotificationViewHolder,
        onSessionFinished: () -> Unit
    ): NotificationSession {
        return UpdateVersionSession(
            notificationViewHolder = notificationViewHolder,
            onSessionFinished = onSessionFinished
        )
    }

    override val shouldStartSession: Boolean
        get() = hasUpdateAvailable == true && !ignoreUpdatesForCurrentVersion

    /**
     * Persisted in preferences by version code: true stores the current code, false stores 0.
     */
    private var ignoreUpdatesForCurrentVersion: Boolean
        get() = VHXApplication.preferences.shouldIgnoreUpdatesFor(VHXApplication.versionCode)
        set(value) { VHXApplication.preferences.ignoreUpdatesFor(if (value) VHXApplication.versionCode else 0) }

    /**
     * Returns Unit when the check is skipped, otherwise the Play Core task, hence Any; afterCheck
     * runs on the skip path, on failure or on success.
     */
    fun checkUpdateAvailableAndThen(afterCheck: () -> Unit): Any {
        if (ignoreUpdatesForCurrentVersion) {
            afterCheck()
            return Unit
        }

        val appUpdateManager = AppUpdateManagerFactory.create(VHXApplication.context)
        val updateTask = appUpdateManager.appUpdateInfo

        return updateTask
            .addOnFailureListener {
                afterCheck()
            }
            .addOnSuccessListener { appUpdateInfo ->
                hasUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                afterCheck()
            }
    }

    class UpdateVersionSession(
        notificationViewHolder: NotificationViewHolder,
        onSessionFinished: () -> Unit
    ) : NotificationSession(
        notificationViewHolder = notificationViewHolder,
        onSessionFinished = onSessionFinished
    ) {

        /**
         * Starting in the constructor means startSession hands back a session that is already
         * running.
         */
        init {
            start()
        }

        override fun bindViewHolder(notificationViewHolder: NotificationViewHolder) {
            notificationViewHolder.setTitle(VHXApplication.getString(R.string.browse_notification_upgrade_notice_text))
            notificationViewHolder.setPositiveButtonTitle(VHXApplication.getString(R.string.browse_notification_upgrade_notice_button))
            notificationViewHolder.setNegativeButtonTitle(null)
        }

        override fun handleAction(action: NotificationViewHolder.Action) {
            when (action) {
                NotificationViewHolder.Action.POSITIVE -> VHXApplication.openAppPageOnAppStore()
                // Negative and dismiss both ignore this version, which also blocks later checks.
                NotificationViewHolder.Action.NEGATIVE -> ignoreUpdatesForCurrentVersion = true
                NotificationViewHolder.Action.DISMISS -> ignoreUpdatesForCurrentVersion = true
            }
            // Runs after every action, so the session always ends.
            finishSession()
        }
    }
}
