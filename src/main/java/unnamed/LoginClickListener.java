/*
 * Kind 0 marks the login_select_rg group as selected on LoginActivity and dismisses agreeDialog if
 * one exists. Kind 1 finishes the activity. Any other kind throws NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import cn.belreren.black.R;
import cn.belreren.black.activity.LoginActivity;

final public class LoginClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LoginClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                RadioGroup radioGroup = ((LoginActivity) target).findViewById(R.id.login_select_rg);
                // Throws if the lookup returns null, so setSelected never runs on a missing view.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(radioGroup, "login_select_rg");
                // This sets the View selected state only; no radio button inside the group is
                // checked.
                radioGroup.setSelected(true);
                Dialog dialog = ((LoginActivity) target).agreeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            break;
            case 1: {
                ((LoginActivity) target).finish();
            }
            break;
            default:
                throw null;
        }
    }
}
