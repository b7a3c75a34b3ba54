package app.callback

import cn.belreren.black.bean.user.LoginData
import com.google.gson.reflect.TypeToken

/**
 * Same list token, but it allows a null list and null elements.
 */
class LoginDataListTypeAlt : TypeToken<List<LoginData?>?>() {

}
