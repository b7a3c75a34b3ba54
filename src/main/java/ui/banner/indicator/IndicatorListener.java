/*
 * Empty marker type for indicator listeners; it declares no methods.
 */
package ui.banner.indicator;

public interface IndicatorListener {

}
