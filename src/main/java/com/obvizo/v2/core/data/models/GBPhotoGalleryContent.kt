/*
 * Pairs an image url with the url of its large form.
 */
package com.obvizo.v2.core.data.models

data class GBPhotoGalleryContent(val url: String, val largeUrl: String)
