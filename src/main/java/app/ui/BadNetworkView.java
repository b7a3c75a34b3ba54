/*
 * Placeholder view for failed network loads: it inflates layout_blank into itself and keeps the
 * image and tip views so callers can change them.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ViewIds;
import cn.belreren.black.R;

public class BadNetworkView extends RelativeLayout {
    public ImageView badNetworkImage;
    public TextView tipText;

    public BadNetworkView(Context context) {
        super(context);
        inflate(context, R.layout.layout_blank, this);
        badNetworkImage=findViewById(ViewIds.iv_bad_network);
        tipText=findViewById(ViewIds.tv_tip);
    }
}
