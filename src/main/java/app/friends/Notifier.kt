/*
 * Builds and posts the app's notifications on three channels: chat messages, friend requests and
 * the ongoing location-tracking card. Every tap target reopens MainActivity with peerId or open
 * extras, which its handleIntent turns into navigation. The tracking card's swipe and Stop button
 * send broadcasts to TrackingReceiver instead. Posting is skipped when notification permission is
 * missing, and ids derived from strings let a later post replace or cancel the earlier card.
 */
package app.friends

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.friends.tracking.TrackingReceiver

object Notifier {
    const val CH_MESSAGES = "messages"
    const val CH_FRIENDS = "friends"
    /** Канал постоянного уведомления отслеживания. */
    const val CH_TRACKING = "tracking"
    const val EXTRA_PEER = "peerId"
    const val EXTRA_OPEN = "open"

    /**
     * Must run before anything is posted on these channels; creating a channel whose id already
     * exists adds no duplicate, so calling this at every app start is fine.
     */
    fun createChannels(ctx: Context) {
        val nm = ctx.getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(NotificationChannel(CH_MESSAGES, "Сообщения", NotificationManager.IMPORTANCE_HIGH))
        nm.createNotificationChannel(NotificationChannel(CH_FRIENDS, "Друзья", NotificationManager.IMPORTANCE_DEFAULT))
        nm.createNotificationChannel(
            NotificationChannel(
                CH_TRACKING,
                "Показ положения",
                NotificationManager.IMPORTANCE_LOW,
            )
        )
    }

    /**
     * Below Android 13 posting needs no runtime permission, so only newer devices must have
     * POST_NOTIFICATIONS granted.
     */
    private fun canNotify(ctx: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    /**
     * FLAG_UPDATE_CURRENT rewrites the extras of an existing PendingIntent with the same request
     * code, so each caller passes its own code; null extras are simply not added.
     */
    private fun openIntent(ctx: Context, code: Int, peerId: Long?, open: String? = null) =
        PendingIntent.getActivity(
            ctx, code,
            Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .apply {
                    peerId?.let { putExtra(EXTRA_PEER, it) }
                    open?.let { putExtra(EXTRA_OPEN, it) }
                },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

    fun message(ctx: Context, peerId: Long, from: String, preview: String) {
        if (!canNotify(ctx)) return
        // The request code is the peer id as Int, so each chat keeps its own tap target; for peer
        // 42 the intent carries peerId 42.
        val n = NotificationCompat.Builder(ctx, CH_MESSAGES)
            .setSmallIcon(android.R.drawable.ic_dialog_email)
            .setContentTitle(from)
            .setContentText(preview)
            .setStyle(NotificationCompat.BigTextStyle().bigText(preview))
            .setAutoCancel(true)
            .setContentIntent(openIntent(ctx, peerId.toInt(), peerId))
            .build()
        // id по peerId: новое сообщение того же чата заменяет предыдущее
        NotificationManagerCompat.from(ctx).notify("msg$peerId".hashCode(), n)
    }

    fun friendRequest(ctx: Context, from: String) {
        if (!canNotify(ctx)) return
        val n = NotificationCompat.Builder(ctx, CH_FRIENDS)
            .setSmallIcon(android.R.drawable.ic_menu_myplaces)
            .setContentTitle("Запрос в друзья")
            .setContentText("$from хочет добавить вас в друзья")
            .setAutoCancel(true)
            .setContentIntent(openIntent(ctx, 1, null, "friends"))
            .build()
        // The id hashes the sender name, so repeated requests from one sender replace each other
        // while different senders stack.
        NotificationManagerCompat.from(ctx).notify("fr$from".hashCode(), n)
    }

    /** Убираем уведомление чата из шторки. */
    fun clearChat(ctx: Context, peerId: Long) {
        // Uses the same msg-plus-peer-id hash as message, so only that chat's card goes away.
        NotificationManagerCompat.from(ctx).cancel("msg$peerId".hashCode())
    }

    // ── постоянное уведомление отслеживания (CH_TRACKING) ──────────────────

    /** Фиксированный id: повторный показ заменяет карточку, дубля не будет. */
    const val TRACKING_ID = 1001

    /** Broadcast в TrackingReceiver с заданным action (смахивание или «Остановить»). */
    private fun trackingIntent(ctx: Context, action: String) =
        PendingIntent.getBroadcast(
            ctx, 0,
            Intent(ctx, TrackingReceiver::class.java).setAction(action),
            PendingIntent.FLAG_IMMUTABLE,
        )

    /**
     * Ongoing and silent on re-post through setOnlyAlertOnce; a tap opens the app without extras,
     * while dismissing or pressing Stop fires a broadcast whose action TrackingReceiver tells
     * apart.
     */
    fun tracking(ctx: Context): android.app.Notification =
        NotificationCompat.Builder(ctx, CH_TRACKING)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle("Семья записывает геопозицию")
            .setContentText("Фоновый сбор точек включён.")
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(openIntent(ctx, 2, null))
            .setDeleteIntent(trackingIntent(ctx, "app.friends.tracking.DISMISSED"))
            .addAction(0, "Остановить", trackingIntent(ctx, "app.friends.tracking.STOP"))
            .build()

    /** Показать уведомление отслеживания снова. */
    fun restoreTracking(ctx: Context) {
        // Does nothing when posting is not permitted, so the card can stay hidden.
        if (!canNotify(ctx)) return
        NotificationManagerCompat.from(ctx).notify(TRACKING_ID, tracking(ctx))
    }
}
