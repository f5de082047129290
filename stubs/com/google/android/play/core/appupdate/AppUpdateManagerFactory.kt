// Stand-in for Google's Play in-app update API.
package com.google.android.play.core.appupdate

import android.content.Context
import com.google.android.play.core.install.model.UpdateAvailability

class Task<T>(private val result: Result<T>) {

    fun addOnFailureListener(listener: (Throwable) -> Unit) = apply { result.onFailure(listener) }

    fun addOnSuccessListener(listener: (T) -> Unit) = apply { result.onSuccess(listener) }
}

class AppUpdateInfo(val updateAvailability: () -> Int)

class AppUpdateManager(val appUpdateInfo: Task<AppUpdateInfo>)

object AppUpdateManagerFactory {

    /**
     * Play Core asks the Play Store, but this stub compares the store.versionCode system property.
     */
    fun create(context: Context) = AppUpdateManager(Task(runCatching {
        val storeVersionCode = System.getProperty("store.versionCode").toLong()
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        AppUpdateInfo { if (storeVersionCode > installed) UpdateAvailability.UPDATE_AVAILABLE else 1 }
    }))
}
