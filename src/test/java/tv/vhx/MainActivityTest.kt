/*
 * Robolectric drives MainActivity through an update notice: the positive button opens the store
 * page, and cancelling keeps the notice from showing again.
 */
package tv.vhx

import android.app.AlertDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start(): AlertDialog {
        buildActivity(MainActivity::class.java).setup()
        return getLatestAlertDialog()
    }

    @Test
    fun upgradeOpensTheStoreAndDismissIgnoresThisVersion() {
        // The stub factory reads this and reports an update when it exceeds the installed code.
        System.setProperty("store.versionCode", "19")
        val notice = start()
        assertEquals("A new version is available", shadowOf(notice).title)

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog delivers clicks through a posted message, so the looper must run.
        idleMainLooper()
        assertEquals("market://details?id=tv.vhx", shadowOf(getApplication()).nextStartedActivity.dataString)

        start().cancel()
        idleMainLooper()
        // No new notice appears, so the latest dialog is the cancelled one.
        assertFalse(start().isShowing)
    }
}
