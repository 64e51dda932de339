package com.obvizo.v2.data

/**
 * isModulePresent matches ModuleType names against the settings file, so renaming one changes
 * which entry enables it.
 */
object SettingsConstants {

    /** What an event's date bullet shows: day and month, the start time, or nothing. */
    enum class BulletDisplayType { DATE, HOUR, NONE }

    /** The app's optional modules, present when the settings file lists them. */
    enum class ModuleType { BOOKMARK }

    enum class HorizontalAlign { LEFT, CENTER }
}
