/*
 * Handles one reminder notification action against a DatabaseHolder, with kind choosing among
 * three handlers. Each handler first cancels its notification by tag and id, then updates the
 * matching record according to the intent's action.
 */
package unnamed

import android.content.Intent

/**
 * notificationId serves as the record id and, truncated to Int, as the id passed to cancel.
 */
class ReminderIntentAction(
    private val notificationId: Long,
    private val intent:         Intent,
    private val kind:           Byte
) : suspend (DatabaseHolder) -> Unit {

    override suspend fun invoke(holder: DatabaseHolder) {
        when (kind.toInt()) {
            0 -> runDone(holder)
            1 -> runFollowUp(holder)
            else -> runNudge(holder)
        }
    }

    /**
     * Any action other than DONE snoozes: the reminder time is set one hour from now, in epoch
     * millis, through a query on the TalkDao's database.
     */
    private suspend fun runDone(holder: DatabaseHolder) {
        val notifications  = holder.notificationManager
        val tags  = holder.tagSource
        (notifications.tertiary as AlarmHost).manager.cancel("talk", notificationId.toInt())
        val now  = Assert.now()
        when {
            intent.action != "app.friends.action.DONE" -> {
                val snoozeUntil  = now.plusHours(1L).toInstant().toEpochMilli()
                val dao = tags.dao as TalkDao
                Flows.performQuery(reminderBlock(snoozeUntil, notificationId, 2), dao.database, false, true)
            }
            else -> tags.markDone(notificationId, now.toInstant().toEpochMilli())
        }
    }

    /**
     * FOLLOW_UP_TOMORROW schedules today plus one day, FOLLOW_UP_DONE completes the follow-up at
     * the current time, and any other action falls back to seven days.
     */
    private suspend fun runFollowUp(holder: DatabaseHolder) {
        val notifications  = holder.notificationManager
        val clock  = holder.clock
        val followUps = holder.mediaDao
        (notifications.tertiary as AlarmHost).manager.cancel("follow_up", notificationId.toInt())
        val date = SqlExecutor.today(clock)
        when (intent.action) {
            "app.friends.action.FOLLOW_UP_TOMORROW" -> followUps.scheduleFollowUp(notificationId, date.plusDays(1L))
            "app.friends.action.FOLLOW_UP_DONE"     -> followUps.completeFollowUp(notificationId, Assert.now().toInstant().toEpochMilli())
            else                                    -> followUps.scheduleFollowUp(notificationId, date.plusDays(7L))
        }
    }

    /**
     * CONTACTED marks today, IN_A_WEEK reminds in seven days, and any other action reminds in
     * three.
     */
    private suspend fun runNudge(holder: DatabaseHolder) {
        val notifications  = holder.notificationManager
        val friends  = holder.cursorSource
        (notifications.tertiary as AlarmHost).manager.cancel("nudge", notificationId.toInt())
        val date = SqlExecutor.today(holder.clock)
        when (intent.action) {
            "app.friends.action.CONTACTED" -> friends.markContacted(notificationId, date)
            "app.friends.action.IN_A_WEEK" -> friends.remindOn(notificationId, date.plusDays(7L))
            else                           -> friends.remindOn(notificationId, date.plusDays(3L))
        }
    }
}
