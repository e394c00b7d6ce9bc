/*
 * Scales video inside a TextureView so it fills the view while keeping its aspect ratio, cropping
 * the overflow. The transform is rebuilt when the video size changes and on every layout, and it
 * needs both sizes known.
 */
package app.friends.ui

import android.content.Context
import android.graphics.Matrix
import android.view.TextureView

/** Видео с center-crop. */
internal class CropTextureView(ctx: Context) : TextureView(ctx) {
    private var vw = 0
    private var vh = 0

    fun setVideoSize(w: Int, h: Int) {
        // Skips the rebuild when the size is unchanged.
        if (w == vw && h == vh) return
        vw = w
        vh = h
        applyCrop()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyCrop()
    }

    private fun applyCrop() {
        // Before layout or before a video size arrives there is nothing to compute.
        if (vw <= 0 || vh <= 0 || width == 0 || height == 0) return
        val viewAspect = width.toFloat() / height
        val videoAspect = vw.toFloat() / vh
        val m = Matrix()
        if (videoAspect > viewAspect) {
            // Example: a 1080x1920 view (0.5625) with 1920x1080 video (1.78) gives sx about 3.16,
            // so the sides are cropped.
            val sx = videoAspect / viewAspect
            m.setScale(sx, 1f, width / 2f, height / 2f)
        } else {
            val sy = viewAspect / videoAspect
            m.setScale(1f, sy, width / 2f, height / 2f)
        }
        setTransform(m)
    }
}
