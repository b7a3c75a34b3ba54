/*
 * Keeps a row of dot image views in step with the selected page and passes each scroll and
 * page-selection call on to an optional chained next listener.
 */
package ui.banner.indicator;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DotIndicatorListener implements IndicatorListener {
    public ArrayList<ImageView> indicators;
    public int [] drawableIds;
    public IndicatorListener next;

    public DotIndicatorListener(ArrayList<ImageView> indicators, int [] drawableIds){
        this.indicators = indicators;
        this.drawableIds = drawableIds;
    }

    public void dispatchScrollState(RecyclerView recyclerView, int newState){
        if(next!=null){
            ((DotIndicatorListener) next).dispatchScrollState(recyclerView,newState);
        }
    }
    public void dispatchScrolled(RecyclerView recyclerView,int dx, int dy){
        if(next!=null){
            ((DotIndicatorListener) next).dispatchScrolled(recyclerView,dx,dy);
        }
    }

    /**
     * position must be a valid index into indicators; with three dots and position 1, dot 1 gets
     * drawableIds[1] and dots 0 and 2 get drawableIds[0]. With no dots the loop never runs and
     * nothing is set.
     */
    public void onPageSelected(int position){
        // drawableIds[1] marks the selected dot, drawableIds[0] all others
        for (int i=0; i<indicators.size(); i++){
            indicators.get(position).setImageResource(drawableIds[1]);
            if (position != i) {
                indicators.get(i).setImageResource(drawableIds[0]);
            }
        }
        if(next!=null){
            ((DotIndicatorListener) next).onPageSelected(position);
        }

    }

}
