package com.obvizo.v2.core.data.links

import java.io.Serializable

/** An internal link of the app: its url and its query parameters. */
class GBLinkScheme(val url: String, private val qFullparams: HashMap<String, String>?) : Serializable {

    /**
     * The link's query parameters. It can be null when the scheme was built without them.
     */
    fun getqFullparams() = qFullparams
}
