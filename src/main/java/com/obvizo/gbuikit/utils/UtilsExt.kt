package com.obvizo.gbuikit.utils

/** Check if all elements are null. */
@JvmName("areAllNull")
fun areAllNull(vararg elements: Any?): Boolean =
    elements.all { it == null }
