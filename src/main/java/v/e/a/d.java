package v.e.a;

/**
 * Passes itself as TransitionOptions' first type argument and adds no members.
 */
public final class d<TranscodeType> extends com.bumptech.glide.TransitionOptions<d<TranscodeType>, TranscodeType> {

}
