package com.netease.leihuo.tracker;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int placement_id = 0x7f010000;
    }

    public static final class color {
        private color() {
        }

        public static final int color_ad_text = 0x7f030000;
        public static final int color_primary = 0x7f030001;
        public static final int color_primary_dark = 0x7f030002;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int bottom_game_icon_size = 0x7f040000;
        public static final int bottom_name_margin_left = 0x7f040001;
        public static final int bottom_name_margin_top = 0x7f040002;
        public static final int bottom_toolbar_padding_bottom = 0x7f040003;
        public static final int bottom_toolbar_padding_top = 0x7f040004;
        public static final int button_download_height = 0x7f040005;
        public static final int button_download_width = 0x7f040006;
        public static final int button_play_size = 0x7f040007;
        public static final int countdown_margin_right = 0x7f040008;
        public static final int countdown_margin_top = 0x7f040009;
        public static final int countdown_size = 0x7f04000a;
        public static final int progress_height = 0x7f04000b;
        public static final int toolbar_horizon_margin = 0x7f04000c;
        public static final int top_game_icon_margin_top = 0x7f04000d;
        public static final int top_game_icon_size = 0x7f04000e;
        public static final int top_game_name_margin_left = 0x7f04000f;
        public static final int top_game_name_margin_top = 0x7f040010;
        public static final int top_toolbar_padding_bottom = 0x7f040011;
        public static final int volume_marin_right = 0x7f040015;
        public static final int volume_marin_top = 0x7f040016;
        public static final int volume_size = 0x7f040017;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_toolbar_bottom = 0x7f050001;
        public static final int bg_toolbar_top = 0x7f050002;
        public static final int close = 0x7f050003;
        public static final int mute = 0x7f050004;
        public static final int pause = 0x7f050006;
        public static final int play = 0x7f050007;
        public static final int progress_horizontal = 0x7f050008;
        public static final int progress_ring = 0x7f050009;
        public static final int selector_play = 0x7f05000a;
        public static final int selector_primary = 0x7f05000b;
        public static final int selector_volume = 0x7f05000c;
        public static final int sound = 0x7f05000d;
        public static final int voice = 0x7f050018;
    }

    public static final class id {
        private id() {
        }

        public static final int bottom_toolbar = 0x7f060000;
        public static final int btn_download = 0x7f060001;
        public static final int cb_play = 0x7f060002;
        public static final int cb_volume = 0x7f060003;
        public static final int close_hit = 0x7f060004;
        public static final int container = 0x7f060005;
        public static final int iv = 0x7f060006;
        public static final int iv_close = 0x7f060007;
        public static final int iv_finish_game_icon = 0x7f060008;
        public static final int iv_game_icon = 0x7f060009;
        public static final int iv_placeholder = 0x7f06000a;
        public static final int mask = 0x7f06000b;
        public static final int pb_countdown = 0x7f06000c;
        public static final int progress = 0x7f06000d;
        public static final int rl_toolbar = 0x7f060011;
        public static final int sv = 0x7f060012;
        public static final int tv_finish_game_description = 0x7f060013;
        public static final int tv_finish_game_name = 0x7f060014;
        public static final int tv_game_description = 0x7f060015;
        public static final int tv_game_name = 0x7f060016;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_ad_tracker = 0x7f070000;
    }

    public static final class string {
        private string() {
        }

        public static final int download = 0x7f090001;
    }

    public static final class style {
        private style() {
        }

        public static final int ad_countdown_progress = 0x7f0a0003;
        public static final int ad_progress = 0x7f0a0004;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AdTrackerView = new int[] {0x7f010000};
        public static final int AdTrackerView_placement_id = 0x00000000;
    }
}
