/*
 * Copies picked files and photos into an "out" folder inside the app's private storage and builds
 * a PickedFile for each copy, or returns JPEG bytes for an avatar. Files are copied byte for byte
 * with a size cap. Images are first decoded at a reduced power-of-two sample size (decode plus
 * sampleSize), then rotated by their EXIF orientation, scaled (scaleFor) or centre-cropped
 * (squareCrop), and re-encoded as JPEG. The image paths open the Uri several times, so the Uri
 * must stay readable for the whole call.
 */
package app.friends.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.OpenableColumns

import androidx.exifinterface.media.ExifInterface

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

import kotlin.math.max

/** Работа с выбранными файлами/фото: копируем во внутреннее хранилище, при
 *  необходимости сжимаем и ресайзим (с учётом EXIF). */
object Media {
    private const val MAX_FILE_BYTES = 50L * 1024 * 1024
    private const val MAX_SIDE = 1600
    private const val AVATAR_SIDE = 512

    /** Директория исходящих файлов. */
    fun outDir(ctx: Context) = File(ctx.filesDir, "out").apply { mkdirs() }

    /** Имя файла из Uri (через OpenableColumns). */
    fun displayName(ctx: Context, uri: Uri): String {
        ctx.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // The name falls back to "file" when the query returns no cursor, no row, or a null
            // name.
            if (it.moveToFirst()) it.getString(0)?.let { n -> return sanitize(n) }
        }
        return "file"
    }

    /**
     * Replaces path separators and other characters that are not allowed in file names, then caps
     * the length. For example "a/b:c.txt" becomes "a_b_c.txt".
     */
    private fun sanitize(name: String) = name.replace(Regex("[\\\\/:*?\"<>|]"), "_").take(120)

    /** Копирует любой файл (без пережатия) во внутреннее хранилище. */
    fun copyFile(ctx: Context, uri: Uri): PickedFile {
        val name = displayName(ctx, uri)
        val mime = ctx.contentResolver.getType(uri) ?: "application/octet-stream"
        // The random UUID prefix keeps two picks with the same display name from overwriting each
        // other.
        val dst = File(outDir(ctx), "${UUID.randomUUID()}_$name")
        var size = 0L
        ctx.contentResolver.openInputStream(uri)!!.use { inp ->
            FileOutputStream(dst).use { out ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val r = inp.read(buf); if (r < 0) break
                    size += r
                    // The limit is checked before the chunk is written. The partial copy is
                    // deleted, so an oversized file leaves nothing behind in the folder.
                    if (size > MAX_FILE_BYTES) { dst.delete(); throw IllegalArgumentException("Файл больше 50 МБ") }
                    out.write(buf, 0, r)
                }
            }
        }
        // This check runs after both streams are closed. A zero-byte source is rejected and its
        // empty copy is removed.
        if (size == 0L) { dst.delete(); throw IllegalArgumentException("Пустой файл") }
        return PickedFile(dst, name, mime)
    }

    /** Поворот по EXIF (камеры часто отдают ориентацию в метаданных). */
    private fun exifRotation(ctx: Context, uri: Uri): Float {
        ctx.contentResolver.openInputStream(uri)!!.use { inp ->
            val orientation = ExifInterface(inp).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL,
            )
            return when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        }
    }

    /** Декод с subsampling до приближения к maxSide (экономит память). */
    private fun decode(ctx: Context, uri: Uri, maxSide: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The first pass reads only the dimensions, and it consumes the stream. The second decode
        // therefore opens the Uri again.
        ctx.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, bounds) }
        // outWidth stays non-positive when the data cannot be parsed as an image.
        if (bounds.outWidth <= 0) throw IllegalArgumentException("Не удалось прочитать изображение")
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxSide)
        }
        ctx.contentResolver.openInputStream(uri)!!.use { return BitmapFactory.decodeStream(it, null, opts)
            ?: throw IllegalArgumentException("Не удалось прочитать изображение") }
    }

    /** Ужать до 1600px по большей стороне (с учётом поворота EXIF) и пережать в JPEG q≈80. */
    fun prepareImage(ctx: Context, uri: Uri): PickedFile {
        // Example: a 4000x3000 photo gets sample size 2 and decodes to 2000x1500. scaleFor then
        // gives 1600/2000 = 0.8, so the result is 1600x1200.
        var bmp = decode(ctx, uri, MAX_SIDE)
        val rotation = exifRotation(ctx, uri)
        val scale = scaleFor(bmp.width, bmp.height, MAX_SIDE)

        if (scale < 1f || rotation != 0f) {
            val matrix = Matrix().apply {
                // The scale is computed from the unrotated size. A 90° or 270° turn only swaps
                // width and height, so the longer side still ends up at MAX_SIDE.
                postScale(scale, scale)
                postRotate(rotation)
            }
            val oriented = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
            // createBitmap can return the same bitmap when nothing changes, and it must not be
            // recycled in that case.
            if (oriented !== bmp) bmp.recycle()
            bmp = oriented
        }

        // The extension is dropped. A name with no dot becomes "photo", so "IMG_1.heic" becomes
        // "IMG_1.jpg" and the fallback "file" becomes "photo.jpg".
        val name = displayName(ctx, uri).substringBeforeLast('.', "photo")
        val dst = File(outDir(ctx), "${UUID.randomUUID()}.jpg")
        FileOutputStream(dst).use { bmp.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bmp.recycle()
        return PickedFile(dst, "$name.jpg", "image/jpeg")
    }

    /** Обрезка по центру в квадрат (возвращает x, y, сторону) — чтобы аватар не сплющивался. */
    fun squareCrop(w: Int, h: Int): Triple<Int, Int, Int> {
        val s = minOf(w, h)
        return Triple((w - s) / 2, (h - s) / 2, s)
    }

    /** Аватар: центр-обрезка в квадрат → масштаб до 512px → JPEG q≈85, поворот по EXIF. */
    fun prepareAvatar(ctx: Context, uri: Uri): ByteArray {
        // Decoding targets twice the avatar side, so the final scale-down still has enough detail.
        val src = decode(ctx, uri, AVATAR_SIDE * 2)
        val rot = exifRotation(ctx, uri)
        var work = src
        if (rot != 0f) {
            val w = work.width; val h = work.height
            val m = Matrix().apply { postRotate(rot) }
            val rotated = Bitmap.createBitmap(work, 0, 0, w, h, m, true)
            if (rotated !== work) work.recycle()
            work = rotated
        }
        // Example: 2000x1500 rotated by 90° becomes 1500x2000. The crop is then x=0, y=250, side
        // 1500, which is scaled to 512x512.
        val (x, y, side) = squareCrop(work.width, work.height)
        val cropped = Bitmap.createBitmap(work, x, y, side, side)
        val out = Bitmap.createScaledBitmap(cropped, AVATAR_SIDE, AVATAR_SIDE, true)
        val bos = ByteArrayOutputStream()
        out.compress(Bitmap.CompressFormat.JPEG, 85, bos)
        return bos.toByteArray()
    }

    /** Наибольшая степень двойки, уменьшающая размер до приближения к maxSide. */
    fun sampleSize(w: Int, h: Int, maxSide: Int): Int {
        var s = 1
        // Halves while the longer side would still reach maxSide. For 4000 and 1600: 4000/2 = 2000
        // ≥ 1600 gives s=2, then 4000/4 = 1000 stops the loop, so the result is 2.
        while (max(w, h) / (s * 2) >= maxSide) s *= 2
        return s
    }

    /** Коэффициент ресайза до maxSide по большей стороне (не увеличиваем мелкие). */
    fun scaleFor(w: Int, h: Int, maxSide: Int): Float {
        val m = max(w, h)
        // Images already within maxSide get 1, so they are never enlarged.
        return if (m <= maxSide) 1f else maxSide.toFloat() / m
    }

    /**
     * Kilobytes use integer division (1536 → "1 КБ"). Megabytes keep one decimal (5,500,000 → "5.2
     * МБ").
     */
    fun humanSize(bytes: Long?): String = when {
        bytes == null -> ""
        bytes < 1024 -> "$bytes Б"
        bytes < 1024 * 1024 -> "${bytes / 1024} КБ"
        else -> String.format("%.1f МБ", bytes / 1024.0 / 1024.0)
    }
}
