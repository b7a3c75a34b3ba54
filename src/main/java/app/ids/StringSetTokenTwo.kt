/*
 * Keeps the full Set<String> type so Gson knows what to build.
 */
package app.ids

import com.google.gson.reflect.TypeToken

class StringSetTokenTwo : TypeToken<Set<String>>()
