package v.e.a;

/**
 * Passes itself as TransitionOptions' first type argument and adds no members.
 */
public final class AppTransitionOptions<TranscodeType> extends com.bumptech.glide.TransitionOptions<AppTransitionOptions<TranscodeType>, TranscodeType> {

}
