package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130903344;
        public static final int fontProviderAuthority = 2130903347;
        public static final int fontProviderCerts = 2130903348;
        public static final int fontProviderFetchStrategy = 2130903349;
        public static final int fontProviderFetchTimeout = 2130903350;
        public static final int fontProviderPackage = 2130903351;
        public static final int fontProviderQuery = 2130903352;
        public static final int fontStyle = 2130903353;
        public static final int fontWeight = 2130903355;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034332;
        public static final int notification_icon_bg_color = 2131034333;
        public static final int notification_material_background_media_default_color = 2131034334;
        public static final int primary_text_default_material_dark = 2131034339;
        public static final int ripple_material_light = 2131034345;
        public static final int secondary_text_default_material_dark = 2131034346;
        public static final int secondary_text_default_material_light = 2131034347;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099751;
        public static final int compat_button_inset_vertical_material = 2131099752;
        public static final int compat_button_padding_horizontal_material = 2131099753;
        public static final int compat_button_padding_vertical_material = 2131099754;
        public static final int compat_control_corner_material = 2131099755;
        public static final int notification_action_icon_size = 2131099999;
        public static final int notification_action_text_size = 2131100000;
        public static final int notification_big_circle_margin = 2131100001;
        public static final int notification_content_margin_start = 2131100002;
        public static final int notification_large_icon_height = 2131100003;
        public static final int notification_large_icon_width = 2131100004;
        public static final int notification_main_column_padding_top = 2131100005;
        public static final int notification_media_narrow_margin = 2131100006;
        public static final int notification_right_icon_size = 2131100007;
        public static final int notification_right_side_padding_top = 2131100008;
        public static final int notification_small_icon_background_padding = 2131100009;
        public static final int notification_small_icon_size_as_large = 2131100010;
        public static final int notification_subtext_size = 2131100011;
        public static final int notification_top_pad = 2131100012;
        public static final int notification_top_pad_large_text = 2131100013;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165481;
        public static final int notification_bg = 2131165482;
        public static final int notification_bg_low = 2131165483;
        public static final int notification_bg_low_normal = 2131165484;
        public static final int notification_bg_low_pressed = 2131165485;
        public static final int notification_bg_normal = 2131165486;
        public static final int notification_bg_normal_pressed = 2131165487;
        public static final int notification_icon_background = 2131165488;
        public static final int notification_template_icon_bg = 2131165489;
        public static final int notification_template_icon_low_bg = 2131165490;
        public static final int notification_tile_bg = 2131165491;
        public static final int notify_panel_notification_icon_bg = 2131165492;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230763;
        public static final int action_container = 2131230771;
        public static final int action_divider = 2131230773;
        public static final int action_image = 2131230774;
        public static final int action_text = 2131230781;
        public static final int actions = 2131230782;
        public static final int async = 2131230790;
        public static final int blocking = 2131230794;
        public static final int cancel_action = 2131230850;
        public static final int chronometer = 2131230862;
        public static final int end_padder = 2131230917;
        public static final int forever = 2131230958;
        public static final int icon = 2131230968;
        public static final int icon_group = 2131230969;
        public static final int info = 2131231103;
        public static final int italic = 2131231105;
        public static final int line1 = 2131231113;
        public static final int line3 = 2131231114;
        public static final int media_actions = 2131231218;
        public static final int normal = 2131231256;
        public static final int notification_background = 2131231257;
        public static final int notification_main_column = 2131231258;
        public static final int notification_main_column_container = 2131231259;
        public static final int right_icon = 2131231276;
        public static final int right_side = 2131231277;
        public static final int status_bar_latest_event_content = 2131231355;
        public static final int text = 2131231373;
        public static final int text2 = 2131231374;
        public static final int time = 2131231388;
        public static final int title = 2131231389;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int google_play_services_version = 2131296264;
        public static final int status_bar_notification_info_maxnum = 2131296277;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427494;
        public static final int notification_action_tombstone = 2131427495;
        public static final int notification_media_action = 2131427496;
        public static final int notification_media_cancel_action = 2131427497;
        public static final int notification_template_big_media = 2131427498;
        public static final int notification_template_big_media_custom = 2131427499;
        public static final int notification_template_big_media_narrow = 2131427500;
        public static final int notification_template_big_media_narrow_custom = 2131427501;
        public static final int notification_template_custom_big = 2131427502;
        public static final int notification_template_icon_group = 2131427503;
        public static final int notification_template_lines_media = 2131427504;
        public static final int notification_template_media = 2131427505;
        public static final int notification_template_media_custom = 2131427506;
        public static final int notification_template_part_chronometer = 2131427507;
        public static final int notification_template_part_time = 2131427508;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131755238;
        public static final int status_bar_notification_info_overflow = 2131755402;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820908;
        public static final int TextAppearance_Compat_Notification_Info = 2131820909;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820910;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820911;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820912;
        public static final int TextAppearance_Compat_Notification_Media = 2131820913;
        public static final int TextAppearance_Compat_Notification_Time = 2131820914;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820915;
        public static final int TextAppearance_Compat_Notification_Title = 2131820916;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820917;
        public static final int Widget_Compat_NotificationActionContainer = 2131821145;
        public static final int Widget_Compat_NotificationActionText = 2131821146;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903344, 2130903353, 2130903354, 2130903355, 2130903707};

        private styleable() {
        }
    }
}
