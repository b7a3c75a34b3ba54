/*
 * Reads the first two touch pointers of a gesture and keeps their latest coordinates in public
 * fields.
 */
package ui.image.transform;

import android.view.MotionEvent;

public class TwoPointerTracker {

    public float x1, y1, x2, y2;
    public float prevX,prevY;
    public TransformListener listener;
    public TwoPointerTracker(TransformListener listener){
        this.listener = listener;
    }

    // Slope of the line through the first two pointers.
    public final float computeSlope(MotionEvent event){
        float slope;
        x1 = event.getX(0);
        y1 = event.getY(0);
        x2 = event.getX(1);
        y2 = event.getY(1);

        // Equal x values give infinity; points (0,0) and (2,4) give 2.
        slope = (y2 -y1)/(x2 - x1);
        return slope;

    }
}
