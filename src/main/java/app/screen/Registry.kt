package app.screen

import w.a.s.a_2

object Registry {
    val EMPTY: Registry? = null
    /**
     * Insertion-ordered set, exposed only as read-only Set through this reference.
     */
    val listeners: Set<a_2<*>> = LinkedHashSet()
}
