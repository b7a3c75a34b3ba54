/*
 * A Gson TypeToken that keeps the generic type List<LoginData> so that a list of login records can
 * be deserialized.
 */
package app.callback

import cn.belreren.black.bean.user.LoginData
import com.google.gson.reflect.TypeToken

class LoginDataListType : TypeToken<List<LoginData>>() {

}
