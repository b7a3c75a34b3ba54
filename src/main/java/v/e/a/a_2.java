package v.e.a;

/**
 * Abstract and adds nothing to v.e.a.s.a_2.
 */
public abstract class a_2 extends v.e.a.s.a_2 {


}
