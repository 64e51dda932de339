package com.obvizo.v2.core.data.models.content

/** A section image: its id in the page, its url and the url of its large form. */
class GBItemPhoto(val id: String, val url: String, private val largeUrl: String) {

    /** The large image's url, or the image's own when it has none. */
    fun getLargeUrl() = largeUrl.ifEmpty { url }
}
