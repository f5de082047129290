/*
 * Keeps the application context in a companion so any code can reach preferences, the installed
 * version code, strings and this app's store page.
 */
package tv.vhx

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri

class VHXApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Until this runs, every companion member throws, because context is lateinit.
        context = this
    }

    class Preferences(context: Context) {

        private val sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

        /**
         * When nothing is stored, getInt gives 0, so only versionCode 0 matches.
         */
        fun shouldIgnoreUpdatesFor(versionCode: Int) = sharedPreferences.getInt("ignoredVersionCode", 0) == versionCode

        /**
         * Each call overwrites the single remembered code.
         */
        fun ignoreUpdatesFor(versionCode: Int) = sharedPreferences.edit().putInt("ignoredVersionCode", versionCode).apply()
    }

    companion object {
        lateinit var context: Context

        val preferences get() = Preferences(context)

        /**
         * toInt keeps the low 32 bits of longVersionCode, dropping versionCodeMajor.
         */
        val versionCode get() = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()

        fun getString(resId: Int) = context.getString(resId)

        fun openAppPageOnAppStore() {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            // NEW_TASK is needed because this starts from the application context, not an
            // activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
