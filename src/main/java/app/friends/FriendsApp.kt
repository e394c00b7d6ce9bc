/*
 * Creates the notification channels, loads osmdroid's map settings, builds the shared Repo once
 * per process and starts it when already logged in.
 */
package app.friends

import android.app.Application
import app.friends.data.Repo
import org.osmdroid.config.Configuration

class FriendsApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Notifier.createChannels(this)
        Configuration.getInstance().apply {
            load(this@FriendsApp, getSharedPreferences("osmdroid", MODE_PRIVATE))
            userAgentValue = "FriendsApp/0.7 ($packageName)"
        }
        repo = Repo(this)
        if (repo.loggedIn) repo.start()
    }
    /**
     * Assigned only in onCreate, so reading it earlier throws.
     */
    lateinit var repo: Repo
        private set
}
