package v.e.a;

/**
 * Abstract and adds nothing to AppGlideModule.
 */
public abstract class BaseAppGlideModule extends com.bumptech.glide.module.AppGlideModule {


}
