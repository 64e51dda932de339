package com.obvizo.gbuikit.states

/** An animation run when a view goes from one state to another. */
abstract class GBUIStateTransitionV2<T>(val fromStateId: Int, val toStateId: Int) {
    abstract fun run()
}

/** The transitions of a view, by their (from, to) state ids. */
class GBUIStateTransitionMap<T> {
    private val transitions = HashMap<Pair<Int, Int>, GBUIStateTransitionV2<T>>()

    fun add(transition: GBUIStateTransitionV2<T>) {
        // One transition per (from, to) pair; adding another replaces it.
        transitions[Pair(transition.fromStateId, transition.toStateId)] = transition
    }

    /**
     * null when no transition is registered for the pair.
     */
    fun get(fromStateId: Int, toStateId: Int): GBUIStateTransitionV2<T>? = transitions[Pair(fromStateId, toStateId)]
}
