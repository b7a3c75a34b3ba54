/*
 * Stores a fixed copy of an image view's transform state: four rectangles, the zoom level and the
 * scale type.
 */
package ui.image.transform;

import android.graphics.RectF;
import android.widget.ImageView;

public class TransformSnapshot {
    public float zoom;
    public RectF baseRect = new RectF();
    public RectF viewRect = new RectF();
    public RectF imageRect = new RectF();
    public RectF cropRect = new RectF();
    public ImageView.ScaleType scaleType;


    public TransformSnapshot(RectF baseRect, RectF viewRect, RectF imageRect, RectF cropRect, float preZoom, float zoom, ImageView.ScaleType scaleType){
        // RectF.set copies the values, so later changes to the caller's rectangles leave the
        // snapshot unchanged.
        this.baseRect.set(baseRect);
        this.viewRect.set(viewRect);
        this.imageRect.set(imageRect);
        this.cropRect.set(cropRect);
        this.scaleType = scaleType;

        this.zoom = zoom;

    }




}
