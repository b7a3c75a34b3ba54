/*
 * Mirrors LoginClickListener for LoginActivityV2. Kind 0 marks login_select_rg as selected and
 * dismisses agreeDialog when present. Kind 1 finishes the activity. Any other kind throws
 * NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import cn.belreren.black.R;
import cn.belreren.black.activity.LoginActivityV2;

final public class LoginV2ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LoginV2ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                RadioGroup radioGroup = ((LoginActivityV2) target).findViewById(R.id.login_select_rg);
                // Throws if the lookup returns null, before setSelected is reached.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(radioGroup, "login_select_rg");
                // This sets the View selected state, not the checked button of the group.
                radioGroup.setSelected(true);
                Dialog dialog = ((LoginActivityV2) target).agreeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            break;
            case 1: {
                ((LoginActivityV2) target).finish();
            }
            break;
            default:
                throw null;
        }
    }
}
