package app.net.interceptor

import y.e0
import y.i0.f.f
import y.u_2

class PassThroughInterceptor : u_2 {
    override fun intercept(chain: u_2.a_2): e0 {
        // Passes the chain's f straight to a; nothing is added or altered.
        return (chain as f).a((chain as f).f)
    }
}
