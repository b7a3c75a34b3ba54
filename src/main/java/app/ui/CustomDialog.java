/*
 * Dialog that inflates a given layout when created and routes findViewById to that content view.
 * onCreate stretches the window to full width and full screen height with a transparent
 * background. contentView stays null until onCreate runs on first show, so findViewById and
 * setViewClickListener need it shown first; setSize and setDialogGravity fetch the window
 * themselves if called earlier.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.screen.AppUtils;

public class CustomDialog extends AppCompatDialog {
    public int layoutId;
    public Window window = null;
    public Context context;
    public View contentView;

    public CustomDialog(Context context, int layoutId) {
        // Theme 0 lets the dialog use the context's default dialog theme.
        super(context, 0);
        this.context = context;
        this.layoutId = layoutId;
    }


    public CustomDialog(Context context, int layoutId,int style) {
        super(context,style);
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setSize(int w, int h) {
        if (window == null) {
            window = getWindow();
        }
        // 设置参数
        window.setLayout(w, h);

    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        contentView.findViewById(id).setOnClickListener(listener);
    }

    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        // Searches only the inflated layout, not the whole dialog window.
        return contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout's root size attributes do not apply; the size
        // comes from the window parameters set below.
        contentView=getLayoutInflater().inflate(layoutId,null);
        setContentView(contentView);
        window = getWindow();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is the full display height in pixels rather than match parent.
        params.height = AppUtils.getScreenHeight();
        getWindow().setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setDialogGravity(int gravity) {
        if (window == null) {
            window = getWindow();
        }
        // 设置显示位置
        window.setGravity(gravity);
    }
}
