/*
 * Handles two buttons of a LoginActivityV3. Action 0 marks the login_select_rg radio group as
 * selected and closes agreeDialog if it exists. Action 1 finishes the activity, and any other
 * action throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import cn.belreren.black.R;
import cn.belreren.black.activity.LoginActivityV3;
import kotlin.jvm.internal.Intrinsics;

public final class LoginActivityClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public LoginActivityClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                RadioGroup loginSelectRg = ((LoginActivityV3) target).findViewById(
                        R.id.login_select_rg);
                // Throws with the name login_select_rg if the layout has no such view.
                Intrinsics.checkNotNullExpressionValue(loginSelectRg, "login_select_rg");
                // setSelected changes the group's selected view state; it does not check any of
                // its radio buttons.
                loginSelectRg.setSelected(true);
                if (((LoginActivityV3) target).agreeDialog != null) {
                    ((LoginActivityV3) target).agreeDialog.dismiss();
                }
                return;
            }

            case 1: {
                ((LoginActivityV3) target).finish();
                return;
            }

            default:
                throw null;
        }
    }
}
