package v.e.a;

/**
 * Passes itself as m's first type argument and adds no members.
 */
public final class d<TranscodeType> extends m<d<TranscodeType>, TranscodeType> {

}
