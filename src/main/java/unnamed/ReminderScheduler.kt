/*
 * Posts due birthday, date, gift, talk, follow-up and keep-in-touch notifications, then stores the
 * next wake-up time for each ReminderType with reminderRunTimeRepository: onReset takes an
 * instant, and cancelTime is used when nothing is left to schedule. Birthdays, gifts and nudges
 * share one gate: a last-run epoch day kept in SharedPreferences plus a time-of-day threshold, so
 * each fires at most once per calendar day. Talks and follow-ups have no such gate and compare
 * stored times with the current moment on every pass. runAllReminders runs the five passes in a
 * fixed order under one mutex. It then passes the ids that still exist to
 * cancelStaleNotifications. Each notification is tagged by kind plus an item id, and 0 is the id
 * for a multi-item summary.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.format.DateFormat
import androidx.core.app.NotificationCompat
import app.friends.R
import app.friends.notifications.NotificationActionReceiver
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Posts due birthday, gift, talk, follow-up and keep-in-touch notifications and
 * schedules the next run of each reminder type via [reminderRunTimeRepository].
 *
 * [runAllReminders] holds a mutex so only one run executes at a time.
 */
class ReminderScheduler(
    val friendDao: FriendsStateHolder,
    val interactionDao: SourceHolder,
    val keepInTouchDao: Measurement,
    val giftReminderDao: Measurement,
    val birthdayDao: SourceHolder,
    val calculateNudgeScores: Measurement,
    val followUpReminderDao: Measurement,
    val notificationHelper: MultiTypeHolder,
    val settingsDataStore: PreferenceStore,
    val sharedPreferences: SourceHolder,
    debugNotificationHelper: Logger,
    val reminderRunTimeRepository: FriendsStateHolder,
    val notificationBuilder: NotificationHelper,
    val ownName: String,
) {

    /**
     * Only runAllReminders takes this lock. The schedule methods do not acquire it themselves, so
     * calling one of them directly is not serialized against a full run.
     */
    val mutex = Mutex()

    /**
     * withLock suspends a second caller until the first run finishes, so runs queue up rather than
     * being skipped. The passes finish before the id sets are read, so the stale-notification
     * cleanup sees the data as it stands after this run's writes.
     */
    suspend fun runAllReminders() {
        mutex.withLock {
            scheduleBirthdays()
            scheduleGifts()
            scheduleTalks()
            scheduleFollowUps()
            scheduleNudges()

            // Each dao-like holder exposes an untyped source that is cast to the concrete dao
            // here. If the source holds another type, the cast throws ClassCastException and ends
            // the whole run.
            val talkIds = (interactionDao.source as TalkDao).getReminderIds().toSet()
            val friendIds = (friendDao.source as FriendDao).getIds().toSet()
            val dateIds = (birthdayDao.source as DateDao).getAll().map { it.id }.toSet()
            val followUpIds = (followUpReminderDao.source as FollowUpDao).getIds().toSet()

            // The four id sets stand for the items that still exist. They are handed over together
            // so that notifications tagged with ids outside them can be cancelled.
            notificationBuilder.cancelStaleNotifications(
                talkIds, friendIds, dateIds, followUpIds
            )
        }
    }

    /**
     * Builds one plan covering friend birthdays and stored dates. It posts the due ones, records
     * today as the last run, and then schedules the earliest upcoming reminder day at the
     * configured time. All three steps use the same onTheDay and daysBefore settings.
     */
    suspend fun scheduleBirthdays() {
        val prefs = sharedPreferences.source as SharedPreferences
        val prefsState = settingsDataStore.store.settings.value
        // With birthday reminders off, nothing is posted or recorded, and any pending birthday
        // wake-up is removed.
        if (!prefsState.birthdayReminders) {
            reminderRunTimeRepository.cancelTime(ReminderType.BIRTHDAYS)
            return
        }
        val zone = zonedNow()

        // Only active friends with a birthday that birthdayOf can read take part. Friends without
        // one are dropped rather than failing the pass.
        val birthdayFriends = (friendDao.source as FriendDao).getActive().mapNotNull { friend ->
            birthdayOf(friend)?.let { BirthdayFriend(friend.id, friend.name, it) }
        }
        // Hidden dates are filtered out first, so they neither fire nor affect the next run time.
        val dates = (birthdayDao.source as DateDao).getAllWithFriendNames()
            .filter { !it.date.hidden }
            .map {
                val date = it.date
                DateEntry(date.id, date.friendId, it.friendName, date.label, date.type, recurrenceOf(date))
            }

        // The setting is a minute of the day turned into seconds. For example, 540 becomes 32400
        // seconds, which is 09:00. ofSecondOfDay throws for values of 1440 minutes or more.
        val reminderTime = LocalTime.ofSecondOfDay(prefsState.birthdayMinuteOfDay * 60L)
        val onTheDay = prefsState.birthdayOnTheDay
        val daysBefore = prefsState.birthdayDaysBefore
        // Long.MIN_VALUE marks "never ran". It maps to a null lastRun, so ranToday is false on the
        // very first pass.
        val lastRun = prefs.getLong("last_birthday_run", Long.MIN_VALUE)
            .takeIf { it != Long.MIN_VALUE }
            ?.let { LocalDate.ofEpochDay(it) }
        var day = zone.toLocalDate()
        val ranToday = lastRun == day
        // Notifications go out at most once a day, once the configured time has passed.
        val due = !ranToday && !zone.toLocalTime().isBefore(reminderTime)

        // The && operators bind tighter than ||, so a birthday fires either on the day itself or
        // exactly daysBefore days ahead. For example, with daysBefore = 3 and today on the 10th, a
        // birthday on the 13th gives daysUntil = 3 and fires.
        val firedToday = if (due) {
            birthdayFriends.mapNotNull { friend ->
                val occurrence = nextOccurrence(friend.birthday, day)
                val daysUntil = occurrence.daysUntil
                if (onTheDay && daysUntil == 0 || daysBefore > 0 && daysUntil == daysBefore) {
                    DueBirthday(friend, occurrence)
                } else {
                    null
                }
            }
        } else {
            emptyList()
        }

        var dueDates: List<UpcomingDate> = emptyList()
        if (due) {
            // One-off date types only get the on-the-day reminder, never the early one. The
            // results are sorted case-insensitively by friend name, so "anna" and "Anna" sort
            // together.
            dueDates = dates.mapNotNull { entry ->
                val upcoming = upcomingDate(entry, day)
                val daysUntil = upcoming.daysUntil
                upcoming.takeIf {
                    onTheDay && daysUntil == 0 ||
                        !entry.type.isOneOff() && daysBefore > 0 && daysUntil == daysBefore
                }
            }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.entry.friendName })
        }

        // When today's slot is used up, either by an earlier run or by the run happening now, the
        // search for the next run starts tomorrow. Otherwise, before today's reminder time, today
        // itself can still be the next run.
        if (ranToday || due) {
            day = day.plusDays(1L)
        }
        // Each friend adds up to two candidate days, one for the day itself and one for the early
        // warning. The overall minimum becomes the next run.
        val birthdayRuns = birthdayFriends.flatMap { friend ->
            buildList {
                if (onTheDay) {
                    add(nextOccurrence(friend.birthday, day).date)
                }
                if (daysBefore > 0) {
                    val lead = daysBefore.toLong()
                    // The search starts lead days ahead, and the occurrence it finds is moved back
                    // by lead days. This keeps the reminder day from falling before day. With day
                    // on 11 Mar, a lead of 3 and a birthday on 12 Mar, this year's reminder on 9
                    // Mar has passed. Searching from 14 Mar finds next year's 12 Mar, and the
                    // reminder becomes 9 Mar of next year.
                    add(nextOccurrence(friend.birthday, day.plusDays(lead)).date.minusDays(lead))
                }
            }
        }
        val dateRuns = dates.flatMap { entry ->
            buildList {
                if (onTheDay) {
                    add(nextOccurrence(entry.recurrence, day).date)
                }
                // The early-warning date is skipped for one-off types here, matching the firing
                // rule above, so no wake-up is scheduled that would fire nothing.
                if (daysBefore > 0 && !entry.type.isOneOff()) {
                    val lead = daysBefore.toLong()
                    add(nextOccurrence(entry.recurrence, day.plusDays(lead)).date.minusDays(lead))
                }
            }
        }
        // The list is empty when there are no birthday friends and no visible dates, or when both
        // reminder kinds are off. minOrNull then gives null, and the wake-up is cancelled further
        // down.
        val nextRun = (birthdayRuns + dateRuns).minOrNull()
        val plan = BirthdayPlan(
            due,
            firedToday,
            nextRun?.let { ZonedDateTime.of(it, reminderTime, zone.zone) },
            dueDates,
        )

        if (plan.due) {
            // Names come from all friends, not only active ones, so a relative can still be named
            // when that relative is inactive.
            val names = (friendDao.source as FriendDao).getAll().associate { it.id to it.name }
            val friendIds = plan.birthdays.map { it.friend.id }
            val relationships = (notificationHelper.source as RelationshipDao).getAll().map {
                Relationship(it.id, it.friendId, it.relatedFriendId, it.type)
            }
            // Each friend with a birthday today is mapped to at most one relative. Friends with no
            // usable relative are left out of the map, and their birthday text gets a null
            // relative.
            val relatives = friendIds.mapNotNull { friendId ->
                // The closest relative comes first in this order.
                val priority = listOf(
                    RelationType.CHILD,
                    RelationType.PARTNER,
                    RelationType.SIBLING,
                    RelationType.PARENT,
                    RelationType.OTHER,
                )
                // PARENT and CHILD are swapped on each link before ranking; all other types are
                // kept. The link with the lowest index in the priority list then wins.
                val closest = Relatives.linksOf(friendId, relationships)
                    .map { link ->
                        RelativeLink(
                            link.friendId,
                            when (link.type) {
                                RelationType.PARENT -> RelationType.CHILD
                                RelationType.CHILD -> RelationType.PARENT
                                else -> link.type
                            },
                        )
                    }
                    .minWithOrNull(compareBy { priority.indexOf(it.type) })
                // A relative whose friend id has no entry in names is dropped, and so is the
                // pairing.
                val name = closest?.let { names[it.friendId] }
                if (closest != null && name != null) {
                    friendId to RelativeName(name, closest.type)
                } else {
                    null
                }
            }.toMap()
            // The result is looked up by friend id below. A friend without an entry gets no call
            // or message action.
            val phones = calculateNudgeScores.phoneNumbers()

            val birthdays = plan.birthdays
            val template = prefsState.birthdayMessage
            val context: Context = notificationBuilder.context
            // Exactly one due birthday gets a detailed notification with actions. Several get one
            // inbox-style summary. None posts nothing.
            val single = birthdays.singleOrNull()
            if (birthdays.isNotEmpty()) {
                if (single != null) {
                    val friend = single.friend
                    val friendId = friend.id
                    val phone = phones[friendId]
                    val builder = notificationBuilder.newBuilder("birthdays")
                    builder.setContentTitle(notificationBuilder.birthdayText(single, relatives[friendId]))
                    builder.setCategory("event")
                    builder.setContentIntent(notificationBuilder.openIntent(FriendScreen(friendId)))
                    // Call and message actions are added only when a phone number is known. Both
                    // use the normalized number in tel or smsto form.
                    if (phone != null) {
                        builder.addAction(
                            0,
                            context.getString(R.string.notification_call),
                            notificationBuilder.activityIntent(
                                Intent("android.intent.action.DIAL", Uri.fromParts("tel", normalizePhone(phone), null))
                            ),
                        )
                        // A blank template leaves message null, and the SMS screen opens with no
                        // prefilled body. Otherwise "{name}" becomes the first
                        // whitespace-separated word of the trimmed name. For example, "Happy
                        // birthday {name}!" with "Anna Maria Lee" gives "Happy birthday Anna!".
                        val messageLabel = context.getString(R.string.notification_message)
                        // The message template greets the friend by first name.
                        val message = template.trim().takeIf { it.isNotEmpty() }?.replace(
                            "{name}",
                            friend.name.trim().split(Regex("\\s+")).first(),
                        )
                        val intent = Intent(
                            "android.intent.action.SENDTO",
                            Uri.fromParts("smsto", normalizePhone(phone), null),
                        )
                        if (message != null) {
                            intent.putExtra("sms_body", message)
                        }
                        builder.addAction(0, messageLabel, notificationBuilder.activityIntent(intent))
                    }
                    // Every single-birthday notification gets a dismiss action, whether or not a
                    // phone number is known.
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_dismiss),
                        notificationBuilder.dismissIntent(friendId, "birthday"),
                    )
                    val notification: Notification = builder.build()
                    // The friend id is the tag id, so two single-birthday notifications for
                    // different friends are posted under different ids.
                    notificationBuilder.notifyWithTag("birthday", friendId, notification)
                } else {
                    // The summary lists one line per birthday with the same text as a single
                    // notification. It opens the birthday list instead of one friend.
                    val style = NotificationCompat.InboxStyle()
                    for (birthday in birthdays) {
                        style.addLine(notificationBuilder.birthdayText(birthday, relatives[birthday.friend.id]))
                    }
                    val builder = notificationBuilder.newBuilder("birthdays")
                    builder.setContentTitle(
                        context.resources.getQuantityString(
                            R.plurals.notification_birthdays_title, birthdays.size, birthdays.size
                        )
                    )
                    builder.setContentText(birthdays.joinToString { it.friend.name })
                    builder.setStyle(style)
                    builder.setCategory("event")
                    builder.setContentIntent(notificationBuilder.openIntent(BirthdayList))
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_dismiss),
                        notificationBuilder.dismissIntent(0L, "birthday"),
                    )
                    val notification: Notification = builder.build()
                    // Summaries always use id 0 under the "birthday" tag, so one summary id is
                    // reused from run to run.
                    notificationBuilder.notifyWithTag("birthday", 0L, notification)
                }
            }

            // Dates follow the same single-versus-summary split as birthdays. They use the "date"
            // tag and have no call or message actions.
            val upcomingDates = plan.dates
            val singleDate = upcomingDates.singleOrNull()
            if (upcomingDates.isNotEmpty()) {
                if (singleDate != null) {
                    val entry = singleDate.entry
                    val dateId = entry.id
                    val builder = notificationBuilder.newBuilder("birthdays")
                    builder.setContentTitle(notificationBuilder.dateText(singleDate))
                    builder.setCategory("event")
                    // Tapping a single date opens the friend it belongs to. The date id is used
                    // only for dismissing and tagging.
                    builder.setContentIntent(notificationBuilder.openIntent(FriendScreen(entry.friendId)))
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_dismiss),
                        notificationBuilder.dismissIntent(entry.id, "date"),
                    )
                    val notification: Notification = builder.build()
                    // The date id, not the friend id, identifies the notification, so one friend
                    // can have several date notifications.
                    notificationBuilder.notifyWithTag("date", dateId, notification)
                } else {
                    val style = NotificationCompat.InboxStyle()
                    for (upcoming in upcomingDates) {
                        style.addLine(notificationBuilder.dateText(upcoming))
                    }
                    val builder = notificationBuilder.newBuilder("birthdays")
                    builder.setContentTitle(
                        context.resources.getQuantityString(
                            R.plurals.notification_dates_title, upcomingDates.size, upcomingDates.size
                        )
                    )
                    builder.setContentText(upcomingDates.joinToString { it.entry.friendName })
                    builder.setStyle(style)
                    builder.setCategory("event")
                    builder.setContentIntent(notificationBuilder.openIntent(BirthdayList))
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_dismiss),
                        notificationBuilder.dismissIntent(0L, "date"),
                    )
                    val notification: Notification = builder.build()
                    notificationBuilder.notifyWithTag("date", 0L, notification)
                }
            }

            // The last run is written only when the pass was due, even if nothing fired. The date
            // comes from the moment taken at the start, so a pass that runs past midnight still
            // records the earlier day.
            val editor = prefs.edit()
            editor.putLong("last_birthday_run", zone.toLocalDate().toEpochDay())
            editor.apply()
        }

        // With no upcoming occurrence, the wake-up is removed. Otherwise it is set to the reminder
        // time on the earliest candidate day in the current zone.
        val nextTime = plan.nextTime
        if (nextTime == null) {
            reminderRunTimeRepository.cancelTime(ReminderType.BIRTHDAYS)
            return
        }
        reminderRunTimeRepository.onReset(ReminderType.BIRTHDAYS, nextTime.toInstant())
    }

    /**
     * Reminds a set number of lead days before a birthday about gifts not yet received. It uses
     * the birthday reminder time of day but its own last-run key, so it runs independently of
     * scheduleBirthdays.
     */
    suspend fun scheduleGifts() {
        val prefs = sharedPreferences.source as SharedPreferences
        val prefsState = settingsDataStore.store.settings.value
        // Hiding gifts turns gift reminders off entirely and clears their wake-up.
        if (prefsState.giftsHidden) {
            reminderRunTimeRepository.cancelTime(ReminderType.GIFTS)
            return
        }
        val zone = zonedNow()
        val giftsByFriend = (giftReminderDao.source as GiftDao).getAll().groupBy { it.friendId }
        // A friend qualifies only with a readable birthday and at least one gift whose status is
        // not RECEIVED. The friend's own giftLeadDays overrides the global setting when it is not
        // null.
        val reminders = (friendDao.source as FriendDao).getActive().mapNotNull { friend ->
            val gifts = giftsByFriend[friend.id]?.filter { it.status != GiftStatus.RECEIVED } ?: emptyList()
            val birthday = birthdayOf(friend)
            if (gifts.isNotEmpty() && birthday != null) {
                GiftCandidate(
                    friend.id,
                    friend.name,
                    birthday,
                    friend.giftLeadDays ?: prefsState.giftLeadDays,
                    gifts.map { PendingGift(it.status, it.recipient, it.year) },
                )
            } else {
                null
            }
        }

        val reminderTime = LocalTime.ofSecondOfDay(prefsState.birthdayMinuteOfDay * 60L)
        val lastRun = prefs.getLong("last_gift_lead_run", Long.MIN_VALUE)
            .takeIf { it != Long.MIN_VALUE }
            ?.let { LocalDate.ofEpochDay(it) }
        var day = zone.toLocalDate()
        // Candidates with a lead of zero or less are dropped here. They never fire and never add a
        // wake-up.
        val withLead = reminders.filter { it.leadDays > 0 }
        val ranToday = lastRun == day
        val due = !ranToday && !zone.toLocalTime().isBefore(reminderTime)

        val dueGifts = if (due) {
            withLead.mapNotNull { candidate ->
                val occurrence = nextOccurrence(candidate.birthday, day)
                val leadDays = candidate.leadDays
                // A gift reminder fires only on the exact lead day. For example, a lead of 14
                // fires when the birthday is 14 days away, and on no other day.
                if (leadDays > 0 && occurrence.daysUntil == leadDays) {
                    val year = occurrence.date.year
                    // Only open gifts meant for this user and for this year's birthday count.
                    val relevant = candidate.gifts.filter { gift ->
                        if (!gift.status.isOpen()) return@filter false
                        // A gift marked for someone else is ignored. The comparison trims the
                        // recipient and ignores case against ownName. A null recipient always
                        // counts.
                        val recipient = gift.recipient
                        if (recipient != null && !recipient.trim().equals(ownName, true)) return@filter false
                        // A gift with no year counts for any birthday. A gift with a year counts
                        // only when that year matches the year of the coming occurrence.
                        val giftYear = gift.year
                        giftYear == null || giftYear == year
                    }
                    // The two counts split the relevant open gifts into ideas and all other open
                    // statuses. The candidate still goes into the due list when both counts are
                    // zero.
                    val counts = GiftCounts(
                        relevant.count { it.status == GiftStatus.IDEA },
                        relevant.count { it.status != GiftStatus.IDEA },
                    )
                    DueGift(candidate, occurrence, counts)
                } else {
                    null
                }
            }
        } else {
            emptyList()
        }

        // This uses the same day shift as birthdays, so a pass that has already fired today looks
        // for the next lead day from tomorrow.
        if (ranToday || due) {
            day = day.plusDays(1L)
        }
        // Uses the same lead-shift formula as birthdays: the occurrence found from day plus the
        // lead, moved back by the lead, so the next gift reminder is never before day.
        val nextReminder = withLead.minOfOrNull { candidate ->
            val lead = candidate.leadDays.toLong()
            nextOccurrence(candidate.birthday, day.plusDays(lead)).date.minusDays(lead)
        }
        val nextTime = nextReminder?.let { ZonedDateTime.of(it, reminderTime, zone.zone) }

        if (due) {
            val context: Context = notificationBuilder.context
            val single = dueGifts.singleOrNull()
            if (dueGifts.isNotEmpty()) {
                if (single != null) {
                    val friendId = single.candidate.friendId
                    val builder = notificationBuilder.newBuilder("gifts")
                    builder.setContentTitle(notificationBuilder.giftTitle(single))
                    builder.setContentText(notificationBuilder.giftText(single))
                    builder.setCategory("reminder")
                    // The badge count is 1 for a single gift and the number of gifts for a
                    // summary.
                    builder.setNumber(notificationBuilder.badgeNumber(1))
                    builder.setContentIntent(notificationBuilder.openIntent(FriendScreen(friendId)))
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_dismiss),
                        notificationBuilder.dismissIntent(friendId, "gift"),
                    )
                    val notification: Notification = builder.build()
                    notificationBuilder.notifyWithTag("gift", friendId, notification)
                } else {
                    val style = NotificationCompat.InboxStyle()
                    for (gift in dueGifts) {
                        // Each summary line joins the same title and text a single gift
                        // notification would use.
                        style.addLine("${notificationBuilder.giftTitle(gift)}: ${notificationBuilder.giftText(gift)}")
                    }
                    val builder = notificationBuilder.newBuilder("gifts")
                    builder.setContentTitle(
                        context.resources.getQuantityString(
                            R.plurals.notification_gifts_title, dueGifts.size, dueGifts.size
                        )
                    )
                    builder.setContentText(dueGifts.joinToString { it.candidate.name })
                    builder.setStyle(style)
                    builder.setCategory("reminder")
                    builder.setNumber(notificationBuilder.badgeNumber(dueGifts.size))
                    builder.setContentIntent(notificationBuilder.openIntent(GiftList))
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_dismiss),
                        notificationBuilder.dismissIntent(0L, "gift"),
                    )
                    val notification: Notification = builder.build()
                    notificationBuilder.notifyWithTag("gift", 0L, notification)
                }
            }

            // As with birthdays, the last gift run is recorded only when due. It uses the date
            // from the start of the pass.
            val editor = prefs.edit()
            editor.putLong("last_gift_lead_run", zone.toLocalDate().toEpochDay())
            editor.apply()
        }

        if (nextTime == null) {
            reminderRunTimeRepository.cancelTime(ReminderType.GIFTS)
            return
        }
        reminderRunTimeRepository.onReset(ReminderType.GIFTS, nextTime.toInstant())
    }

    /**
     * Posts every talk reminder whose time has come and marks it notified. It then schedules the
     * next pending talk time in epoch milliseconds. There is no once-a-day gate, so this pass acts
     * on every run.
     */
    suspend fun scheduleTalks() {
        val now = zonedNow().toInstant().toEpochMilli()

        // The single now value is used both to select due reminders and as the notified time, so
        // all reminders in one pass share one timestamp.
        val times = (interactionDao.source as TalkDao).getDue(now)
        for (item in times) {
            val reminder = item.reminder
            val reminderId = reminder.id
            val context: Context = notificationBuilder.context
            val caller = item.friend
            val friendId = caller.id
            val text = context.getString(R.string.notification_talk, caller.name, reminder.topic)
            val builder = notificationBuilder.newBuilder("reminders")
            builder.setContentTitle(text)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
            builder.setCategory("reminder")
            builder.setContentIntent(notificationBuilder.openIntent(FriendScreen(friendId)))
            // Done and snooze go through a broadcast to the action receiver with the reminder id.
            // "Later" opens a screen to reschedule that reminder.
            builder.addAction(
                0,
                context.getString(R.string.notification_done),
                notificationBuilder.broadcastIntent(
                    NotificationActionReceiver.actionIntent(context, "app.friends.action.DONE", "talk", reminderId)
                ),
            )
            builder.addAction(
                R.drawable.ic_snooze,
                context.getString(R.string.notification_snooze_hour),
                notificationBuilder.broadcastIntent(
                    NotificationActionReceiver.actionIntent(context, "app.friends.action.SNOOZE_HOUR", "talk", reminderId)
                ),
            )
            builder.addAction(
                0,
                context.getString(R.string.notification_later),
                notificationBuilder.openIntent(RescheduleTalk(friendId, reminderId)),
            )
            val notification: Notification = builder.build()
            // A reminder is marked notified only when notifyWithTag reports success.
            if (notificationBuilder.notifyWithTag("talk", reminderId, notification)) {
                (interactionDao.source as TalkDao).markNotified(now, reminderId)
            }
        }

        // A null next time means no pending talk reminder is left, so the wake-up is cancelled.
        val next = (interactionDao.source as TalkDao).getNextTime(now)
        if (next == null) {
            reminderRunTimeRepository.cancelTime(ReminderType.TALK)
            return
        }
        reminderRunTimeRepository.onReset(ReminderType.TALK, Instant.ofEpochMilli(next))
    }

    /**
     * Works out each follow-up's effective date and posts every open one whose date at the fixed
     * follow-up time has passed. It then schedules the earliest one still in the future.
     */
    suspend fun scheduleFollowUps() {
        val zone = zonedNow()

        val reminders = (followUpReminderDao.source as FollowUpDao).getAllWithFriends()
        // A snooze date, stored as an epoch day, replaces the due date. An entry counts as done
        // once completedAt is set.
        val entries = reminders.map { reminder ->
            val followUp = reminder.followUp
            val dueDate = followUp.dueDate()
            val snoozedUntil = followUp.snoozedUntil?.let { LocalDate.ofEpochDay(it) }
            FollowUpEntry(followUp.id, snoozedUntil ?: dueDate, reminder.followUp.completedAt != null)
        }

        val time = FollowUpSchedule.time
        // Entries with no date, or already done, neither fire nor add to the next time.
        val open = entries.filter { !it.done && it.date != null }
        // An entry fires when its date at the fixed time is not after now. For example, an entry
        // due 5 Mar at 09:00 fires on a 5 Mar 10:00 pass and on every later pass while it stays
        // open.
        val firedNow = open
            .filter { !ZonedDateTime.of(it.date!!, time, zone.zone).isAfter(zone) }
            .map { it.id }
        // Only times strictly after now are considered for the next wake-up, so an entry that
        // fired in this pass cannot schedule an immediate repeat.
        val nextDue = open
            .map { ZonedDateTime.of(it.date!!, time, zone.zone) }
            .filter { it.isAfter(zone) }
            .minOrNull()
        val plan = FollowUpPlan(firedNow, nextDue)
        val byId = reminders.associateBy { it.followUp.id }
        val now = zone.toInstant().toEpochMilli()

        for (id in plan.dueIds) {
            // Every due id came from reminders, so getValue always finds a match here.
            val reminder = byId.getValue(id)
            val today = zone.toLocalDate()
            val context: Context = notificationBuilder.context
            val friend = reminder.friend
            val followUp = reminder.followUp
            val followUpId = followUp.id
            // The late note is based on the original due date, not the snooze date. It appears
            // only when that date is before today, formatted with the best pattern for weekday,
            // month and day in the primary locale.
            val lateText = followUp.dueDate()
                ?.takeIf { it.isBefore(today) }
                ?.let { date ->
                    val locale = context.resources.configuration.locales.get(0)
                    context.getString(
                        R.string.notification_follow_up_late,
                        DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, "EEEMMMMd"), locale)
                            .format(date),
                    )
                }
            // The note and the late line are joined by a newline, and missing parts are dropped.
            // The text is empty when both are absent.
            val text = listOfNotNull(followUp.note, lateText).joinToString("\n")
            val builder = notificationBuilder.newBuilder("follow_ups")
            builder.setContentTitle(context.getString(R.string.notification_follow_up, friend.name))
            builder.setContentText(text)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
            builder.setCategory("reminder")
            builder.setContentIntent(notificationBuilder.openIntent(FriendScreen(friend.id)))
            // Done, tomorrow and next week are all broadcasts to the action receiver carrying the
            // follow-up id.
            builder.addAction(
                0,
                context.getString(R.string.notification_done),
                notificationBuilder.broadcastIntent(
                    NotificationActionReceiver.actionIntent(
                        context, "app.friends.action.FOLLOW_UP_DONE", "follow_up", followUpId
                    )
                ),
            )
            builder.addAction(
                0,
                context.getString(R.string.notification_tomorrow),
                notificationBuilder.broadcastIntent(
                    NotificationActionReceiver.actionIntent(
                        context, "app.friends.action.FOLLOW_UP_TOMORROW", "follow_up", followUpId
                    )
                ),
            )
            builder.addAction(
                0,
                context.getString(R.string.notification_next_week),
                notificationBuilder.broadcastIntent(
                    NotificationActionReceiver.actionIntent(
                        context, "app.friends.action.FOLLOW_UP_NEXT_WEEK", "follow_up", followUpId
                    )
                ),
            )
            val notification: Notification = builder.build()
            // The follow-up is marked notified only when the post succeeded. It uses the same now
            // timestamp as the rest of the pass.
            if (notificationBuilder.notifyWithTag("follow_up", followUpId, notification)) {
                (followUpReminderDao.source as FollowUpDao).markNotified(now, id)
            }
        }

        val next = plan.next
        if (next == null) {
            reminderRunTimeRepository.cancelTime(ReminderType.FOLLOW_UPS)
            return
        }
        reminderRunTimeRepository.onReset(ReminderType.FOLLOW_UPS, next.toInstant())
    }

    /**
     * Once a day after the nudge time, picks the top-ranked friends to get back in touch with and
     * posts one notification each. It snoozes each nudged friend for a week and schedules the next
     * non-quiet day.
     */
    suspend fun scheduleNudges() {
        val prefs = sharedPreferences.source as SharedPreferences
        val prefsState = settingsDataStore.store.settings.value
        if (!prefsState.keepInTouch) {
            reminderRunTimeRepository.cancelTime(ReminderType.NUDGES)
            return
        }

        val zone = zonedNow()
        val date = zone.toLocalDate()
        // All friends are keyed by id, so each ranked score can be mapped back to its full friend
        // record.
        val friends = (friendDao.source as FriendDao).getAll().associateBy { it.id }
        val candidates = friends.values.map { toNudgeCandidate(it, zone.zone) }
        val nudgeSettings = prefsState.nudgeSettings()
        val lastRun = prefs.getLong("last_nudge_run", Long.MIN_VALUE)
            .takeIf { it != Long.MIN_VALUE }
            ?.let { LocalDate.ofEpochDay(it) }
        val quietDays = nudgeSettings.quietDays
        val nudgeTime = nudgeSettings.time
        val today = zone.toLocalDate()
        val ranToday = lastRun == today
        val due = !ranToday && !zone.toLocalTime().isBefore(nudgeTime)
        // On a quiet day, due stays true but no nudges are chosen. The last run is therefore still
        // recorded, and the day counts as handled.
        val nudges = if (due && !quietDays.contains(today.dayOfWeek)) {
            rankNudges(candidates, today, nudgeSettings).take(nudgeSettings.maxPerDay)
        } else {
            emptyList()
        }
        // The next run is the first day, from the next pending one, that is not a quiet day.
        val nextDay = generateSequence(if (ranToday || due) today.plusDays(1L) else today) { it.plusDays(1L) }
            .take(7)
            .firstOrNull { !quietDays.contains(it.dayOfWeek) }
        // The search for the next day checks at most seven days. When every weekday is quiet,
        // nextDay is null and the nudge wake-up is cancelled.
        val plan = NudgePlan(due, nudges, nextDay?.let { ZonedDateTime.of(it, nudgeTime, zone.zone) })

        if (plan.due) {
            val phones = calculateNudgeScores.phoneNumbers()
            for (nudge in plan.nudges) {
                val score = nudge.score
                val friend = friends.getValue(score.friendId)
                val topic = (interactionDao.source as TalkDao).getLatestTopic(friend.id)
                val note = (keepInTouchDao.source as NoteDao).getNote(friend.id)
                // A note whose preview is empty is treated as having no note.
                val noteText = note?.let { notePreview(it) }?.takeIf { it.isNotEmpty() }
                val friendId = friend.id
                // A birthday line is added only when the birthday is at most 7 days away. At 0
                // days the "today" text is used; otherwise the plural text is used with the day
                // count.
                val birthdayIn = birthdayOf(friend)
                    ?.let { nextOccurrence(it, date).daysUntil }
                    ?.takeIf { it <= 7 }
                val phone = phones[friendId]
                val context: Context = notificationBuilder.context
                val resources = context.resources
                // The time since last contact is turned into a period and formatted for the title.
                val elapsed = formatPeriod(resources, periodOfDays(nudge.daysSince))
                val scoreFriendId = score.friendId
                // Friends with no recorded last contact get the "never" title variant, which takes
                // the same arguments.
                val title = context.getString(
                    if (score.lastContact == null) R.string.notification_nudge_never else R.string.notification_nudge,
                    elapsed,
                    score.name,
                )
                val topicLine = topic?.let { context.getString(R.string.notification_nudge_topic, it) }
                val noteLine = noteText?.let { context.getString(R.string.notification_nudge_note, it) }
                val birthdayLine = birthdayIn?.let { days ->
                    if (days == 0) {
                        context.getString(R.string.notification_nudge_birthday_today)
                    } else {
                        context.resources.getQuantityString(R.plurals.notification_nudge_birthday_soon, days, days)
                    }
                }
                val text = listOfNotNull(topicLine, noteLine, birthdayLine).joinToString("\n")
                val builder = notificationBuilder.newBuilder("keep_in_touch")
                builder.setContentTitle(title)
                builder.setCategory("social")
                builder.setContentIntent(notificationBuilder.openIntent(FriendScreen(scoreFriendId)))
                // With a phone number, a message action comes first. Without one, "in a week"
                // takes its place. "Contacted" and "not now" are always added.
                if (phone != null) {
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_message),
                        notificationBuilder.activityIntent(
                            Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", normalizePhone(phone), null))
                        ),
                    )
                }
                builder.addAction(
                    0,
                    context.getString(R.string.notification_contacted),
                    notificationBuilder.broadcastIntent(
                        NotificationActionReceiver.actionIntent(
                            context, "app.friends.action.CONTACTED", "nudge", scoreFriendId
                        )
                    ),
                )
                if (phone == null) {
                    builder.addAction(
                        0,
                        context.getString(R.string.notification_in_a_week),
                        notificationBuilder.broadcastIntent(
                            NotificationActionReceiver.actionIntent(
                                context, "app.friends.action.IN_A_WEEK", "nudge", scoreFriendId
                            )
                        ),
                    )
                }
                builder.addAction(
                    0,
                    context.getString(R.string.notification_not_now),
                    notificationBuilder.broadcastIntent(
                        NotificationActionReceiver.actionIntent(
                            context, "app.friends.action.NOT_NOW", "nudge", scoreFriendId
                        )
                    ),
                )
                // Body text and the expanded style are set only when at least one extra line
                // exists, so a bare nudge shows just its title.
                if (text.isNotEmpty()) {
                    builder.setContentText(text)
                    builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
                }
                val notification: Notification = builder.build()
                notificationBuilder.notifyWithTag("nudge", scoreFriendId, notification)
                // A nudged friend is not nudged again for a week.
                friendDao.setNudgeSnooze(friendId, date.plusDays(7L))
            }

            // The stored run date is the date taken at the start of the pass, the same one used
            // for the snooze.
            val editor = prefs.edit()
            editor.putLong("last_nudge_run", date.toEpochDay())
            editor.apply()
        }

        // The wake-up for nudges is the nudge time on the next non-quiet day, or it is cancelled
        // when no such day exists.
        val nextTime = plan.nextTime
        if (nextTime == null) {
            reminderRunTimeRepository.cancelTime(ReminderType.NUDGES)
            return
        }
        reminderRunTimeRepository.onReset(ReminderType.NUDGES, nextTime.toInstant())
    }
}
