package app.callback

import cn.belreren.black.bean.user.LoginData
import com.google.gson.reflect.TypeToken

/**
 * A named TypeToken subclass keeps List<LoginData> available to Gson at runtime despite erasure.
 */
class LoginDataListTypeB : TypeToken<List<LoginData>>(){
}
