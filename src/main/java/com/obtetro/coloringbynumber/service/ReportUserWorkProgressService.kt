/*
 * A short-lived started service that reports a user's work progress for one device id and work
 * resource id through UserWorksReportBusiness. Callers go through start, which puts both ids in
 * the intent and starts the service as a foreground service on Android O and later. On those
 * versions onCreate then creates the notification channel and calls startForeground.
 * onStartCommand checks the ids, subscribes to the report request, and stops the service when the
 * request ends or input is missing. onDestroy disposes any subscription still open.
 */
package com.obtetro.coloringbynumber.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.obtetro.coloringbynumber.business.UserWorksReportBusiness
import com.inmobi.ads.R
import io.reactivex.disposables.CompositeDisposable

class ReportUserWorkProgressService : Service() {

    private var deviceId: String? = null

    private var workResourceId: String? = null

    /**
     * Holds the subscriptions from every start command until onDestroy disposes them.
     */
    private val disposables = CompositeDisposable()

    private val business by lazy {
        UserWorksReportBusiness()
    }

    /**
     * The service can only be started, not bound, so binding throws.
     */
    override fun onBind(intent: Intent?): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // IMPORTANCE_MIN keeps this ongoing notification unobtrusive. Push notifications in
            // MyFirebaseMessagingService use the same channel id, so they share this importance.
            val channelServer = NotificationChannel(
                "channel_paintly_art_id",
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_MIN
            )

            manager.createNotificationChannel(channelServer)

            val notification = Notification.Builder(this.applicationContext, "channel_paintly_art_id")
                .setSmallIcon(R.drawable.ic_notify_logo)
                .build()

            // Without this call, a service started through startForegroundService is stopped by
            // the system.
            startForeground(1, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent != null) {

            deviceId = intent.getStringExtra("KEY_DEVICE_ID")

            workResourceId = intent.getStringExtra("KEY_WORK_RESOURCE_ID")

            // Plain stopSelf() stops the service even while requests from other starts are
            // running, and onDestroy then disposes those requests.
            if (workResourceId.isNullOrEmpty()) {

                stopSelf()
                return START_NOT_STICKY
            } else {

                if (deviceId.isNullOrEmpty()) {

                    stopSelf()
                    return START_NOT_STICKY
                }
            }

            // Both ids are non-empty here because of the checks above. Success and failure both
            // stop the service unless a later start is pending. The subscription is held in disposables so onDestroy can release
            // it.
            disposables.add(business.requestReportUserWork(this, deviceId!!, workResourceId!!)
                .subscribe({
                    Log.d("WorkProgressService", "report success " + it)
                    stopSelf(startId)
                }) {
                    Log.d("WorkProgressService", "report failed " + it.message)
                    stopSelf(startId)
                }
            )
        } else {

            stopSelf()
        }

        // If the process is killed, the service is not restarted, so an unfinished report is not
        // retried.
        return START_NOT_STICKY
    }

    companion object {

        /**
         * The ids may be null here. They are validated in onStartCommand, which stops the service
         * when either one is null or empty.
         */
        fun start(context: Context, deviceId: String? ,workResourceId: String?) {
            val intent = Intent()
            intent.putExtra("KEY_DEVICE_ID", deviceId)
            intent.putExtra("KEY_WORK_RESOURCE_ID", workResourceId)
            intent.setClass(context, ReportUserWorkProgressService::class.java)

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
