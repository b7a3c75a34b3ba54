/*
 * Callback receiving the position of a newly selected page.
 */
package ui.banner.indicator;

public interface PageSelectionListener {
    public void onPageSelected(int position);
}
