/*
 * Picks the login screen or the main shell from whether the repo's current user is null. Inside
 * the shell, the selected tab, the open chat peer and the about flag live in saveable state.
 * Requests from Nav (open a peer, switch a tab) are copied into that state and then cleared, so
 * each acts once. An open chat or the about screen replaces the whole scaffold through an early
 * return. Otherwise a bottom-bar scaffold shows the tab content under an optional status banner.
 */
package app.friends.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.PeopleOutline
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import app.friends.repo

/**
 * Tab indices are stored in saveable state and matched in the when below. Any value other than 0
 * to 2 falls through to the settings branch.
 */
private const val TAB_MAP = 0
private const val TAB_FRIENDS = 1
private const val TAB_CHATS = 2
private const val TAB_SETTINGS = 3

@Composable
fun AppRoot() {
    val repo = LocalContext.current.repo
    // The theme accent comes from the repo
    val accent by repo.accent.collectAsState()
    // The accent is collected outside the theme, so a new accent value recomposes the whole tree
    // with the new colours.
    FriendsTheme(accent) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            val me by repo.me.collectAsState()
            // Shell leaves composition while the user is null, so its rememberSaveable state is
            // dropped. After logging in again it starts on the map tab with no chat open.
            if (me == null) LoginScreen() else Shell()
        }
    }
}

@Composable
private fun Shell() {
    val repo = LocalContext.current.repo
    // Int, Long? and Boolean can all be saved in a Bundle, so these values survive configuration
    // changes.
    var tab by rememberSaveable { mutableIntStateOf(TAB_MAP) }
    var chatPeer by rememberSaveable { mutableStateOf<Long?>(null) }
    var settings by rememberSaveable { mutableStateOf(false) }

    // Global peer click from any screen → open that chat over the current tab.
    val navPeer by Nav.peer.collectAsState()
    // The effect is keyed on the value, so it reruns for each new request. Resetting Nav.peer to
    // null means a later request for the same peer is a change again and reopens the chat.
    LaunchedEffect(navPeer) {
        navPeer?.let {
            chatPeer = it
            Nav.peer.value = null
        }
    }
    // Tab switch request from elsewhere — switches the tab and closes the open chat.
    val navTab by Nav.tab.collectAsState()
    // Clearing chatPeer here makes a tab request close an open chat. Without it, the early return
    // below would keep hiding the new tab.
    LaunchedEffect(navTab) {
        navTab?.let {
            tab = it
            chatPeer = null
            Nav.tab.value = null
        }
    }

    // Chat opened over the tabs (via a peer click from anywhere)
    chatPeer?.let { peer ->
        ChatScreen(peer) { chatPeer = null }
        // Returning here skips the scaffold and every repo collector below it, so the chat fills
        // the screen. Because it is checked first, a chat also wins over the about screen.
        return
    }
    if (settings) {
        // Closing the about screen only clears the flag, so the user returns to whatever tab is
        // still held in tab.
        AboutScreen { settings = false }
        return
    }

    val friends by repo.friends.collectAsState()
    // This is collected with an initial value of 0, so the chats badge stays hidden until the flow
    // first emits.
    val unread by repo.unreadTotal.collectAsState(0)
    val connected by repo.connected.collectAsState()
    val hasNetwork by repo.hasNetwork.collectAsState()
    val syncError by repo.syncError.collectAsState()

    Scaffold(
        bottomBar = {
            Column {
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                NavigationBar(
                    containerColor = MaterialTheme.colorScheme.background,
                    tonalElevation = 0.dp,
                ) {
                    NavItem(tab == TAB_MAP, "Карта", Icons.Filled.Map, Icons.Outlined.Map) {
                        tab = TAB_MAP
                    }
                    NavItem(tab == TAB_FRIENDS, "Друзья", Icons.Filled.People, Icons.Outlined.PeopleOutline,
                        friends.incoming.size) { tab = TAB_FRIENDS }
                    NavItem(tab == TAB_CHATS, "Чаты", Icons.AutoMirrored.Filled.Chat, Icons.AutoMirrored.Outlined.Chat,
                        unread) { tab = TAB_CHATS }
                    NavItem(tab == TAB_SETTINGS, "Ещё", Icons.Filled.MoreHoriz, Icons.Filled.MoreHoriz) {
                        tab = TAB_SETTINGS
                    }
                }
            }
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(bottom = innerPadding.calculateBottomPadding())) {
            // Status banner, shown on every tab but the map: no internet first, then
            // connecting to the server, then a sync error.
            val navBanner = when {
                // The order sets priority. With no network and a pending sync error, only the
                // no-internet text is shown.
                !hasNetwork -> "Нет интернета. Всё сохранится и уйдёт, когда появится связь."
                !connected -> "Подключаемся к серверу…"
                syncError != null -> syncError  // a sync call failed — say what
                else -> null
            }
            // On the map tab, the banner text is not drawn here but passed into MapScreen instead.
            if (navBanner != null && tab != TAB_MAP) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.tertiaryContainer,
                ) {
                    Text(
                        text = navBanner,
                        modifier = Modifier.statusBarsPadding().padding(horizontal = 20.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }

            // The map draws under the status bar; other tabs reserve it unless the banner already does.
            val tabsAreUnderBanner = tab != TAB_MAP && navBanner != null
            // On the friends tab with no banner, the box takes status-bar padding. With a banner
            // it takes none, because the banner already reserved that space. On the map it never
            // takes any.
            val statusPad = if (tab != TAB_MAP && !tabsAreUnderBanner) Modifier.statusBarsPadding() else Modifier
            // weight(1f) gives the tab content whatever height the banner leaves.
            Box(Modifier.weight(1f).then(statusPad)) {
                when (tab) {
                    // These callbacks set chatPeer, so the next recomposition takes the early
                    // return into ChatScreen.
                    TAB_MAP -> MapScreen({ peerId -> chatPeer = peerId }, navBanner)
                    TAB_FRIENDS -> FriendsScreen()
                    TAB_CHATS -> ChatsScreen { peerId -> chatPeer = peerId }
                    else -> SettingsScreen { settings = true }
                }
            }
        }
    }
}

/**
 * Swaps between filled and outlined icons by selection and draws a primary-coloured count badge
 * only for positive counts. The selected pill is primary with an onPrimary icon.
 */
@Composable
private fun RowScope.NavItem(
    selected: Boolean,
    label: String,
    selectedIcon: ImageVector,
    unselectedIcon: ImageVector,
    badge: Int = 0,
    onClick: () -> Unit,
) {
    // Pill-style indicator in the primary accent.
    val cs = MaterialTheme.colorScheme
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        icon = {
            BadgedBox(badge = {
                if (badge > 0) Badge(containerColor = cs.primary) { Text(badge.toString()) }
            }) {
                // The label doubles as the icon's content description for accessibility services.
                Icon(if (selected) selectedIcon else unselectedIcon, contentDescription = label)
            }
        },
        label = {
            Text(
                label,
                style = MaterialTheme.typography.labelMedium,
            )
        },
        alwaysShowLabel = true,
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = cs.onPrimary,
            selectedTextColor = cs.onSurface,
            indicatorColor = cs.primary,
            unselectedIconColor = cs.onSurfaceVariant,
        ),
    )
}
