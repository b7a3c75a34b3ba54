package cn.belreren.black;

import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** The art that the screens hand to Glide decodes as images (real decoding needs native graphics), not Glide's placeholder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtTest {
    @After
    public void glide() {
        AppRun.resetGlide();
    }

    @Test
    public void homeCategoryAndMineTileIconsShowTheirImages() {
        AppRun.startServer();
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        assertTrue("home category icons", allLoaded(home.findViewById(R.id.rv_classify), R.id.iv_navigation));
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        assertTrue("Mine tile icons", allLoaded(home.findViewById(R.id.rv_mine_function), R.id.img_mine_function));
    }

    /** Waits until the list has rows and each row's image view holds a decoded bitmap. */
    private static boolean allLoaded(RecyclerView list, int imageId) {
        return AppRun.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.ImageView image = list.getChildAt(i).findViewById(imageId);
                if (!(image.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return list.getChildCount() > 0;
        }, 8000);
    }
}
