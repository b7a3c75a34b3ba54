package app.ui;

import android.content.Context;

import app.LayoutIds;
import app.StyleIds;
import app.res.ViewIds;

public class LoadingController implements w.a.p.b {
    public CustomDialog dialog;

    public LoadingController(Context context) {
        dialog = new CustomDialog(context, LayoutIds.layout_loading, StyleIds.Dialog_FullScreen);
    }

    @Override
    public void a(Object object) {
        a0.a.c event=(a0.a.c)object;
        if (dialog != null) {
            // show must come first, since it runs onCreate and creates the views that findViewById
            // below searches.
            dialog.show();
            dialog.findViewById(ViewIds.close_dialog).setOnClickListener(new DismissClickListener(this));
            dialog.setCancelable(true);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismissDelayed() {
        if (dialog != null) {
            // Dismisses 500 ms later, posted to the main thread through the close view's message
            // queue.
            dialog.findViewById(ViewIds.close_dialog).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 500);
        }
    }
}
