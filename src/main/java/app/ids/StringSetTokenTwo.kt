package app.ids

import v.f.b.d0.a_2

/**
 * Keeps Set<String> in its generic superclass, where reflection can read it.
 */
class StringSetTokenTwo : a_2<Set<String>>()
