/*
 * Launches one child coroutine per uncached cell in the receiver scope and returns at once; each
 * child fetches, caches and republishes by itself.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState
import app.friends.data.PoiDto
import app.friends.data.Repo
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Fans the missing viewport cells out concurrently; each merges back itself. */
internal fun CoroutineScope.loadMissingCells(
    cells: List<Pair<Int, Int>>,
    loaded: ConcurrentHashMap<Pair<Int, Int>, List<PoiDto>>,
    repo: Repo,
    poisState: MutableState<List<PoiDto>>,
) {
    // Only cells already in the cache are skipped; fetches still in flight are not tracked here.
    cells.filter { !loaded.containsKey(it) }.forEach { cell ->
        launch { loadMapScreenCell(repo, cell, loaded, poisState) }
    }
}
