package v.e.a;

import android.content.Context;

import app.glide.AppRequestManager;

public final class c implements v.e.a.r.l.b {

    /**
     * Each call builds a new AppRequestManager from the given arguments.
     */
    @Override

    public l a(e glide, v.e.a.r.h lifecycle, v.e.a.r.m requestTracker, Context context) {
        return new AppRequestManager( glide, lifecycle, requestTracker, context);
    }
}
