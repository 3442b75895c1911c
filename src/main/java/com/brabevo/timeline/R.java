package com.brabevo.timeline;

public final class R {
    private R() {}

    public static final class anim {
        public static int flash = 2130772004;
    }

    public static final class attr {
        public static int empty_text = 2130969040;
        public static int event_downloaded_icon = 2130969064;
        public static int flavor_color = 2130969113;
        public static int loading_animation = 2130969397;
        public static int long_recordings_enabled = 2130969403;
        public static int no_recordings_text = 2130969545;
        public static int no_snapshot_icon = 2130969546;
        public static int no_video_icon = 2130969547;
        public static int snapshots_available = 2130969755;
        public static int text_see_new_events = 2130969910;
        public static int widget_color = 2130970034;
    }

    public static final class color {
        public static int calendar_day_text = 2131099702;
        public static int calendar_highlighted_day = 2131099703;
        public static int calendar_month_text = 2131099704;
        public static int calendar_pressed_day = 2131099705;
        public static int calendar_selected_day = 2131099706;
        public static int calendar_text = 2131099707;
        public static int calendar_week_day_text = 2131099708;
        public static int cool_gray = 2131099726;
        public static int dark = 2131099727;
        public static int light = 2131100019;
        public static int light_gray = 2131100020;
        public static int overlay_50 = 2131100681;
        public static int overlay_dark = 2131100682;
        public static int transparent = 2131101084;
    }

    public static final class dimen {
        public static int controls_item_padding = 2131165290;
        public static int date_picker_day_height = 2131165296;
        public static int date_picker_day_of_week_height = 2131165297;
        public static int date_picker_day_of_week_text_size = 2131165298;
        public static int date_picker_day_selector_radius = 2131165299;
        public static int date_picker_day_text_size = 2131165300;
        public static int date_picker_day_width = 2131165301;
        public static int date_picker_month_height = 2131165302;
        public static int date_picker_month_text_size = 2131165303;
        public static int datepicker_view_animator_height = 2131165304;
        public static int day_item_width = 2131165305;
        public static int day_picker_button_margin_top = 2131165306;
        public static int day_picker_padding_horizontal = 2131165307;
        public static int day_picker_padding_top = 2131165308;
        public static int day_selector_padding = 2131165309;
        public static int day_selector_spacing = 2131165310;
        public static int download_progress_icon_right_margin = 2131165362;
        public static int download_progress_icon_side = 2131165363;
        public static int empty_timeline_padding = 2131165365;
        public static int empty_timeline_text_size = 2131165366;
        public static int events_vertical_background_left_margin_12_hour = 2131165367;
        public static int events_vertical_background_left_margin_24_hour = 2131165368;
        public static int month_item_width = 2131165932;
        public static int new_events_button_corner_radius = 2131166131;
        public static int no_video_width = 2131166134;
        public static int picker_day_item_width = 2131166168;
        public static int recording_bitmap_margin_12_hour = 2131166188;
        public static int recording_bitmap_margin_24_hour = 2131166189;
        public static int recording_bitmap_radius = 2131166190;
        public static int recording_event_circle_radius = 2131166191;
        public static int recording_event_text_margin = 2131166192;
        public static int recording_marker_line_stroke_width = 2131166193;
        public static int recording_marker_line_width = 2131166194;
        public static int recording_marker_text_margin_bottom = 2131166195;
        public static int recording_marker_text_margin_left = 2131166196;
        public static int recording_marker_text_size = 2131166197;
        public static int recording_menu_circle_distance = 2131166198;
        public static int recording_menu_circle_margin = 2131166199;
        public static int recording_menu_circle_radius = 2131166200;
        public static int recording_menu_side_padding = 2131166201;
        public static int recording_select_line_width = 2131166202;
        public static int recording_select_text_size_12_hour = 2131166203;
        public static int recording_select_text_size_24_hour = 2131166204;
        public static int recording_vertical_background_left_margin_12_hour = 2131166205;
        public static int recording_vertical_background_left_margin_24_hour = 2131166206;
        public static int recording_vertical_foreground_line_radius = 2131166207;
        public static int recording_vertical_foreground_line_width = 2131166208;
        public static int small_item_minimum_size = 2131166226;
        public static int vertical_background_line_width = 2131166270;
        public static int view_picking_item_text_size = 2131166271;
    }

    public static final class drawable {
        public static int bg_new_events_button = 2131230896;
        public static int demo_pic = 2131231039;
        public static int event_arrow_down = 2131231057;
        public static int event_arrow_up = 2131231058;
        public static int foreground_black_gradient = 2131231144;
        public static int foreground_white_gradient = 2131231145;
        public static int ic_arrow_up = 2131231228;
        public static int ic_calendar = 2131231230;
        public static int ic_camera_alt_black_24dp = 2131231237;
        public static int ic_clock = 2131231245;
        public static int ic_close_fullscreen = 2131231248;
        public static int ic_encrypted = 2131231257;
        public static int ic_infrared_event = 2131231267;
        public static int ic_motion_event = 2131231278;
        public static int ic_next_frame = 2131231285;
        public static int ic_open_fullscreen = 2131231290;
        public static int ic_pause = 2131231291;
        public static int ic_play = 2131231293;
        public static int ic_player_next = 2131231295;
        public static int ic_player_prev = 2131231296;
        public static int ic_prev_frame = 2131231297;
        public static int ic_selector_cur = 2131231306;
        public static int ic_selector_prev = 2131231307;
        public static int ic_sound_event = 2131231313;
        public static int player_background = 2131231719;
        public static int shadow = 2131231760;
        public static int shadow_inverse = 2131231763;
        public static int white_background_round_corners16 = 2131231806;
    }

    public static final class id {
        public static int btn_fullscreen_next_frame = 2131427571;
        public static int btn_fullscreen_prev_frame = 2131427572;
        public static int btn_next_event = 2131427582;
        public static int btn_pause = 2131427586;
        public static int btn_play = 2131427587;
        public static int btn_prev_event = 2131427588;
        public static int button_new_events = 2131427618;
        public static int calendar = 2131427626;
        public static int calendar_trigger_view = 2131427627;
        public static int container_video_controls = 2131427757;
        public static int control_background = 2131427771;
        public static int day_recycler_view = 2131427816;
        public static int empty_timeline_view = 2131427898;
        public static int flash_view = 2131427999;
        public static int full_screen_trigger_view = 2131428014;
        public static int ic_item_selector = 2131428069;
        public static int image_no_video = 2131428115;
        public static int loading_view = 2131428204;
        public static int month_recycler_view = 2131428272;
        public static int month_view = 2131428274;
        public static int pager_calendar_picker = 2131428384;
        public static int player_texture_view = 2131428437;
        public static int preview_view = 2131428442;
        public static int recording_picker_view = 2131428466;
        public static int scroll_bottom_view = 2131428586;
        public static int scroll_top_view = 2131428587;
        public static int text_item = 2131428785;
        public static int text_no_recordings = 2131428800;
        public static int text_no_video = 2131428802;
    }

    public static final class layout {
        public static int date_picker_month_item_material = 2131624016;
        public static int day_picker_content_material = 2131624017;
        public static int layout_timeline = 2131624175;
        public static int layout_video_controls = 2131624176;
        public static int no_video_placeholder = 2131624237;
        public static int view_picking_item = 2131624315;
    }

    public static final class string {
        public static int Today = 2131952457;
        public static int Yesterday = 2131952560;
        public static int date_picker_day_of_week_typeface = 2131952680;
        public static int date_picker_day_typeface = 2131952681;
        public static int date_picker_month_typeface = 2131952682;
    }

    public static final class style {
        public static int Dialog = 2132017454;
        public static int ImageTimelineGradient = 2132017494;
        public static int MoreMenuTextView = 2132017518;
    }

    public static final class styleable {
        public static int TimelineView_empty_text = 0;
        public static int TimelineView_event_downloaded_icon = 1;
        public static int TimelineView_flavor_color = 2;
        public static int TimelineView_loading_animation = 3;
        public static int TimelineView_long_recordings_enabled = 4;
        public static int TimelineView_no_recordings_text = 5;
        public static int TimelineView_no_snapshot_icon = 6;
        public static int TimelineView_no_video_icon = 7;
        public static int TimelineView_snapshots_available = 8;
        public static int TimelineView_text_see_new_events = 9;
        public static int TimelineView_widget_color = 10;

        public static int[] TimelineView = {
            2130969040, 2130969064, 2130969113, 2130969397, 2130969403,
            2130969545, 2130969546, 2130969547, 2130969755, 2130969910,
            2130970034
        };
    }
}
