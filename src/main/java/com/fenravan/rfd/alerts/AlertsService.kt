package com.fenravan.rfd.alerts

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.alerts2.ChannelChecker
import com.fenravan.rfd.global.RFDApplication
import g.a.o0
import kotlinx.coroutines.withContext

class AlertsService(appContext: Context, workerParams: WorkerParameters)
    : CoroutineWorker(appContext, workerParams) {

    lateinit var alerter: ChannelChecker

    override suspend fun doWork(): Result {
        // The application must be an RFDApplication or this cast throws.
        alerter = (applicationContext as RFDApplication).appComponent.dealerRepositoryProvider.get()

        // A check runs only for the flags currently set, so all three can be skipped in one run.
        withContext(o0.b_3) {
            val (c, h, s) = ChannelChecker.currentStatus()
            if (c) {
                alerter.checkerFactory.create(1).check(alerter.city)
            }
            if (h) {
                alerter.checkerFactory.create(2).check(alerter.city)
            }
            if (s) {
                alerter.checkerFactory.create(3).check(alerter.city)
            }
        }

        // Success is returned whether or not any check ran.
        return Result.success()
    }

    companion object

}
