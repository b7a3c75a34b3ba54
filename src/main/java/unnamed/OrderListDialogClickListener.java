package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.belreren.black.activity.order.OrDerListActivity;

/**
 * Both actions close the activity's cancelDialog dialog if it has been created, and a null
 * dialog makes the click a no-op. Any other action throws.
 */
public final class OrderListDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public OrderListDialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Dialog dialog = ((OrDerListActivity) target).cancelDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }

            case 1: {
                Dialog dialog = ((OrDerListActivity) target).cancelDialog;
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
