package app.ids

import v.f.b.d0.a_2

/**
 * Has no body; its only content is the Set<String> type argument.
 */
class StringSetTokenThree : a_2<Set<String>>()
