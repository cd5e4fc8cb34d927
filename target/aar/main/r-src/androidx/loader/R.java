package androidx.loader;

public final class R {
  public static final class attr {
    public static int alpha = 0x7f030029;
    public static int font = 0x7f030087;
    public static int fontProviderAuthority = 0x7f030089;
    public static int fontProviderCerts = 0x7f03008a;
    public static int fontProviderFetchStrategy = 0x7f03008b;
    public static int fontProviderFetchTimeout = 0x7f03008c;
    public static int fontProviderPackage = 0x7f03008d;
    public static int fontProviderQuery = 0x7f03008e;
    public static int fontStyle = 0x7f030090;
    public static int fontVariationSettings = 0x7f030091;
    public static int fontWeight = 0x7f030092;
    public static int ttcIndex = 0x7f03012b;
  }
  public static final class color {
    public static int notification_action_color_filter = 0x7f05004c;
    public static int notification_icon_bg_color = 0x7f05004d;
    public static int ripple_material_light = 0x7f050058;
    public static int secondary_text_default_material_light = 0x7f05005a;
  }
  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f060051;
    public static int compat_button_inset_vertical_material = 0x7f060052;
    public static int compat_button_padding_horizontal_material = 0x7f060053;
    public static int compat_button_padding_vertical_material = 0x7f060054;
    public static int compat_control_corner_material = 0x7f060055;
    public static int compat_notification_large_icon_max_height = 0x7f060056;
    public static int compat_notification_large_icon_max_width = 0x7f060057;
    public static int notification_action_icon_size = 0x7f060068;
    public static int notification_action_text_size = 0x7f060069;
    public static int notification_big_circle_margin = 0x7f06006a;
    public static int notification_content_margin_start = 0x7f06006b;
    public static int notification_large_icon_height = 0x7f06006c;
    public static int notification_large_icon_width = 0x7f06006d;
    public static int notification_main_column_padding_top = 0x7f06006e;
    public static int notification_media_narrow_margin = 0x7f06006f;
    public static int notification_right_icon_size = 0x7f060070;
    public static int notification_right_side_padding_top = 0x7f060071;
    public static int notification_small_icon_background_padding = 0x7f060072;
    public static int notification_small_icon_size_as_large = 0x7f060073;
    public static int notification_subtext_size = 0x7f060074;
    public static int notification_top_pad = 0x7f060075;
    public static int notification_top_pad_large_text = 0x7f060076;
  }
  public static final class drawable {
    public static int notification_action_background = 0x7f070072;
    public static int notification_bg = 0x7f070073;
    public static int notification_bg_low = 0x7f070074;
    public static int notification_bg_low_normal = 0x7f070075;
    public static int notification_bg_low_pressed = 0x7f070076;
    public static int notification_bg_normal = 0x7f070077;
    public static int notification_bg_normal_pressed = 0x7f070078;
    public static int notification_icon_background = 0x7f070079;
    public static int notification_template_icon_bg = 0x7f07007b;
    public static int notification_template_icon_low_bg = 0x7f07007c;
    public static int notification_tile_bg = 0x7f07007d;
    public static int notify_panel_notification_icon_bg = 0x7f07007e;
  }
  public static final class id {
    public static int action_container = 0x7f080029;
    public static int action_divider = 0x7f08002b;
    public static int action_image = 0x7f08002c;
    public static int action_text = 0x7f080032;
    public static int actions = 0x7f080033;
    public static int async = 0x7f08003a;
    public static int blocking = 0x7f08003c;
    public static int chronometer = 0x7f080045;
    public static int forever = 0x7f080059;
    public static int icon = 0x7f08005f;
    public static int icon_group = 0x7f080060;
    public static int info = 0x7f080063;
    public static int italic = 0x7f080065;
    public static int line1 = 0x7f080069;
    public static int line3 = 0x7f08006a;
    public static int normal = 0x7f080072;
    public static int notification_background = 0x7f080073;
    public static int notification_main_column = 0x7f080074;
    public static int notification_main_column_container = 0x7f080075;
    public static int right_icon = 0x7f08007f;
    public static int right_side = 0x7f080080;
    public static int tag_transition_group = 0x7f0800a6;
    public static int tag_unhandled_key_event_manager = 0x7f0800a7;
    public static int tag_unhandled_key_listeners = 0x7f0800a8;
    public static int text = 0x7f0800aa;
    public static int text2 = 0x7f0800ab;
    public static int time = 0x7f0800ae;
    public static int title = 0x7f0800af;
  }
  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f090005;
  }
  public static final class layout {
    public static int notification_action = 0x7f0b001f;
    public static int notification_action_tombstone = 0x7f0b0020;
    public static int notification_template_custom_big = 0x7f0b0027;
    public static int notification_template_icon_group = 0x7f0b0028;
    public static int notification_template_part_chronometer = 0x7f0b002c;
    public static int notification_template_part_time = 0x7f0b002d;
  }
  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f0c0036;
  }
  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f0d00ec;
    public static int TextAppearance_Compat_Notification_Info = 0x7f0d00ed;
    public static int TextAppearance_Compat_Notification_Line2 = 0x7f0d00ef;
    public static int TextAppearance_Compat_Notification_Time = 0x7f0d00f2;
    public static int TextAppearance_Compat_Notification_Title = 0x7f0d00f4;
    public static int Widget_Compat_NotificationActionContainer = 0x7f0d0161;
    public static int Widget_Compat_NotificationActionText = 0x7f0d0162;
  }
  public static final class styleable {
    public static int ColorStateListItem_android_color = 0;
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_alpha = 2;
    public static int[] ColorStateListItem = { 0x10101a5, 0x101031f, 0x7f040001 };
    public static int FontFamily_fontProviderAuthority = 0;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFetchStrategy = 2;
    public static int FontFamily_fontProviderFetchTimeout = 3;
    public static int FontFamily_fontProviderPackage = 4;
    public static int FontFamily_fontProviderQuery = 5;
    public static int[] FontFamily = { 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008 };
    public static int FontFamilyFont_android_font = 0;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_font = 5;
    public static int FontFamilyFont_fontStyle = 6;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamilyFont_ttcIndex = 9;
    public static int[] FontFamilyFont = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f040002, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c };
    public static int GradientColor_android_startColor = 0;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_type = 2;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;
    public static int[] GradientColor = { 0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513 };
    public static int GradientColorItem_android_color = 0;
    public static int GradientColorItem_android_offset = 1;
    public static int[] GradientColorItem = { 0x10101a5, 0x1010514 };
  }
}
