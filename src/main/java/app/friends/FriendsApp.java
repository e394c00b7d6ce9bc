/*
 * Builds the app-wide DatabaseHolder when the process starts, registers five notification
 * channels, and then starts three blocks in the holder's scope. Two of those blocks watch sets of
 * database tables through the table tracker and hand the change streams to the reminder and
 * keep-in-touch schedulers. The third runs a startup block with the whole container. Other
 * components reach the holder through getContainer, which only works after onCreate has assigned
 * it.
 */
package app.friends;

import android.app.Application;
import android.app.NotificationChannel;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppScope;
import unnamed.BaseDatabase;
import unnamed.BaseFlow;
import unnamed.ChannelCompat;
import unnamed.ChannelSpec;
import unnamed.ComposeRuntime;
import unnamed.DatabaseHolder;
import unnamed.KeepInTouchScheduler;
import unnamed.NotificationHelper;
import unnamed.Objects2;
import unnamed.ReminderScheduler;
import unnamed.ResourceUtils;
import unnamed.StartupBlock;
import unnamed.TableObserverBlock;

public final class FriendsApp extends Application {
    /**
     * Stays null until onCreate runs, and getContainer refuses to return it while it is null.
     */
    public DatabaseHolder container;

    public final DatabaseHolder getContainer() {
        DatabaseHolder databaseHolder = container;
        if (databaseHolder != null) {
            return databaseHolder;
        }
        // Reports the field name as uninitialized; the following throw null raises a
        // NullPointerException even if this call returns, so the method never hands back null.
        Objects2.throwUninitialized("container");
        throw null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        container = new DatabaseHolder(this);
        NotificationHelper notificationHelper = new NotificationHelper(this);
        // Five specs are built in a fixed order with ids birthdays, reminders, keep_in_touch,
        // gifts and follow_ups; only reminders passes 4 instead of 3 as its importance argument.
        List channelSpecs = ComposeRuntime.listOf(new ChannelSpec[]{ResourceUtils.createChannelSpec(this, "birthdays", 3, R.string.channel_birthdays, R.string.channel_birthdays_description), ResourceUtils.createChannelSpec(this, "reminders", 4, R.string.channel_reminders, R.string.channel_reminders_description), ResourceUtils.createChannelSpec(this, "keep_in_touch", 3, R.string.channel_keep_in_touch, R.string.channel_keep_in_touch_description), ResourceUtils.createChannelSpec(this, "gifts", 3, R.string.channel_gifts, R.string.channel_gifts_description), ResourceUtils.createChannelSpec(this, "follow_ups", 3, R.string.channel_follow_ups, R.string.channel_follow_ups_description)});
        if (!channelSpecs.isEmpty()) {
            ArrayList channels = new ArrayList(channelSpecs.size());
            Iterator it = channelSpecs.iterator();
            while (it.hasNext()) {
                ChannelSpec spec = (ChannelSpec) it.next();
                NotificationChannel notificationChannel = new NotificationChannel(spec.id, spec.name, spec.importance);
                notificationChannel.setDescription(spec.description);
                notificationChannel.setGroup(spec.groupId);
                notificationChannel.setShowBadge(spec.showBadge);
                notificationChannel.setSound(spec.sound, spec.audioAttributes);
                notificationChannel.enableLights(spec.lightsEnabled);
                notificationChannel.setLightColor(spec.lightColor);
                notificationChannel.setVibrationPattern(spec.vibrationPattern);
                notificationChannel.enableVibration(spec.vibrationEnabled);
                // Conversation settings are only available from API 30
                if (Build.VERSION.SDK_INT >= 30) {
                    // A conversation id is applied only when both parentChannelId and
                    // conversationId are non-null; otherwise the channel is registered without it.
                    String parentChannelId = spec.parentChannelId;
                    if (parentChannelId != null) {
                        String conversationId = spec.conversationId;
                        if (conversationId != null) {
                            ChannelCompat.setConversationId(notificationChannel, parentChannelId, conversationId);
                        }
                    }
                }
                channels.add(notificationChannel);
            }
            notificationHelper.notificationManager.createNotificationChannels(channels);
        }
        DatabaseHolder container = getContainer();
        ReminderScheduler reminderScheduler = container.reminderScheduler;
        AppScope scope = container.scope;
        BaseDatabase database = container.database;
        // The flow covers six tables, so a change to any friend, talk item, gift, special date,
        // contact method or follow-up row reaches the reminder scheduler.
        BaseFlow reminderTableChanges = database.getTableTracker().createFlow(new String[]{"friend", "talk_item", "gift", "special_date", "contact_method", "follow_up"});
        // getClass on the scheduler and the scope fails fast with a NullPointerException if the
        // container left either one null.
        reminderScheduler.getClass();
        scope.getClass();
        ResourceUtils.launch(scope, null, new TableObserverBlock(reminderTableChanges, reminderScheduler, null, (byte) 6), 3);
        KeepInTouchScheduler keepInTouchScheduler = container.keepInTouchScheduler;
        // The keep-in-touch scheduler watches a narrower set of three tables: friend, talk_item
        // and contact_event.
        BaseFlow contactTableChanges = database.getTableTracker().createFlow(new String[]{"friend", "talk_item", "contact_event"});
        keepInTouchScheduler.getClass();
        ResourceUtils.launch(scope, null, new TableObserverBlock(contactTableChanges, keepInTouchScheduler, null, (byte) 4), 3);
        // The startup block receives the whole container instead of a single table flow.
        ResourceUtils.launch(scope, null, new StartupBlock(container, null, (byte) 0), 3);
    }
}
