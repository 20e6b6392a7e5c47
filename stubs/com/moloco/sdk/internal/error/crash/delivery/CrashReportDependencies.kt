// Stand-in for the Moloco ad SDK (not served): the holder of its crash-report pieces. One store a
// process; the sender reads the app's version and the device's connectivity, and logs each result.
package com.moloco.sdk.internal.error.crash.delivery

import android.content.Context
import android.net.ConnectivityManager
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashSendConfig
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.data.network.CrashReportNetworkClient
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport

internal object CrashReportDependencies {
    @Volatile
    var dataSource = CrashReportDataSource()

    fun sender(context: Context) = PendingCrashReportSender(
        localStore = dataSource,
        networkClient = CrashReportNetworkClient(),
        appVersionProvider = {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        },
        isOnlineProvider = {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivity.activeNetworkInfo?.isConnected == true
        },
        configProvider = { CrashSendConfig() },
        resultCallback = { result, correlationId -> MolocoLogger.info("CrashReportDelivery", "$correlationId: $result") },
    )

    fun scheduler(context: Context): CrashReportDelivery =
        CrashReportDeliveryScheduler(PersistentTransport(context), dataSource)
}
