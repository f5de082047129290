// Stand-in for Google's Play in-app update API.
package com.google.android.play.core.appupdate

import android.content.Context
import com.google.android.play.core.install.model.UpdateAvailability

class Task<T>(private val result: Result<T>) {

    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { result.onFailure { listener(it as Exception) } }

    fun addOnSuccessListener(listener: (T) -> Unit) = apply { result.onSuccess(listener) }
}

class AppUpdateInfo(private val updateAvailability: Int) {

    fun updateAvailability() = updateAvailability
}

class AppUpdateManager(val appUpdateInfo: Task<AppUpdateInfo>)

object AppUpdateManagerFactory {

    fun create(context: Context) = AppUpdateManager(Task(runCatching {
        val storeVersionCode = System.getProperty("store.versionCode")!!.toLong()
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        AppUpdateInfo(if (storeVersionCode > installed) UpdateAvailability.UPDATE_AVAILABLE else 1)
    }))
}
