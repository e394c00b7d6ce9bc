/*
 * Caches one cell's fetch result in the shared cell map, then republishes a list rebuilt from
 * every cached cell.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState
import app.friends.data.PoiDto
import app.friends.data.Repo
import java.util.concurrent.ConcurrentHashMap

/** Fetches one grid cell, indexes it and republishes the unioned POI set (deduped by id). */
internal suspend fun loadMapScreenCell(
    repo: Repo,
    cell: Pair<Int, Int>,
    loaded: ConcurrentHashMap<Pair<Int, Int>, List<PoiDto>>,
    poisState: MutableState<List<PoiDto>>,
) {
    // On null nothing is cached, so the cell can be requested again later.
    val result = repo.poiCell(cell.first, cell.second) ?: return
    loaded[cell] = result
    poisState.value = loaded.values.flatten().distinctBy { it.id }
}
