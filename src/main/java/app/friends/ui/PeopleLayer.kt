/*
 * Draws family and friend markers, their trails, my own history line and nearby POI markers on an
 * osmdroid MapView, clearing and rebuilding the overlay list on every update call. update matches
 * markers to the incoming entries and caches avatar drawables under a key built from the inputs
 * that change the bitmap. It then hands each position to moveTo, which slides the marker with a
 * ValueAnimator. Every frame of a slide goes through moved, which carries the accuracy ring with
 * my marker and recentres the map on the followed person. layoutPois places POI icons and labels
 * greedily so they do not overlap, and release only cancels running slides.
 */
package app.friends.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import app.friends.data.Geo
import app.friends.data.Poi
import app.friends.data.PoiDto

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline

/**
 * Family / friends markers with avatars, sliding movement, accuracy ring,
 * a per-person trail, my own history line and the POI markers beneath them.
 */
class PeopleLayer(
    private val map: MapView,
    private val ctx: Context,
    private val onTap: (Long) -> Unit,
) {
    /**
     * Read by moved, so the map recentres on every frame of this person's slide as well as on each
     * snap.
     */
    var followUid: Long? = null        // person whose movement keeps us centred
    /**
     * Set by update before any moveTo call, so moved knows which marker carries the accuracy ring.
     */
    private var myId: Long = 0
    /** raw accuracy (m) of my last fix — the live ring needs it to follow my marker */
    private var accuracyM: Float? = null
    private var painter: PoiPainter? = null
    /**
     * The dark flag the current painter was built with; a change replaces the painter and clears
     * poiIcons.
     */
    private var lastDark: Boolean? = null

    private val markers = HashMap<Long, Marker>()
    private val anims = HashMap<Long, ValueAnimator>()
    private val targets = HashMap<Long, GeoPoint>()
    /**
     * Starts empty, so a person's first gap is measured from zero, but moveTo snaps on a first fix
     * anyway.
     */
    private val updatedAt = HashMap<Long, Long>()   // time of each target, sets the slide duration
    // one polyline per person
    private val trailLines = HashMap<Long, Polyline>()
    /**
     * Keyed by the string built in update and cleared all at once when it grows past 300 entries.
     */
    private val icons = HashMap<String, Drawable>()
    private val density = ctx.resources.displayMetrics.density
    // my own history: one continuous polyline
    private val history = Polyline(map).apply {
        outlinePaint.strokeWidth = 5f * density
        outlinePaint.strokeCap = Paint.Cap.ROUND
        outlinePaint.strokeJoin = Paint.Join.ROUND
        setOnClickListener { _, _, _ -> false }
    }
    /**
     * Its points are set by placeAccuracy, and update adds it to the map only when there is an
     * accuracy and a marker for my uid.
     */
    private val accuracy = Polygon(map).apply {
        outlinePaint.strokeWidth = 1f * density
        setOnClickListener { _, _, _ -> false }   // never swallow taps
    }
    /**
     * Reused across calls by POI id and pruned only after more than 1500 have built up.
     */
    private val poiMarkers = HashMap<Long, Marker>()
    // icon and horizontal anchor per "id|label|selected"
    private val poiIcons = HashMap<String, Pair<Drawable, Float>>()

    var onPoiTap: (PoiDto) -> Unit = {}

    /** POI markers that fit on screen without overlapping; the selected one always wins. */
    private fun layoutPois(pois: List<PoiDto>, zoom: Double, dark: Boolean, selectedPoi: Long?): List<Marker> {
        // Below zoom 16 no POIs are drawn, and nothing is built for an empty list.
        if (zoom < Poi.MIN_ZOOM || pois.isEmpty()) return emptyList()
        val p = painter?.takeIf { lastDark == dark } ?: PoiPainter(ctx, dark).also {
            painter = it
            lastDark = dark
            poiIcons.clear()
        }
        val box = map.boundingBox
        val proj = map.projection
        val labels = zoom >= Poi.LABEL_ZOOM
        val taken = ArrayList<RectF>()
        val out = ArrayList<Marker>()
        // Half-size of the collision box: 1.15 × iconR when labels are shown, 1.9 × iconR
        // otherwise, so unlabelled icons are spaced further apart.
        val r = p.iconR * (if (labels) 1.15f else 1.9f)
        // selected first, then by style priority, then shorter names
        val ordered = pois.filter { box.contains(it.lat, it.lon) || it.id == selectedPoi }
            .sortedWith(
                compareBy<PoiDto> { it.id != selectedPoi }
                    .thenBy { Poi.style(it.kind).priority }
                    .thenBy { it.name.length }
            )
        // The layout is greedy: earlier entries in the sorted order claim screen space first, and
        // later ones must avoid every rectangle in taken.
        for (dto in ordered) {
            val pt = proj.toPixels(GeoPoint(dto.lat, dto.lon), null)
            val icon = RectF(pt.x - r, pt.y - r, pt.x + r, pt.y + r)
            val isSelected = dto.id == selectedPoi
            // The selected POI is never dropped for overlapping, even when it lies outside the
            // viewport.
            if (!isSelected && taken.any { RectF.intersects(it, icon) }) continue
            var withLabel = false
            if (labels || isSelected) {
                val full = RectF(icon.left, icon.top, icon.right + p.labelWidth(dto), icon.bottom)
                // The label is kept only if the icon plus label width is clear. If not, the POI
                // shows only its icon, which has already passed the overlap check.
                if (isSelected || taken.none { RectF.intersects(it, full) }) {
                    taken.add(full)
                    withLabel = true
                }
            }
            if (!withLabel) taken.add(icon)
            // The bitmap depends only on id, label and selection, so those three make up the cache
            // key.
            val (drawable, anchorU) = poiIcons.getOrPut("${dto.id}|$withLabel|$isSelected") {
                p.draw(dto, withLabel, isSelected)
            }
            val marker = poiMarkers.getOrPut(dto.id) {
                Marker(map).apply {
                    position = GeoPoint(dto.lat, dto.lon)
                    infoWindow = null
                    setOnMarkerClickListener { _, _ -> onPoiTap(dto); true }
                }
            }
            marker.icon = drawable
            marker.setAnchor(anchorU, 0.5f)
            out.add(marker)
            // No more than 180 POI markers are returned per call.
            if (out.size >= 180) break
        }
        if (poiIcons.size > 800) poiIcons.clear()
        if (poiMarkers.size > 1500) poiMarkers.keys.retainAll(ordered.map { it.id }.toSet())
        return out
    }

    /**
     * Takes the full state each time. The overlays are cleared and rebuilt in this call, so any
     * other overlay on the map is removed.
     */
    fun update(
        entries: List<MarkerData>,
        trails: Map<Long, List<GeoPoint>>,
        historyPts: List<GeoPoint>,
        historyColor: Int,
        myId: Long,
        myAccuracy: Float?,
        selected: Long?,
        accent: Int,
        pois: List<PoiDto> = emptyList(),
        zoom: Double = 0.0,
        dark: Boolean = false,
        selectedPoi: Long? = null,
    ) {
        this.myId = myId
        val keep = entries.map { it.uid }.toSet()
        // People missing from entries lose their marker, slide, target and timing. Their trails
        // are pruned separately against the trails map.
        markers.keys.minus(keep).forEach {
            anims.remove(it)?.cancel()
            markers.remove(it); targets.remove(it); updatedAt.remove(it)
        }
        if (icons.size > 300) icons.clear()        // no unbounded icon cache

        for (e in entries) {
            val m = markers.getOrPut(e.uid) {
                Marker(map).apply {
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    infoWindow = null           // no info window
                    position = e.pos
                    setOnMarkerClickListener { _, _ -> onTap(e.uid); true }
                }
            }
            // stable key: bearing quantized to 10° steps, photo identity, and
            // the inputs that change the bitmap (name/stale/moving/selected/me)
            val sector = e.bearing?.let { ((it / 10f).toInt()) }
            // Bearings are grouped into 10° sectors, and the icon is drawn at the middle of the
            // sector. For example, 47° gives sector 4 and is drawn at 45°, so small turns reuse
            // the cached icon.
            val key = "${e.uid}|${e.name}|${System.identityHashCode(e.photo)}|" +
                "${e.stale}|${e.moving}|$sector|${selected == e.uid}|${e.isMe}|$accent"
            m.icon = icons.getOrPut(key) {
                markerIcon(
                    ctx, e.copy(bearing = sector?.times(10f)?.plus(5f)),
                    selected == e.uid, accent,
                )
            }
            // If the position has not changed, moveTo returns at once, so only the icon is
            // refreshed.
            moveTo(e.uid, m, e.pos)
        }

        accuracyM = myAccuracy
        // accuracy ring tracks the theme accent
        val rgb = accent and 0xFFFFFF
        // The alpha bytes 0x22 and 0x55 are combined with the accent colour. An accent of
        // 0xFF3366CC gives a fill of 0x223366CC.
        accuracy.fillPaint.color = 0x22000000 or rgb
        accuracy.outlinePaint.color = (0x55000000) or rgb
        // The ring uses the marker's current position, which can be in the middle of a slide.
        // During a slide, moved keeps it in step.
        markers[myId]?.position?.let { placeAccuracy(it) }

        // trails: drop trails for people no longer present
        trailLines.keys.retainAll(trails.keys)
        for ((uid, pts) in trails) {
            val line = trailLines.getOrPut(uid) {
                Polyline(map).apply {
                    outlinePaint.strokeWidth = 5f * density
                    outlinePaint.strokeCap = Paint.Cap.ROUND
                    outlinePaint.strokeJoin = Paint.Join.ROUND
                    setOnClickListener { _, _, _ -> false }
                }
            }
            val c = if (uid == myId) accent else colorFor(uid)
            // Trails use the person's colour at alpha 0x99, and my own trail uses the accent
            // colour.
            line.outlinePaint.color = (c and 0xFFFFFF) or 0x99000000.toInt()
            line.setPoints(pts)
        }

        // overlay order: POIs → history → trails → accuracy → markers
        map.overlays.clear()
        for (poi in layoutPois(pois, zoom, dark, selectedPoi)) map.overlays.add(poi)
        if (historyPts.size >= 2) {
            history.outlinePaint.color = historyColor
            history.setPoints(historyPts)
            map.overlays.add(history)
        }
        trailLines.values.forEach { map.overlays.add(it) }
        if (accuracyM != null && markers.containsKey(myId)) map.overlays.add(accuracy)
        // stale under live, selected on top
        entries.sortedWith(
            compareBy<MarkerData> { !it.stale }
                .thenBy { selected != null && it.uid == selected }
                .thenBy { it.isMe }
        ).forEach { mk -> markers[mk.uid]?.let { map.overlays.add(it) } }
        map.invalidate()
    }

    private fun placeAccuracy(p: GeoPoint) {
        accuracyM?.let { acc ->
            accuracy.setPoints(Polygon.pointsAsCircle(p, acc.toDouble().coerceAtLeast(5.0)))
        }
    }

    /** Slide the marker to the new fix. Duration follows the gap between incoming targets. */
    private fun moveTo(uid: Long, m: Marker, target: GeoPoint) {
        val from = targets[uid]
        // A repeated fix leaves updatedAt unchanged, so the next gap is measured from the last fix
        // that actually moved.
        if (from != null && from.latitude == target.latitude && from.longitude == target.longitude) return
        targets[uid] = target
        val now = SystemClock.uptimeMillis()
        val gap = now - (updatedAt[uid] ?: 0L)       // interval that produced this fix
        updatedAt[uid] = now
        anims.remove(uid)?.cancel()
        // The slide starts from the marker's current, possibly interpolated, position, so
        // cancelling and restarting does not make it jump.
        val start = GeoPoint(m.position.latitude, m.position.longitude)
        val meters = Geo.distanceMeters(
            start.latitude, start.longitude, target.latitude, target.longitude)
        // The marker snaps without animation on a first fix, on a jump of more than 3 km, or on a
        // move of less than 0.3 m.
        if (from == null || meters > 3_000 || meters < 0.3) {
            m.position = target; moved(uid, target); return     // first fix / teleport / jitter
        }
        // Steady fix interval: linear slide over that interval (capped at 3 s);
        // otherwise a short decelerating slide.
        val steady = gap in 500..5000
        // A gap of 2000 ms gives a 2000 ms linear slide, 4000 ms is capped to 3000 ms, and 8000 ms
        // or 300 ms fall back to a 900 ms decelerating slide.
        val dur = if (steady) gap.coerceAtMost(3000L) else 900L
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = dur
            interpolator = if (steady) LinearInterpolator() else DecelerateInterpolator()
            addUpdateListener {
                val f = it.animatedValue as Float
                // Latitude and longitude are interpolated in straight lines, which is close enough
                // over the 3 km limit.
                val gp = GeoPoint(
                    start.latitude + (target.latitude - start.latitude) * f,
                    start.longitude + (target.longitude - start.longitude) * f,
                )
                m.position = gp
                moved(uid, gp)
                map.invalidate()
            }
        }
        anims[uid] = anim
        anim.start()
    }

    private fun moved(uid: Long, p: GeoPoint) {
        if (uid == myId) placeAccuracy(p)
        // setCenter runs on every frame, so the followed person stays centred while sliding.
        if (followUid == uid) map.controller.setCenter(p)
    }

    /**
     * Returns the position shown on screen, which can be mid-slide, or null for an unknown uid.
     */
    fun positionOf(uid: Long): GeoPoint? = markers[uid]?.position

    /**
     * Stops slides only; markers stay where the last frame left them.
     */
    fun release() {
        anims.values.forEach { it.cancel() }   // cancel every slide
        anims.clear()
    }
}

/**
 * A person's marker: a disc in their colour (the accent for me) with the photo or the first
 * letter, a ring when selected, faded when stale, and a small arrow on the rim along the bearing
 * while moving.
 */
internal fun markerIcon(ctx: Context, e: MarkerData, selected: Boolean, accent: Int): Drawable {
    val d = ctx.resources.displayMetrics.density
    val size = (44 * d).toInt()
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val r = size / 2f
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = if (e.isMe) accent else e.color
    if (e.stale) paint.alpha = 0x80
    c.drawCircle(r, r, r - 2 * d, paint)
    val photo = e.photo
    if (photo != null) {
        val inner = r - 5 * d
        val clip = Path().apply { addCircle(r, r, inner, Path.Direction.CW) }
        c.save()
        c.clipPath(clip)
        c.drawBitmap(photo, null, RectF(r - inner, r - inner, r + inner, r + inner), null)
        c.restore()
    } else {
        paint.color = Color.WHITE
        paint.textSize = 18 * d
        paint.textAlign = Paint.Align.CENTER
        paint.isFakeBoldText = true
        c.drawText(e.name.trim().take(1).uppercase().ifEmpty { "?" }, r, r + 6 * d, paint)
    }
    if (selected) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3 * d
        paint.color = Color.WHITE
        c.drawCircle(r, r, r - 2 * d, paint)
        paint.style = Paint.Style.FILL
    }
    val bearing = e.bearing
    if (e.moving && bearing != null) {
        paint.color = Color.WHITE
        c.save()
        c.rotate(bearing, r, r)
        c.drawPath(Path().apply { moveTo(r, 0f); lineTo(r - 5 * d, 7 * d); lineTo(r + 5 * d, 7 * d); close() }, paint)
        c.restore()
    }
    return BitmapDrawable(ctx.resources, bmp)
}
