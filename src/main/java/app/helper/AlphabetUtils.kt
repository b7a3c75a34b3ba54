/*
 * Builds the 26 uppercase letters once, when the object is first used, and offers a whitespace
 * check that treats every character at or below the space code as blank.
 */
package app.helper

import java.util.Locale

object AlphabetUtils {

    // 大写字母 A-Z
    val letters = mutableListOf<String>()

    init {
        for (alphabet in 0..25) {
            // Offsets 0..25 from 'a' give 'a'..'z', each upper-cased with the default locale
            // before it is stored.
            letters.add(String(Character.toChars(alphabet + 'a'.code)).uppercase(Locale.getDefault()))
        }
    }

    // 为null或去掉首尾空白字符后为空时返回true
    fun isBlank(s: String?): Boolean {
        var result = true
        if (null != s){
            var start = 0
            var end = s.length -1
            var temp = false
            // Skips leading blanks; the first visible character flips temp, after which blanks are
            // trimmed from the end.
            while (start <= end) {
                val element = if (temp) s[end] else s[start]
                if (temp) {
                    if (element.code > ' '.code) {
                        break
                    } else {
                        end--
                    }
                } else {
                    if (element.code <= ' '.code) {
                        start ++
                    } else {
                        temp = !temp
                    }
                }
            }

            // "   " ends with start 3 and end 2, so the empty slice returns true; " a " leaves "a"
            // and returns false.
            result = s.subSequence(start, end + 1).toString().isEmpty()
        }
        return result
    }

}
