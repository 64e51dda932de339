package com.obvizo.gbuikit.utils

object Utils {
    /**
     * True for empty and blank strings too.
     */
    @JvmStatic
    fun isStringNonNull(value: String?): Boolean = value != null

    /** Not null and not blank. */
    @JvmStatic
    fun isStringValid(value: String?): Boolean = !value.isNullOrBlank()
}
