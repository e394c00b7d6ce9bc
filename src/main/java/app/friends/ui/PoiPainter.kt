/*
 * Draws a map marker for a point of interest into a bitmap. The marker is a ring in the theme
 * colour around a category-coloured circle with an emoji, with an optional label to the right.
 * Paints and sizes are made once per painter from the screen density and the theme. draw returns
 * the drawable together with the horizontal fraction of its width where the circle's centre sits,
 * which is the anchor for placing the marker.
 */
package app.friends.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import app.friends.data.Poi
import app.friends.data.PoiDto

/** Растрирует маркер точки: кружок категории с эмодзи + подпись справа. */
internal class PoiPainter(ctx: Context, private val dark: Boolean) {
    private val density = ctx.resources.displayMetrics.density
    private val res = ctx.resources
    /** Радиус кружка в пикселях. */
    val iconR = 11f * density
    private val gap = 4f * density
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12.5f * density
        isFakeBoldText = true
        color = if (dark) 0xFFE9EBEF.toInt() else 0xFF22252B.toInt()
    }
    /**
     * The halo paint copies the text settings and strokes the same string before the fill, which
     * outlines the label.
     */
    private val halo = Paint(text).apply {   // контур-ореол для читаемости поверх тайлов
        style = Paint.Style.STROKE
        strokeWidth = 3.5f * density
        strokeJoin = Paint.Join.ROUND
        color = if (dark) 0xE60B0C0E.toInt() else 0xF2FFFFFF.toInt()
    }

    /** Подпись, урезанная до 24 символов. */
    fun label(p: PoiDto): String =
        if (p.name.length > 24) p.name.take(23) + "…" else p.name

    /**
     * Adds the stroke width so the halo around the last glyph is not clipped.
     */
    fun labelWidth(p: PoiDto) = gap + text.measureText(label(p)) + halo.strokeWidth

    /** Маркер: эмодзи в кружке категории; возвращает drawable и горизонтальный якорь по центру кружка. */
    fun draw(p: PoiDto, withLabel: Boolean, selected: Boolean): Pair<Drawable, Float> {
        val s = Poi.style(p.kind)
        val r = if (selected) iconR * 1.3f else iconR
        val pad = 3f * density
        // Example at density 2, not selected: r=22, pad=6, h=(22+4+6)*2=64. The icon area is a
        // 64x64 square.
        val h = (r + 2f * density + pad) * 2

        val w = (h + (if (withLabel) labelWidth(p) else 0f)).toInt().coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h.toInt(), Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val cx = h / 2
        // cy is taken from the whole-pixel height, so the circle centre matches the bitmap's
        // truncated height.
        val cy = h.toInt() / 2f
        val fill = Paint(Paint.ANTI_ALIAS_FLAG)
        fill.color = if (dark) 0xFF1B1D21.toInt() else 0xFFFFFFFF.toInt()
        // Only the outer ring casts a shadow. It is cleared so the inner circle is drawn flat.
        fill.setShadowLayer(2.5f * density, 0f, 0.8f * density, 0x40000000)
        c.drawCircle(cx, cy, r + 2f * density, fill)
        fill.clearShadowLayer()
        fill.color = if (selected) 0xFF0F1115.toInt() else s.color
        c.drawCircle(cx, cy, r, fill)
        val emoji = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = r * 1.05f; textAlign = Paint.Align.CENTER
        }
        // Moves the baseline by half of ascent+descent, which centres the glyph vertically on cy.
        c.drawText(s.emoji, cx, cy - (emoji.descent() + emoji.ascent()) / 2f, emoji)
        if (withLabel) {
            // The label starts one gap past the icon's right padding.
            val lx = h - pad + gap
            val ly = cy - (text.descent() + text.ascent()) / 2f
            val l = label(p)
            c.drawText(l, lx, ly, halo)
            c.drawText(l, lx, ly, text)
        }
        // Example: cx=32 in a 200-px-wide bitmap gives an anchor of 0.16.
        return BitmapDrawable(res, bmp) to cx / w
    }
}
