package app.friends

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 1: the app starts as the launcher starts it and, with no stored session, shows the login screen. */
@RunWith(FriendsTestRunner::class)
class StartTest {
    @Test
    fun startShowsTheLoginScreenWithoutASession() {
        val app = RuntimeEnvironment.getApplication() as FriendsApp
        assertTrue(app.getSystemService(android.app.NotificationManager::class.java).notificationChannels.map { it.id }
            .containsAll(listOf(Notifier.CH_MESSAGES, Notifier.CH_FRIENDS, Notifier.CH_TRACKING)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Screen(activity)
        screen.waitFor("Вход по email")
        assertTrue(screen.has("Войти"))
        assertTrue(!app.repo.loggedIn)
    }
}
