package com.obvizo.gbuikit.components.edittext.validators

/** A validator's answer: no error unless said otherwise. */
data class GBUIValidatorResponse(
    val isError: Boolean = false,
    val message: String = ""
)
