// Stand-in for the Moloco ad SDK (not served): its persistent transport, which hands work requests
// to WorkManager (set up here with the default configuration if the app has not set it up).
package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class PersistentTransport(private val context: Context) {
    fun enqueueUniqueWork(uniqueWorkName: String, policy: ExistingWorkPolicy, workRequest: OneTimeWorkRequest) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        }
        WorkManager.getInstance(context).enqueueUniqueWork(uniqueWorkName, policy, workRequest)
    }
}
