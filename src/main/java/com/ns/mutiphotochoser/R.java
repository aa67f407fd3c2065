package com.ns.mutiphotochoser;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968752;
        public static final int font = 2130968810;
        public static final int fontProviderAuthority = 2130968812;
        public static final int fontProviderCerts = 2130968813;
        public static final int fontProviderFetchStrategy = 2130968814;
        public static final int fontProviderFetchTimeout = 2130968815;
        public static final int fontProviderPackage = 2130968816;
        public static final int fontProviderQuery = 2130968817;
        public static final int fontStyle = 2130968818;
        public static final int fontWeight = 2130968819;
        public static final int keylines = 2130968859;
        public static final int layout_anchor = 2130968862;
        public static final int layout_anchorGravity = 2130968863;
        public static final int layout_behavior = 2130968864;
        public static final int layout_dodgeInsetEdges = 2130968908;
        public static final int layout_insetEdge = 2130968917;
        public static final int layout_keyline = 2130968918;
        public static final int statusBarBackground = 2130969009;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int gray = 2131099757;
        public static final int image_selected_color = 2131099761;
        public static final int notification_action_color_filter = 2131099787;
        public static final int notification_icon_bg_color = 2131099788;
        public static final int notification_material_background_media_default_color = 2131099789;
        public static final int primary_text_default_material_dark = 2131099796;
        public static final int red = 2131099802;
        public static final int ripple_material_light = 2131099806;
        public static final int secondary_text_default_material_dark = 2131099808;
        public static final int secondary_text_default_material_light = 2131099809;
        public static final int topbar = 2131099838;
        public static final int transparent = 2131099841;
        public static final int white = 2131099844;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165265;
        public static final int compat_button_inset_vertical_material = 2131165266;
        public static final int compat_button_padding_horizontal_material = 2131165267;
        public static final int compat_button_padding_vertical_material = 2131165268;
        public static final int compat_control_corner_material = 2131165269;
        public static final int notification_action_icon_size = 2131165328;
        public static final int notification_action_text_size = 2131165329;
        public static final int notification_big_circle_margin = 2131165330;
        public static final int notification_content_margin_start = 2131165331;
        public static final int notification_large_icon_height = 2131165332;
        public static final int notification_large_icon_width = 2131165333;
        public static final int notification_main_column_padding_top = 2131165334;
        public static final int notification_media_narrow_margin = 2131165335;
        public static final int notification_right_icon_size = 2131165336;
        public static final int notification_right_side_padding_top = 2131165337;
        public static final int notification_small_icon_background_padding = 2131165338;
        public static final int notification_small_icon_size_as_large = 2131165339;
        public static final int notification_subtext_size = 2131165340;
        public static final int notification_top_pad = 2131165341;
        public static final int notification_top_pad_large_text = 2131165342;
    }

    public static final class drawable {
        public static final int default_photo = 2131230889;
        public static final int drawable_done = 2131230899;
        public static final int empty_icon = 2131230903;
        public static final int global_back = 2131230912;
        public static final int global_top_bg = 2131230913;
        public static final int image_check_off = 2131230972;
        public static final int image_check_on = 2131230973;
        public static final int image_chose_selector = 2131230974;
        public static final int image_done_active = 2131230975;
        public static final int image_done_normal = 2131230976;
        public static final int notification_action_background = 2131231010;
        public static final int notification_bg = 2131231011;
        public static final int notification_bg_low = 2131231012;
        public static final int notification_bg_low_normal = 2131231013;
        public static final int notification_bg_low_pressed = 2131231014;
        public static final int notification_bg_normal = 2131231015;
        public static final int notification_bg_normal_pressed = 2131231016;
        public static final int notification_icon_background = 2131231017;
        public static final int notification_template_icon_bg = 2131231018;
        public static final int notification_template_icon_low_bg = 2131231019;
        public static final int notification_tile_bg = 2131231020;
        public static final int notify_panel_notification_icon_bg = 2131231021;
        public static final int number_bg = 2131231022;
    }

    public static final class id {
        public static final int RelativeLayout1 = 2131296261;
        public static final int action0 = 2131296266;
        public static final int action_container = 2131296274;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296277;
        public static final int action_text = 2131296283;
        public static final int actions = 2131296284;
        public static final int async = 2131296296;
        public static final int blocking = 2131296303;
        public static final int bottom = 2131296305;
        public static final int btn_ok = 2131296324;
        public static final int cancel_action = 2131296341;
        public static final int cb_select_tag = 2131296344;
        public static final int chronometer = 2131296351;
        public static final int content = 2131296362;
        public static final int end = 2131296393;
        public static final int end_padder = 2131296394;
        public static final int forever = 2131296430;
        public static final int gallery_back = 2131296431;
        public static final int gallery_top = 2131296432;
        public static final int gridGallery = 2131296436;
        public static final int icon = 2131296445;
        public static final int icon_group = 2131296446;
        public static final int imgQueue = 2131296459;
        public static final int info = 2131296466;
        public static final int italic = 2131296468;
        public static final int left = 2131296791;
        public static final int line1 = 2131296792;
        public static final int line3 = 2131296793;
        public static final int llBottomContainer = 2131296797;
        public static final int ll_picture_count = 2131296798;
        public static final int media_actions = 2131296813;
        public static final int none = 2131296826;
        public static final int normal = 2131296827;
        public static final int notification_background = 2131296829;
        public static final int notification_main_column = 2131296834;
        public static final int notification_main_column_container = 2131296835;
        public static final int photo_frame = 2131296855;
        public static final int right = 2131296888;
        public static final int right_icon = 2131296889;
        public static final int right_side = 2131296890;
        public static final int start = 2131296952;
        public static final int status_bar_latest_event_content = 2131296953;
        public static final int tag_transition_group = 2131296965;
        public static final int text = 2131296969;
        public static final int text2 = 2131296970;
        public static final int time = 2131296980;
        public static final int title = 2131296982;
        public static final int top = 2131296986;
        public static final int tv_preview_image = 2131297135;
        public static final int v_selected_frame = 2131297255;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        public static final int activity_pick_images = 2131427436;
        public static final int fragment_image_grid_layout = 2131427538;
        public static final int image_grid_item = 2131427571;
        public static final int notification_action = 2131427697;
        public static final int notification_action_tombstone = 2131427698;
        public static final int notification_media_action = 2131427699;
        public static final int notification_media_cancel_action = 2131427700;
        public static final int notification_template_big_media = 2131427701;
        public static final int notification_template_big_media_custom = 2131427702;
        public static final int notification_template_big_media_narrow = 2131427703;
        public static final int notification_template_big_media_narrow_custom = 2131427704;
        public static final int notification_template_custom_big = 2131427705;
        public static final int notification_template_icon_group = 2131427706;
        public static final int notification_template_lines_media = 2131427707;
        public static final int notification_template_media = 2131427708;
        public static final int notification_template_media_custom = 2131427709;
        public static final int notification_template_part_chronometer = 2131427710;
        public static final int notification_template_part_time = 2131427711;
    }

    public static final class string {
        public static final int app_name = 2131755137;
        public static final int arrive_limit_count = 2131755143;
        public static final int has_chose = 2131755260;
        public static final int picture_unit = 2131755400;
        public static final int please_choose_pic = 2131755410;
        public static final int status_bar_notification_info_overflow = 2131755493;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820801;
        public static final int TextAppearance_Compat_Notification_Info = 2131820802;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820803;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820804;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820805;
        public static final int TextAppearance_Compat_Notification_Media = 2131820806;
        public static final int TextAppearance_Compat_Notification_Time = 2131820807;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820808;
        public static final int TextAppearance_Compat_Notification_Title = 2131820809;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820810;
        public static final int Widget_Compat_NotificationActionContainer = 2131820930;
        public static final int Widget_Compat_NotificationActionText = 2131820931;
        public static final int Widget_Support_CoordinatorLayout = 2131820943;
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] CoordinatorLayout = {2130968859, 2130969009};
        public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, 2130968862, 2130968863, 2130968864, 2130968908, 2130968917, 2130968918};
        public static final int[] FontFamily = {2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, 2130968810, 2130968818, 2130968819};
    }
}
