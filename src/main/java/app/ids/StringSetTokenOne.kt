package app.ids

import v.f.b.d0.a_2

/**
 * An empty subclass fixes the type argument to Set<String>, readable at runtime.
 */
class StringSetTokenOne : a_2<Set<String>>()
