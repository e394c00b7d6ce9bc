/*
 * STAND-IN map tiles for the server replacement: plain generated 256 px PNGs, one flat colour per
 * style, a shade lighter or darker on every other tile (x + y odd) of a zoom level, with a thin
 * grid line, so the map shows that tiles load. No map data is drawn.
 */
package stubs

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Tiles {
    fun png(style: String, x: Int, y: Int): ByteArray {
        val img = BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        val odd = (x + y) % 2 == 1
        g.color = if (style == "dark") Color(0x22, 0x26, if (odd) 0x30 else 0x2B) else Color(0xEE, 0xEC, if (odd) 0xDC else 0xE6)
        g.fillRect(0, 0, 256, 256)
        g.color = if (style == "dark") Color(0x33, 0x38, 0x3F) else Color(0xD8, 0xD4, 0xCA)
        g.drawRect(0, 0, 255, 255)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
