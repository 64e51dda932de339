package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView

import com.obvizo.v2.core.data.content.DataManager

/**
 * Shows an item's image (its url relative to the items' folder) in an image view, or the default
 * bitmap when the image is missing: `init().url(u).displayInto(v).defaultBitmap(b).loadImage()`.
 */
class GBImageLoader private constructor() {

    private var url: String? = null
    private var imageView: ImageView? = null
    private var defaultBitmap: Bitmap? = null
    private var useCache = false
    private var resize = true

    fun url(url: String?) = apply { this.url = url }
    fun displayInto(imageView: ImageView) = apply { this.imageView = imageView }
    fun defaultBitmap(bitmap: Bitmap?) = apply { defaultBitmap = bitmap }
    fun useCache() = apply { useCache = true }

    /** Decodes the image whole instead of down to the view's size. */
    fun noResize() = apply { resize = false }

    fun loadImage() {
        val view = imageView ?: return
        // A null or empty url looks up no file, so the default bitmap is shown.
        val path = url?.takeIf { it.isNotEmpty() }?.let { DataManager.instance().getItemsAbsoluteUrl(it) }
        // The cache is read only when useCache was asked for. Otherwise the file is decoded every
        // time.
        val bitmap = path?.let { (if (useCache) cache.get(it) else null) ?: decode(it, view) }
        // With no image and no default bitmap, the view is cleared.
        view.setImageBitmap(bitmap ?: defaultBitmap)
    }

    private fun decode(path: String, view: ImageView): Bitmap? {
        val options = BitmapFactory.Options()
        // Before layout the width is 0, so the image is decoded whole.
        if (resize && view.width > 0) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            // Integer ratio, never below 1. For example, a 1200 px image in a 300 px view gives 4,
            // and a 200 px image gives 1.
            options.inSampleSize = maxOf(1, options.outWidth / view.width)
            options.inJustDecodeBounds = false
        }
        // A file that is missing or cannot be decoded gives null and is not cached.
        return BitmapFactory.decodeFile(path, options)?.also { if (useCache) cache.put(path, it) }
    }

    companion object {
        /**
         * Shared by all loaders. It holds up to 32 bitmaps, counted by entry and not by size.
         */
        private val cache = LruCache<String, Bitmap>(32)

        fun init() = GBImageLoader()
    }
}
