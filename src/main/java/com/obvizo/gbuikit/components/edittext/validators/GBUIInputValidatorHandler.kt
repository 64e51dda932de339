package com.obvizo.gbuikit.components.edittext.validators

/** The validators of a field, handed in by the kit's caller, run in order. */
class GBUIInputValidatorHandler : ArrayList<(String) -> GBUIValidatorResponse>() {

    /** The first failing validator's response, else a response without error. */
    fun getError(text: String): GBUIValidatorResponse =
        asSequence().map { it(text) }.firstOrNull { it.isError } ?: GBUIValidatorResponse()
}
