package com.obvizo.gbuikit.styles

/** A view [V] drawn after a style [S]. */
interface GBUIStylable<V, S> {
    /**
     * null until a style is set; field states then apply nothing.
     */
    var viewStyle: S?
}
