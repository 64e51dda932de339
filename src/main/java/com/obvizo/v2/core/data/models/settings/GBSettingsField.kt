package com.obvizo.v2.core.data.models.settings

/** A form field of the settings file; [layout] is [FIELDS_TITLEIN] for a title drawn inside the field. */
data class GBSettingsField(
    val id: String,
    val title: String,
    val placeholder: String,
    val layout: String?
) {
    companion object {
        /**
         * Compared with the layout value exactly as written in the settings file.
         */
        const val FIELDS_TITLEIN = "titlein"
    }
}
