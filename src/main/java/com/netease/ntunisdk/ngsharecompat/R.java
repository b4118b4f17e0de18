package com.netease.ntunisdk.ngsharecompat;

public final class R {
    public static final class xml {
        public static final int sharecompat_file_paths = 2131623941;
    }

    public static final class style {
        public static final int NeteaseUniSDK = 2131362172;
        public static final int NeteaseUniSDK_AlertDialog = 2131362185;
        public static final int NeteaseUniSDK_AntiAddiction = 2131362173;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme = 2131362174;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H13 = 2131362175;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H15 = 2131362176;
        public static final int NeteaseUniSDK_FontTheme = 2131362177;
        public static final int NeteaseUniSDK_FontTheme_H15 = 2131362178;
        public static final int NeteaseUniSDK_FontTheme_H16 = 2131362179;
        public static final int NeteaseUniSDK_Shadow = 2131362180;
        public static final int NeteaseUniSDK_Shadow_02 = 2131362181;
        public static final int NeteaseUniSDK_Window = 2131362182;
        public static final int NeteaseUniSDK_Window_02 = 2131362183;
        public static final int NeteaseUniSDK_Window_02_Dialog = 2131362184;
        public static final int unisdk_webview_dialog = 2131361798;
    }

    public static final class string {
        public static final int unisdk_alert_dialog_info = 2131296521;
        public static final int unisdk_alert_dialog_positive = 2131296522;
        public static final int unisdk_alert_dialog_tips = 2131296523;
        public static final int unishare_compat_float_again_to_back = 2131296711;
        public static final int unishare_compat_float_agree = 2131296712;
        public static final int unishare_compat_float_message = 2131296713;
        public static final int unishare_compat_float_reject = 2131296714;
        public static final int unishare_compat_noapp_btn_download = 2131296715;
        public static final int unishare_compat_noapp_message = 2131296716;
        public static final int unishare_compat_noapp_title = 2131296717;
    }

    public static final class layout {
        public static final int unisdk_alert_dialog_view = 2131165288;
        public static final int unisdk_webview_progressdialog = 2131165186;
    }

    public static final class id {
        public static final int progressBar1 = 2131099662;
        public static final int unisdk__alert_btn_divider = 2131100007;
        public static final int unisdk__alert_dialog_footer = 2131100008;
        public static final int unisdk__alert_dialog_selector = 2131100009;
        public static final int unisdk__alert_message = 2131100010;
        public static final int unisdk__alert_negative = 2131100011;
        public static final int unisdk__alert_positive = 2131100012;
        public static final int unisdk__alert_title = 2131100013;
    }

    public static final class drawable {
        public static final int unisdk_alert_dialog__img_bg = 2131034295;
        public static final int unisdk_alert_dialog__negative_btn = 2131034238;
        public static final int unisdk_alert_dialog__negative_btn_normal = 2131034296;
        public static final int unisdk_alert_dialog__negative_btn_pressed = 2131034297;
        public static final int unisdk_alert_dialog__positive_btn = 2131034239;
        public static final int unisdk_alert_dialog__positive_btn_normal = 2131034298;
        public static final int unisdk_alert_dialog__positive_btn_pressed = 2131034299;
        public static final int unisdk_webview_close = 2131034135;
        public static final int unishare_compat_floating_circle = 2131034796;
    }

    public static final class dimen {
        public static final int unisdk__anti_addiction_dialog_width = 2130968907;
        public static final int unisdk__anti_addiction_font_13 = 2130968908;
        public static final int unisdk__anti_addiction_font_15 = 2130968909;
        public static final int unisdk__btn_02_height = 2130968910;
        public static final int unisdk__btn_02_width = 2130968911;
        public static final int unisdk__dialog_content_max_height = 2130968912;
        public static final int unisdk__font_h15 = 2130968913;
        public static final int unisdk__font_h16 = 2130968914;
        public static final int unisdk__shadow_btn_02_landscape_height = 2130968915;
        public static final int unisdk__space_10 = 2130968916;
        public static final int unisdk__space_15 = 2130968917;
        public static final int unisdk__space_20 = 2130968918;
        public static final int unisdk__space_5 = 2130968919;
        public static final int unisdk__space_53 = 2130968920;
        public static final int unisdk__space_6 = 2130968921;
        public static final int unisdk__space_9 = 2130968922;
        public static final int unisdk__window_inner_02_height = 2130968923;
        public static final int unisdk__window_inner_02_width = 2130968924;
    }

    public static final class color {
        public static final int unisdk__anti_addiction_font_13 = 2130903206;
        public static final int unisdk__anti_addiction_font_15 = 2130903207;
        public static final int unisdk__font_h15 = 2130903208;
        public static final int unisdk__font_h15_pressed = 2130903209;
        public static final int unisdk__font_h16 = 2130903210;
        public static final int unisdk__transparent = 2130903211;
        public static final int unisdk_alert_dialog__selector_font_h15 = 2130903212;
    }

    public static final class bool {
        public static final int unisdk__config_landscape = 2130837509;
        public static final int unisdk_common_isTablet = 2130837504;
    }
}
