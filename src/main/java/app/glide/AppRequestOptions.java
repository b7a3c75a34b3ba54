package app.glide;

import image.request.i;
import v.e.a.q.f;
import v.e.a.q.h;
import v.e.a.q.l;
import v.e.a.q.n.k;
import v.e.a.u.a_2;
import v.e.a.u.g;

/**
 * Options subclass that narrows each chained setter to AppRequestOptions, so a chain keeps this
 * type. Every cast assumes the superclass returns this instance, or for clone a copy of this
 * class.
 */
public final class AppRequestOptions extends g implements Cloneable {

    @Override
    public AppRequestOptions a(a_2<?> o) {
        return (AppRequestOptions) super.a(o);
    }

    @Override
    public a_2 a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public a_2 c() {
        return (AppRequestOptions) super.c();
    }

    /**
     * The cast holds only while the superclass clone copies the runtime class.
     */
    @Override
    public a_2 clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public a_2 d() {
        // Unlike the other overrides, this sets the flag directly and returns this without calling
        // the superclass.
        t = true;
        return this;
    }

    @Override
    public a_2 e() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public a_2 f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public a_2 g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public a_2 h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public a_2 a(i priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public a_2 b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public a_2 b(int placeholderId) {
        return (AppRequestOptions) super.b(placeholderId);
    }

    @Override
    public a_2 a(int errorId) {
        return (AppRequestOptions) super.a(errorId);
    }

    @Override
    public a_2 a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public a_2 a(int override, int override1) {
        return (AppRequestOptions) super.a(override, override1);
    }

    @Override
    public a_2 a(f key) {
        return (AppRequestOptions) super.a(key);
    }

    @Override
    public <Y> a_2 a(h<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public a_2 a(Class resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @Override
    public a_2 a(v.e.a.q.b format) {
        return (AppRequestOptions) super.a(format);
    }

    @Override
    public a_2 a(k strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public a_2 a(v.e.a.q.p.b.k strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @SafeVarargs
    @Override
    public final a_2 a(l... options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public a_2 a(l transformation) {
        // Single transformation: forwards to the two-argument form with true.
        return (AppRequestOptions) a(transformation, true);
    }

}
