/*
 * Keeps the Set<String> type argument, which Gson needs to deserialize a string set.
 */
package app.ids

import com.google.gson.reflect.TypeToken

class StringSetTokenThree : TypeToken<Set<String>>()
