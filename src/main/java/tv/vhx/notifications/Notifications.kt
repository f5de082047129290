/*
 * A manager decides whether a notice is due and starts a session. The session fills an alert
 * dialog builder, sends its buttons and cancel to handleAction, then shows it. finishSession only
 * runs the session's callback.
 */
package tv.vhx.notifications

import android.app.AlertDialog
import android.content.Context

abstract class AbstractNotificationManager {

    abstract val shouldStartSession: Boolean

    abstract fun startSession(notificationViewHolder: NotificationViewHolder, onSessionFinished: () -> Unit): NotificationSession
}

abstract class NotificationSession(
    private val notificationViewHolder: NotificationViewHolder,
    private val onSessionFinished: () -> Unit
) {

    abstract fun bindViewHolder(notificationViewHolder: NotificationViewHolder)

    abstract fun handleAction(action: NotificationViewHolder.Action)

    fun start() {
        bindViewHolder(notificationViewHolder)
        // Set after binding and before show, so every button press or cancel reaches handleAction.
        notificationViewHolder.onAction = ::handleAction
        notificationViewHolder.show()
    }

    fun finishSession() = onSessionFinished()
}

class NotificationViewHolder(context: Context) : AlertDialog.Builder(context) {

    enum class Action { POSITIVE, NEGATIVE, DISMISS }

    var onAction: (Action) -> Unit = {}

    init {
        // Cancelling the dialog, as with Back, reports DISMISS.
        setOnCancelListener { onAction(Action.DISMISS) }
    }

    fun setPositiveButtonTitle(title: String?) = setPositiveButton(title) { _, _ -> onAction(Action.POSITIVE) }

    fun setNegativeButtonTitle(title: String?) = setNegativeButton(title) { _, _ -> onAction(Action.NEGATIVE) }
}
