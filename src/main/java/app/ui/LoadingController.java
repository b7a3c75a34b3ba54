/*
 * Loading dialog that also works as an Rx consumer and transformer through LoadingTransformer:
 * composed into a stream, it shows the dialog when that stream is subscribed. Each show wires the
 * close button to DismissClickListener, which closes after 500 ms, while dismiss() closes at once.
 */
package app.ui;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.res.ViewIds;
import cn.belreren.black.R;

public class LoadingController extends LoadingTransformer {
    public CustomDialog dialog;

    public LoadingController(Context context) {
        dialog = new CustomDialog(context, R.layout.layout_loading, R.style.Dialog_FullScreen);
    }

    @Override
    public void accept(Object object) {
        if (dialog != null) {
            dialog.show();
            // Looked up after show because the dialog's content view exists only once onCreate has
            // run; a new listener is set on every show.
            dialog.findViewById(ViewIds.close_dialog).setOnClickListener(new DismissClickListener(this));
            dialog.setCancelable(true);
        }
    }

    /**
     * The compose(...) form: the same stream, with this shown on subscribe.
     */
    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream.doOnSubscribe(this);
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // accept ignores its argument, so null works.
        accept(null);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismissDelayed() {
        if (dialog != null) {
            // Posted on the close button so the dismissal runs on the UI thread 500 ms later; the
            // dialog field is read when it runs.
            dialog.findViewById(ViewIds.close_dialog).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 500);
        }
    }
}
