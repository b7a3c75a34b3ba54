/*
 * Click handler that asks its LoadingController to close the dialog after the 500 ms delay rather
 * than at once.
 */
package app.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final LoadingController controller;

    public DismissClickListener(LoadingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.dismissDelayed();
    }
}
