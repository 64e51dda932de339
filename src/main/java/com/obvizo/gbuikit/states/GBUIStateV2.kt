package com.obvizo.gbuikit.states

/** A state of a [GBUIStatefulV2] view, known by its id, applied when entered. */
abstract class GBUIStateV2<T>(val id: Int) {
    /**
     * Called each time the state is entered or refreshed.
     */
    abstract fun apply(view: T)
}
