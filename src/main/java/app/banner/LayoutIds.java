/*
 * Integer layout resource ids kept as static constants; include_viewpager is set in the static
 * block, so it is not a compile-time constant and readers load it at runtime.
 */
package app.banner;

public final class LayoutIds {
    public static final int include_viewpager;
    public static final int notification_action = 2131493044;
    public static final int notification_action_tombstone = 2131493045;
    public static final int notification_template_custom_big = 2131493052;
    public static final int notification_template_icon_group = 2131493053;
    public static final int notification_template_part_chronometer = 2131493057;
    public static final int notification_template_part_time = 2131493058;

    static {
        include_viewpager = 2131492983;
    }
}
