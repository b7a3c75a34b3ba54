/*
 * Both kinds 0 and 1 dismiss the target, cast as a CustomDialog, when it is non-null. Any other
 * kind throws NullPointerException.
 */
package unnamed;

import android.view.View;

import app.ui.CustomDialog;

final public class DismissClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * This only chooses between two identical branches; a value outside 0 and 1 fails on click.
     */
    public final int kind;

    public DismissClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                if (target != null) {
                    ((CustomDialog) target).dismiss();
                }
            }
            break;
            case 1: {
                if (target != null) {
                    ((CustomDialog) target).dismiss();
                }
            }
            break;
            default:
                throw null;
        }
    }
}
