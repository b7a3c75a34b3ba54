/*
 * Captures Set<String> at runtime so Gson can read JSON arrays as string sets.
 */
package app.ids

import com.google.gson.reflect.TypeToken

class StringSetTokenOne : TypeToken<Set<String>>()
