package com.obvizo.gbuikit.states

/** Keeps a view's current state, applies the states it enters and runs the transitions between them. */
class GBUIStateController<T : GBUIStatefulV2<T>>(private val stateful: T) {

    private var states: Map<Int, GBUIStateV2<T>> = emptyMap()
    private var transitions = GBUIStateTransitionMap<T>()

    var currentStateId: Int? = null
        private set

    /** Reads the view's states and transitions, then applies the current state again, or the first one. */
    fun init() {
        val stateList = stateful.getStates()
        states = stateList.associateBy { it.id }
        transitions = stateful.getTransitions()
        // Re-init keeps the current state; otherwise the first one, or null for an empty list.
        currentStateId = currentStateId ?: stateList.firstOrNull()?.id
        refreshCurrentState()
    }

    fun setState(stateId: Int) {
        // Unknown ids are ignored.
        val state = states[stateId] ?: return
        val oldStateId = currentStateId
        currentStateId = stateId
        // The state is applied before its transition; the very first state runs no transition or
        // callback.
        state.apply(stateful)
        if (oldStateId != null) {
            transitions.get(oldStateId, stateId)?.run()
            stateful.onStateChanged(oldStateId, stateId)
        }
    }

    fun refreshCurrentState() {
        currentStateId?.let { states[it]?.apply(stateful) }
    }
}
