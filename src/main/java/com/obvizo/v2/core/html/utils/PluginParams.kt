package com.obvizo.v2.core.html.utils

/** What a plugin page may do: with [allMethodsAccess] it gets the app's "GBPost" interface. */
class PluginParams {
    /**
     * Off by default, so a page gets the "GBPost" interface only when this is set.
     */
    var allMethodsAccess = false
}
