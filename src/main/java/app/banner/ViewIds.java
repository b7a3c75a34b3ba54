/*
 * Integer view ids held as public static final int fields; the class has no methods or mutable
 * state. Fields set inline are compile-time constants, which the compiler copies into each class
 * that reads them, so changing one means rebuilding those readers.
 */
package app.banner;

public final class ViewIds {
    public static final int action_container = 2131296303;
    public static final int action_divider = 2131296305;
    public static final int action_image = 2131296306;
    public static final int action_text = 2131296312;
    public static final int actions = 2131296313;
    public static final int async = 2131296352;
    public static final int blocking = 2131296359;
    public static final int bottom = 2131296360;
    /**
     * Assigned only in the static block, so this is not a constant variable: it cannot serve as a
     * switch case label, and readers fetch it from this class when it initializes.
     */
    public static final int cbLoopViewPager;
    public static final int cb_item_tag = 2131296459;
    public static final int chronometer = 2131296469;
    public static final int end = 2131296574;
    public static final int forever = 2131296632;
    public static final int icon = 2131296673;
    public static final int icon_group = 2131296674;
    public static final int info = 2131296691;
    public static final int italic = 2131296693;
    public static final int item_touch_helper_previous_elevation = 2131296694;
    public static final int left = 2131296765;
    public static final int line1 = 2131296767;
    public static final int line3 = 2131296769;
    public static final int loPageTurningPoint;
    public static final int none = 2131296849;
    public static final int normal = 2131296850;
    public static final int notification_background = 2131296852;
    public static final int notification_main_column = 2131296853;
    public static final int notification_main_column_container = 2131296854;
    public static final int right = 2131297064;
    public static final int right_icon = 2131297065;
    public static final int right_side = 2131297067;
    public static final int start = 2131297175;
    public static final int tag_transition_group = 2131297188;
    public static final int tag_unhandled_key_event_manager = 2131297189;
    public static final int tag_unhandled_key_listeners = 2131297190;
    public static final int text = 2131297199;
    public static final int text2 = 2131297200;
    public static final int time = 2131297219;
    public static final int title = 2131297220;
    public static final int top = 2131297236;

    static {
        // Each of the two blank finals must be assigned exactly once here, or the class fails to
        // compile.
        cbLoopViewPager = 2131296457;
        loPageTurningPoint = 2131296796;
    }
}
