/*
 * Holds view and tag resource ids as int constants for code that passes them to lookups such as
 * findViewById. Most entries are compile-time constants initialized inline. Thirteen are blank
 * finals assigned in the static block at the end, so callers read those fields at runtime instead
 * of having the number compiled into them. The class has no methods, and its only contract is that
 * each number equals the id the app's compiled resources give that name.
 */
package app.res;

/**
 * view 资源 id
 */
public final class ViewIds {
    /**
     * fl_main through tv_toolbar_right are blank finals, and each gets its one assignment in the
     * static block. That means they cannot be case labels in a switch, and reading any of them
     * initializes ViewIds.
     */
    public static final int fl_main;
    public static final int tv_loading_text;
    public static final int glide_tag;
    public static final int close_dialog;
    public static final int toolbar;
    public static final int tv_toolbar_title;
    public static final int tv_toolbar_right;
    /**
     * Inline values are constant variables: other classes compile the literal in, so changing one
     * requires recompiling every class that reads it.
     */
    public static final int action0 = 2131296295;
    public static final int action_bar = 2131296296;
    public static final int action_bar_activity_content = 2131296297;
    public static final int action_bar_container = 2131296298;
    public static final int action_bar_root = 2131296299;
    public static final int action_bar_spinner = 2131296300;
    public static final int action_bar_subtitle = 2131296301;
    public static final int action_bar_title = 2131296302;
    public static final int action_container = 2131296303;
    public static final int action_context_bar = 2131296304;
    public static final int action_divider = 2131296305;
    public static final int action_image = 2131296306;
    public static final int action_menu_divider = 2131296307;
    public static final int action_menu_presenter = 2131296308;
    public static final int action_mode_bar = 2131296309;
    public static final int action_mode_bar_stub = 2131296310;
    public static final int action_mode_close_button = 2131296311;
    public static final int action_text = 2131296312;
    public static final int actions = 2131296313;
    public static final int activity_chooser_view_content = 2131296314;
    public static final int adapter_item_tag_key = 2131296315;
    public static final int add = 2131296316;
    public static final int alertTitle = 2131296346;
    public static final int async = 2131296352;
    public static final int blocking = 2131296359;
    public static final int bottom = 2131296360;
    public static final int buttonPanel = 2131296383;
    public static final int cancel_action = 2131296384;
    public static final int checkbox = 2131296466;
    public static final int chronometer = 2131296469;
    public static final int content = 2131296532;
    public static final int contentPanel = 2131296533;
    public static final int custom = 2131296542;
    public static final int customPanel = 2131296543;
    public static final int dataBinding = 2131296544;
    public static final int decor_content_parent = 2131296545;
    public static final int default_activity_button = 2131296546;
    public static final int edit_query = 2131296573;
    public static final int end = 2131296574;
    public static final int end_padder = 2131296575;
    public static final int expand_activities_button = 2131296612;
    public static final int expanded_menu = 2131296613;
    public static final int forever = 2131296632;
    /**
     * gl_1, gl_18, gl_2 and gl_8 are ordered by name, not by number, and gl_8 (2131296651) is not
     * next to gl_2 (2131296646); nothing here computes one id from another.
     */
    public static final int gl_1 = 2131296644;
    public static final int gl_18 = 2131296645;
    public static final int gl_2 = 2131296646;
    public static final int gl_8 = 2131296651;
    /**
     * glide_custom_view_target_tag (2131296661) and the blank final glide_tag, set to 2131296662
     * below, are distinct ids; using one in place of the other refers to a different resource.
     */
    public static final int glide_custom_view_target_tag = 2131296661;
    public static final int gone = 2131296663;
    public static final int group_divider = 2131296664;
    public static final int home = 2131296666;
    public static final int icon = 2131296673;
    public static final int icon_group = 2131296674;
    public static final int image = 2131296679;
    public static final int immersion_fits_layout_overlap = 2131296683;
    public static final int immersion_navigation_bar_view = 2131296684;
    public static final int immersion_status_bar_view = 2131296685;
    public static final int info = 2131296691;
    public static final int invisible = 2131296692;
    public static final int italic = 2131296693;
    public static final int item_touch_helper_previous_elevation = 2131296694;
    public static final int iv_back = 2131296702;

    public static final int iv_go_cart = 2131296721;

    public static final int left = 2131296765;
    public static final int line1 = 2131296767;
    public static final int line3 = 2131296769;
    public static final int listMode = 2131296771;
    public static final int list_item = 2131296772;
    /**
     * ViewIds.loading and DrawableIds.loading share a name but differ in value, so the qualifying
     * class decides which kind of resource is meant.
     */
    public static final int loading = 2131296797;
    public static final int media_actions = 2131296837;
    public static final int message = 2131296838;
    public static final int multiply = 2131296844;
    public static final int none = 2131296849;
    public static final int normal = 2131296850;
    public static final int notification_background = 2131296852;
    public static final int notification_main_column = 2131296853;
    public static final int notification_main_column_container = 2131296854;
    public static final int onAttachStateChangeListener = 2131296858;
    public static final int onDateChanged = 2131296859;
    public static final int packed = 2131296971;
    public static final int parent = 2131296973;
    public static final int parentPanel = 2131296974;
    /**
     * pb_loading is assigned 2131296987 in the static block, one above pb_base_loading
     * (2131296986) further down. findViewById with the wrong one looks for a different view and
     * returns null when the layout has no view with that id.
     */
    public static final int pb_loading;
    public static final int percent = 2131296988;
    public static final int progress_circular = 2131297019;
    public static final int progress_horizontal = 2131297020;
    public static final int radio = 2131297024;
    public static final int right = 2131297064;
    public static final int right_icon = 2131297065;
    public static final int right_side = 2131297067;
    public static final int rl_bad_network_main = 2131297073;
    public static final int rl_main_dialog = 2131297077;
    public static final int rv_popup = 2131297107;
    public static final int screen = 2131297125;
    public static final int scrollIndicatorDown = 2131297128;
    public static final int scrollIndicatorUp = 2131297129;
    public static final int scrollView = 2131297130;
    public static final int search_badge = 2131297135;
    public static final int search_bar = 2131297136;
    public static final int search_button = 2131297137;
    public static final int search_close_btn = 2131297138;
    public static final int search_edit_frame = 2131297139;
    public static final int search_go_btn = 2131297140;
    public static final int search_mag_icon = 2131297141;
    public static final int search_plate = 2131297142;
    public static final int search_src_text = 2131297143;
    public static final int search_voice_btn = 2131297144;
    public static final int select_dialog_listview = 2131297146;
    public static final int shortcut = 2131297149;
    public static final int spacer = 2131297165;
    public static final int split_action_bar = 2131297167;
    public static final int spread = 2131297168;
    public static final int spread_inside = 2131297169;
    public static final int src_atop = 2131297170;
    public static final int src_in = 2131297171;
    public static final int src_over = 2131297172;
    /**
     * srl_main is the only blank final in this run. It gets 2131297173 in the static block,
     * between src_over and start by value.
     */
    public static final int srl_main;
    public static final int start = 2131297175;
    public static final int status_bar_latest_event_content = 2131297176;
    public static final int submenuarrow = 2131297178;
    public static final int submit_area = 2131297179;
    public static final int tabMode = 2131297181;
    public static final int tag_transition_group = 2131297188;
    public static final int tag_unhandled_key_event_manager = 2131297189;
    public static final int tag_unhandled_key_listeners = 2131297190;
    public static final int text = 2131297199;
    public static final int text2 = 2131297200;
    public static final int textSpacerNoButtons = 2131297201;
    public static final int textSpacerNoTitle = 2131297202;
    public static final int textWatcher = 2131297213;
    public static final int time = 2131297219;
    public static final int title = 2131297220;
    public static final int titleDividerNoCustom = 2131297221;
    public static final int title_template = 2131297222;
    public static final int title_text = 2131297223;
    public static final int top = 2131297236;
    public static final int topPanel = 2131297237;
    /**
     * toast_iv_pic and toast_tv_tip are assigned 2131297228 and 2131297230 below; tv_toast_tips
     * and dr_toast_pic further down are separate ids, not aliases.
     */
    public static final int toast_iv_pic;
    public static final int toast_tv_tip;

    public static final int tv_cancel = 2131297265;
    public static final int tv_confirm = 2131297275;
    /**
     * tv_tip gets 2131297435 below, distinct from tv_toast_tips (2131297437) and tv_sys_busy.
     */
    public static final int tv_tip;
    public static final int tv_sys_busy = 2131297430;
    public static final int tv_toast_tips = 2131297437;
    public static final int uniform = 2131297455;
    public static final int up = 2131297457;
    public static final int visible = 2131297475;
    public static final int wrap = 2131297481;
    public static final int wrap_content = 2131297482;

    /**
     * The entries from here on are out of name order; position in the list has no effect, only the
     * name and value matter.
     */
    public static final int tv_base_cart_num = 2131297251;
    /**
     * iv_bad_network is a blank final set to 2131296703, one above iv_back; rl_bad_network_main is
     * a separate id.
     */
    public static final int iv_bad_network;
    public static final int iv_sys_busy = 2131296756;

    /**
     * tv_base_loading_text (2131297252) and tv_loading_text (2131297323, set below) are two
     * different ids, so a view that uses one will not be found by the other.
     */
    public static final int tv_base_loading_text = 2131297252;
    public static final int pb_base_loading = 2131296986;

    public static final int base_cl = 2131296356;
    public static final int cl_sys_tips_root = 2131296510;
    public static final int dr_toast_pic = 2131296571;

    public static final int edit_dev_psw = 2131296572;

    static {
        // Runs once at class initialization and assigns each of the thirteen blank finals exactly
        // once. Removing or repeating a line is a compile error, and changing a value here reaches
        // callers without recompiling them.
        close_dialog = 2131296517;
        fl_main = 2131296628;
        glide_tag = 2131296662;
        iv_bad_network = 2131296703;
        pb_loading = 2131296987;
        srl_main = 2131297173;
        toast_iv_pic = 2131297228;
        toast_tv_tip = 2131297230;
        toolbar = 2131297231;
        tv_loading_text = 2131297323;
        tv_tip = 2131297435;
        // tv_toolbar_right (2131297438) is one below tv_toolbar_title (2131297439); swapping these
        // two assignments would point each name at the other view.
        tv_toolbar_right = 2131297438;
        tv_toolbar_title = 2131297439;
    }
}
