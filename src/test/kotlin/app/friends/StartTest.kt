package app.friends

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The app starts as the launcher starts it and, with no stored session, shows the login screen. */
@RunWith(FriendsTestRunner::class)
class StartTest {
    @Test
    fun startShowsTheLoginScreenWithoutASession() {
        val app = RuntimeEnvironment.getApplication() as FriendsApp
        assertTrue(app.getSystemService(android.app.NotificationManager::class.java).notificationChannels.map { it.id }
            .containsAll(listOf(Notifier.CH_MESSAGES, Notifier.CH_FRIENDS, Notifier.CH_TRACKING)))
        val screen = launchApp()
        screen.waitFor("Вход по email")
        assertTrue(screen.has("Войти"))
        assertTrue(!app.repo.loggedIn)
    }
}
