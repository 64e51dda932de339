/*
 * Supplies a stateful view's states and transitions, and hears each state change.
 */
package com.obvizo.gbuikit.states

interface GBUIStatefulV2<T> {
    fun getStates(): List<GBUIStateV2<T>>
    fun getTransitions(): GBUIStateTransitionMap<T>
    fun onStateChanged(oldState: Int, newState: Int)
}
