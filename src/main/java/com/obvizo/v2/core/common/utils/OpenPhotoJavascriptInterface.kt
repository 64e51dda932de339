package com.obvizo.v2.core.common.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.BitmapFactory
import android.webkit.JavascriptInterface
import android.widget.ImageView

import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent

/**
 * Opens a page's image, by its id, in its large form: through [listener] when one is given, else
 * in a dialog over the activity.
 */
class OpenPhotoJavascriptInterface(
    private val activity: Activity,
    private val images: LinkedHashMap<String, GBPhotoGalleryContent>,
    private val listener: ((GBPhotoGalleryContent) -> Unit)?
) {
    @JavascriptInterface
    fun openPhoto(id: String) {
        val image = images[id] ?: return
        activity.runOnUiThread {
            listener?.invoke(image) ?: Dialog(activity).apply {
                setContentView(ImageView(activity).apply {
                    setImageBitmap(BitmapFactory.decodeFile(DataManager.instance().getItemsAbsoluteUrl(image.largeUrl)))
                })
                show()
            }
        }
    }
}
