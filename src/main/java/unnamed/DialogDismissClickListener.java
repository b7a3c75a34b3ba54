/*
 * Dismisses the CustomDialog held in target when clicked. Actions 0 and 1 do the same thing, a
 * null target makes the click do nothing, and any other action throws a NullPointerException.
 */
package unnamed;

import app.ui.CustomDialog;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogDismissClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                if (target != null) {
                    ((CustomDialog) target).dismiss();
                }
                return;
            }

            case 1: {
                if (target != null) {
                    ((CustomDialog) target).dismiss();
                }
                return;
            }

            default:
                throw null;
        }
    }
}
