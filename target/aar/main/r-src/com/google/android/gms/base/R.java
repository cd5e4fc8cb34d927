package com.google.android.gms.base;

public final class R {
  public static final class attr {
    public static int buttonSize = 0x7f030043;
    public static int circleCrop = 0x7f03004a;
    public static int colorScheme = 0x7f030059;
    public static int imageAspectRatio = 0x7f03009d;
    public static int imageAspectRatioAdjust = 0x7f03009e;
    public static int scopeUris = 0x7f0300e1;
  }
  public static final class color {
    public static int common_google_signin_btn_text_dark = 0x7f05002b;
    public static int common_google_signin_btn_text_dark_default = 0x7f05002c;
    public static int common_google_signin_btn_text_dark_disabled = 0x7f05002d;
    public static int common_google_signin_btn_text_dark_focused = 0x7f05002e;
    public static int common_google_signin_btn_text_dark_pressed = 0x7f05002f;
    public static int common_google_signin_btn_text_light = 0x7f050030;
    public static int common_google_signin_btn_text_light_default = 0x7f050031;
    public static int common_google_signin_btn_text_light_disabled = 0x7f050032;
    public static int common_google_signin_btn_text_light_focused = 0x7f050033;
    public static int common_google_signin_btn_text_light_pressed = 0x7f050034;
    public static int common_google_signin_btn_tint = 0x7f050035;
  }
  public static final class drawable {
    public static int common_full_open_on_phone = 0x7f070057;
    public static int common_google_signin_btn_icon_dark = 0x7f070058;
    public static int common_google_signin_btn_icon_dark_focused = 0x7f070059;
    public static int common_google_signin_btn_icon_dark_normal = 0x7f07005a;
    public static int common_google_signin_btn_icon_dark_normal_background = 0x7f07005b;
    public static int common_google_signin_btn_icon_disabled = 0x7f07005c;
    public static int common_google_signin_btn_icon_light = 0x7f07005d;
    public static int common_google_signin_btn_icon_light_focused = 0x7f07005e;
    public static int common_google_signin_btn_icon_light_normal = 0x7f07005f;
    public static int common_google_signin_btn_icon_light_normal_background = 0x7f070060;
    public static int common_google_signin_btn_text_dark = 0x7f070061;
    public static int common_google_signin_btn_text_dark_focused = 0x7f070062;
    public static int common_google_signin_btn_text_dark_normal = 0x7f070063;
    public static int common_google_signin_btn_text_dark_normal_background = 0x7f070064;
    public static int common_google_signin_btn_text_disabled = 0x7f070065;
    public static int common_google_signin_btn_text_light = 0x7f070066;
    public static int common_google_signin_btn_text_light_focused = 0x7f070067;
    public static int common_google_signin_btn_text_light_normal = 0x7f070068;
    public static int common_google_signin_btn_text_light_normal_background = 0x7f070069;
    public static int googleg_disabled_color_18 = 0x7f07006a;
    public static int googleg_standard_color_18 = 0x7f07006b;
  }
  public static final class id {
    public static int adjust_height = 0x7f080036;
    public static int adjust_width = 0x7f080037;
    public static int auto = 0x7f08003b;
    public static int dark = 0x7f08004c;
    public static int icon_only = 0x7f080061;
    public static int light = 0x7f080068;
    public static int none = 0x7f080071;
    public static int standard = 0x7f080097;
    public static int wide = 0x7f0800bc;
  }
  public static final class string {
    public static int common_google_play_services_enable_button = 0x7f0c0023;
    public static int common_google_play_services_enable_text = 0x7f0c0024;
    public static int common_google_play_services_enable_title = 0x7f0c0025;
    public static int common_google_play_services_install_button = 0x7f0c0026;
    public static int common_google_play_services_install_text = 0x7f0c0027;
    public static int common_google_play_services_install_title = 0x7f0c0028;
    public static int common_google_play_services_notification_channel_name = 0x7f0c0029;
    public static int common_google_play_services_notification_ticker = 0x7f0c002a;
    public static int common_google_play_services_unsupported_text = 0x7f0c002c;
    public static int common_google_play_services_update_button = 0x7f0c002d;
    public static int common_google_play_services_update_text = 0x7f0c002e;
    public static int common_google_play_services_update_title = 0x7f0c002f;
    public static int common_google_play_services_updating_text = 0x7f0c0030;
    public static int common_google_play_services_wear_update_text = 0x7f0c0031;
    public static int common_open_on_phone = 0x7f0c0032;
    public static int common_signin_button_text = 0x7f0c0033;
    public static int common_signin_button_text_long = 0x7f0c0034;
  }
  public static final class styleable {
    public static int LoadingImageView_imageAspectRatioAdjust = 0;
    public static int[] LoadingImageView = { 0x7f03009e };
    public static int SignInButton_scopeUris = 0;
    public static int[] SignInButton = { 0x7f0300e1 };
  }
}
