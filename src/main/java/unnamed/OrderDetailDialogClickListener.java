/*
 * Closes the cancelDialog of the OrderDetailActivity held in target when clicked. Actions 0 and 1
 * run the same steps. If cancelDialog was never set, the click does nothing, and any other action
 * throws a NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.belreren.black.activity.order.OrderDetailActivity;

public final class OrderDetailDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public OrderDetailDialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // The field is read on each click, so whichever dialog it holds at click time is
                // dismissed.
                Dialog dialog = ((OrderDetailActivity) target).cancelDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }

            case 1: {
                Dialog dialog = ((OrderDetailActivity) target).cancelDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }

            default:
                throw null;
        }
    }
}
