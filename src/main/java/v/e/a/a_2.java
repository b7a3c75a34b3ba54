package v.e.a;

/**
 * Abstract and adds nothing to AppGlideModule.
 */
public abstract class a_2 extends com.bumptech.glide.module.AppGlideModule {


}
