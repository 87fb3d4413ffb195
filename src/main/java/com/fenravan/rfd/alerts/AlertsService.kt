/*
 * Runs as a WorkManager coroutine worker: it fetches a ChannelChecker from the application's
 * dependency component, then on the IO dispatcher reads three flags from
 * ChannelChecker.channelStates() and, for each flag that is set, creates the matching screen and
 * loads it for the checker's city.
 */
package com.fenravan.rfd.alerts

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.alerts2.ChannelChecker
import com.fenravan.rfd.global.RFDApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlertsService(appContext: Context, workerParams: WorkerParameters)
    : CoroutineWorker(appContext, workerParams) {

    lateinit var alerter: ChannelChecker

    override suspend fun doWork(): Result {
        // Requires the application object to be RFDApplication, or the cast throws; any exception
        // from the loads propagates instead of returning success.
        alerter = (applicationContext as RFDApplication).appComponent.channelCheckerProvider.get()

        withContext(Dispatchers.IO) {
            val (c, h, s) = ChannelChecker.channelStates()
            if (c) {
                alerter.checkerFactory.createScreen(1).loadForCity(alerter.city)
            }
            if (h) {
                alerter.checkerFactory.createScreen(2).loadForCity(alerter.city)
            }
            if (s) {
                alerter.checkerFactory.createScreen(3).loadForCity(alerter.city)
            }
        }

        return Result.success()
    }

    companion object

}
