package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 0x7f0400f4;
        public static final int fontProviderAuthority = 0x7f0400f6;
        public static final int fontProviderCerts = 0x7f0400f7;
        public static final int fontProviderFetchStrategy = 0x7f0400f8;
        public static final int fontProviderFetchTimeout = 0x7f0400f9;
        public static final int fontProviderPackage = 0x7f0400fa;
        public static final int fontProviderQuery = 0x7f0400fb;
        public static final int fontStyle = 0x7f0400fc;
        public static final int fontWeight = 0x7f0400fe;
    }
    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f11012a;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f11012b;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f11012c;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f11012d;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f11012e;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f11012f;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110130;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f110131;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f110132;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f110133;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1101dd;
        public static final int Widget_Compat_NotificationActionText = 0x7f1101de;
    }
    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = { 0x7f0400f6, 0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa, 0x7f0400fb };
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0400f4, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe, 0x7f04023b };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
    public static final class string {
        private string() {
        }

        public static final int common_google_play_services_unknown_issue = 0x7f10004e;
        public static final int status_bar_notification_info_overflow = 0x7f1000a9;
    }
    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 0x7f0d005e;
        public static final int notification_action_tombstone = 0x7f0d005f;
        public static final int notification_media_action = 0x7f0d0060;
        public static final int notification_media_cancel_action = 0x7f0d0061;
        public static final int notification_template_big_media = 0x7f0d0062;
        public static final int notification_template_big_media_custom = 0x7f0d0063;
        public static final int notification_template_big_media_narrow = 0x7f0d0064;
        public static final int notification_template_big_media_narrow_custom = 0x7f0d0065;
        public static final int notification_template_custom_big = 0x7f0d0066;
        public static final int notification_template_icon_group = 0x7f0d0067;
        public static final int notification_template_lines_media = 0x7f0d0068;
        public static final int notification_template_media = 0x7f0d0069;
        public static final int notification_template_media_custom = 0x7f0d006a;
        public static final int notification_template_part_chronometer = 0x7f0d006b;
        public static final int notification_template_part_time = 0x7f0d006c;
    }
    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 0x7f0b0004;
        public static final int google_play_services_version = 0x7f0b000d;
        public static final int status_bar_notification_info_maxnum = 0x7f0b0014;
    }
    public static final class id {
        private id() {
        }

        public static final int action_container = 0x7f0a000f;
        public static final int action_divider = 0x7f0a0011;
        public static final int action_image = 0x7f0a0012;
        public static final int action_text = 0x7f0a0018;
        public static final int actions = 0x7f0a0019;
        public static final int async = 0x7f0a0024;
        public static final int blocking = 0x7f0a002a;
        public static final int cancel_action = 0x7f0a0033;
        public static final int chronometer = 0x7f0a003a;
        public static final int end_padder = 0x7f0a006e;
        public static final int forever = 0x7f0a007b;
        public static final int icon = 0x7f0a008d;
        public static final int icon_group = 0x7f0a008e;
        public static final int info = 0x7f0a0094;
        public static final int italic = 0x7f0a0097;
        public static final int line1 = 0x7f0a00a6;
        public static final int line3 = 0x7f0a00a7;
        public static final int media_actions = 0x7f0a00b1;
        public static final int normal = 0x7f0a00c9;
        public static final int notification_background = 0x7f0a00ca;
        public static final int notification_main_column = 0x7f0a00cb;
        public static final int notification_main_column_container = 0x7f0a00cc;
        public static final int right_icon = 0x7f0a00fd;
        public static final int right_side = 0x7f0a00fe;
        public static final int status_bar_latest_event_content = 0x7f0a0138;
        public static final int text = 0x7f0a0150;
        public static final int text2 = 0x7f0a0151;
        public static final int time = 0x7f0a015d;
        public static final int title = 0x7f0a015e;
        public static final int action0 = 0x7f0a0007;
    }
    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 0x7f0800da;
        public static final int notification_bg = 0x7f0800db;
        public static final int notification_bg_low = 0x7f0800dc;
        public static final int notification_bg_low_normal = 0x7f0800dd;
        public static final int notification_bg_low_pressed = 0x7f0800de;
        public static final int notification_bg_normal = 0x7f0800df;
        public static final int notification_bg_normal_pressed = 0x7f0800e0;
        public static final int notification_icon_background = 0x7f0800e1;
        public static final int notification_template_icon_bg = 0x7f0800e2;
        public static final int notification_template_icon_low_bg = 0x7f0800e3;
        public static final int notification_tile_bg = 0x7f0800e4;
        public static final int notify_panel_notification_icon_bg = 0x7f0800e5;
    }
    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x7f070064;
        public static final int compat_button_inset_vertical_material = 0x7f070065;
        public static final int compat_button_padding_horizontal_material = 0x7f070066;
        public static final int compat_button_padding_vertical_material = 0x7f070067;
        public static final int compat_control_corner_material = 0x7f070068;
        public static final int notification_action_icon_size = 0x7f0700ea;
        public static final int notification_action_text_size = 0x7f0700eb;
        public static final int notification_big_circle_margin = 0x7f0700ec;
        public static final int notification_content_margin_start = 0x7f0700ed;
        public static final int notification_large_icon_height = 0x7f0700ee;
        public static final int notification_large_icon_width = 0x7f0700ef;
        public static final int notification_main_column_padding_top = 0x7f0700f0;
        public static final int notification_media_narrow_margin = 0x7f0700f1;
        public static final int notification_right_icon_size = 0x7f0700f2;
        public static final int notification_right_side_padding_top = 0x7f0700f3;
        public static final int notification_small_icon_background_padding = 0x7f0700f4;
        public static final int notification_small_icon_size_as_large = 0x7f0700f5;
        public static final int notification_subtext_size = 0x7f0700f6;
        public static final int notification_top_pad = 0x7f0700f7;
        public static final int notification_top_pad_large_text = 0x7f0700f8;
    }
    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 0x7f060093;
        public static final int notification_icon_bg_color = 0x7f060094;
        public static final int notification_material_background_media_default_color = 0x7f060095;
        public static final int primary_text_default_material_dark = 0x7f06009b;
        public static final int ripple_material_light = 0x7f0600a0;
        public static final int secondary_text_default_material_dark = 0x7f0600a1;
        public static final int secondary_text_default_material_light = 0x7f0600a2;
    }
    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }
}
