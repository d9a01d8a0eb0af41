package com.evvarel.game.platformer;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int ambientEnabled = 2130771992;
        public static final int appTheme = 2130772002;
        public static final int buttonSize = 2130771999;
        public static final int buyButtonAppearance = 2130772009;
        public static final int buyButtonHeight = 2130772006;
        public static final int buyButtonText = 2130772008;
        public static final int buyButtonWidth = 2130772007;
        public static final int cameraBearing = 2130771977;
        public static final int cameraMaxZoomPreference = 2130771994;
        public static final int cameraMinZoomPreference = 2130771993;
        public static final int cameraTargetLat = 2130771978;
        public static final int cameraTargetLng = 2130771979;
        public static final int cameraTilt = 2130771980;
        public static final int cameraZoom = 2130771981;
        public static final int circleCrop = 2130771975;
        public static final int colorScheme = 2130772000;
        public static final int environment = 2130772003;
        public static final int fragmentMode = 2130772005;
        public static final int fragmentStyle = 2130772004;
        public static final int imageAspectRatio = 2130771974;
        public static final int imageAspectRatioAdjust = 2130771973;
        public static final int latLngBoundsNorthEastLatitude = 2130771997;
        public static final int latLngBoundsNorthEastLongitude = 2130771998;
        public static final int latLngBoundsSouthWestLatitude = 2130771995;
        public static final int latLngBoundsSouthWestLongitude = 2130771996;
        public static final int liteMode = 2130771982;
        public static final int mapType = 2130771976;
        public static final int maskedWalletDetailsBackground = 2130772012;
        public static final int maskedWalletDetailsButtonBackground = 2130772014;
        public static final int maskedWalletDetailsButtonTextAppearance = 2130772013;
        public static final int maskedWalletDetailsHeaderTextAppearance = 2130772011;
        public static final int maskedWalletDetailsLogoImageType = 2130772016;
        public static final int maskedWalletDetailsLogoTextColor = 2130772015;
        public static final int maskedWalletDetailsTextAppearance = 2130772010;
        public static final int scopeUris = 2130772001;
        public static final int toolbarTextColorStyle = 2130771972;
        public static final int uiCompass = 2130771983;
        public static final int uiMapToolbar = 2130771991;
        public static final int uiRotateGestures = 2130771984;
        public static final int uiScrollGestures = 2130771985;
        public static final int uiTiltGestures = 2130771986;
        public static final int uiZoomControls = 2130771987;
        public static final int uiZoomGestures = 2130771988;
        public static final int useViewLifecycle = 2130771989;
        public static final int windowTransitionStyle = 2130771971;
        public static final int zOrderOnTop = 2130771990;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968595;
        public static final int common_google_signin_btn_text_dark_default = 2130968576;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968577;
        public static final int common_google_signin_btn_text_dark_focused = 2130968578;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968579;
        public static final int common_google_signin_btn_text_light = 2130968596;
        public static final int common_google_signin_btn_text_light_default = 2130968580;
        public static final int common_google_signin_btn_text_light_disabled = 2130968581;
        public static final int common_google_signin_btn_text_light_focused = 2130968582;
        public static final int common_google_signin_btn_text_light_pressed = 2130968583;
        public static final int common_google_signin_btn_tint = 2130968597;
        public static final int wallet_bright_foreground_disabled_holo_light = 2130968584;
        public static final int wallet_bright_foreground_holo_dark = 2130968585;
        public static final int wallet_bright_foreground_holo_light = 2130968586;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2130968587;
        public static final int wallet_dim_foreground_holo_dark = 2130968588;
        public static final int wallet_highlighted_text_holo_dark = 2130968589;
        public static final int wallet_highlighted_text_holo_light = 2130968590;
        public static final int wallet_hint_foreground_holo_dark = 2130968591;
        public static final int wallet_hint_foreground_holo_light = 2130968592;
        public static final int wallet_holo_blue_light = 2130968593;
        public static final int wallet_link_text_light = 2130968594;
        public static final int wallet_primary_text_holo_light = 2130968598;
        public static final int wallet_secondary_text_holo_dark = 2130968599;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837504;
        public static final int common_google_signin_btn_icon_dark = 2130837505;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837506;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837507;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837508;
        public static final int common_google_signin_btn_icon_disabled = 2130837509;
        public static final int common_google_signin_btn_icon_light = 2130837510;
        public static final int common_google_signin_btn_icon_light_focused = 2130837511;
        public static final int common_google_signin_btn_icon_light_normal = 2130837512;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837513;
        public static final int common_google_signin_btn_text_dark = 2130837514;
        public static final int common_google_signin_btn_text_dark_focused = 2130837515;
        public static final int common_google_signin_btn_text_dark_normal = 2130837516;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837517;
        public static final int common_google_signin_btn_text_disabled = 2130837518;
        public static final int common_google_signin_btn_text_light = 2130837519;
        public static final int common_google_signin_btn_text_light_focused = 2130837520;
        public static final int common_google_signin_btn_text_light_normal = 2130837521;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837522;
        public static final int googleg_disabled_color_18 = 2130837523;
        public static final int googleg_standard_color_18 = 2130837524;
        public static final int ic_launcher = 2130837525;
        public static final int ic_plusone_medium_off_client = 2130837526;
        public static final int ic_plusone_small_off_client = 2130837527;
        public static final int ic_plusone_standard_off_client = 2130837528;
        public static final int ic_plusone_tall_off_client = 2130837529;
        public static final int ic_stat_notify = 2130837530;
    }

    public static final class id {
        public static final int adjust_height = 2131165188;
        public static final int adjust_width = 2131165189;
        public static final int android_pay = 2131165224;
        public static final int android_pay_dark = 2131165215;
        public static final int android_pay_light = 2131165216;
        public static final int android_pay_light_with_border = 2131165217;
        public static final int auto = 2131165197;
        public static final int book_now = 2131165208;
        public static final int buyButton = 2131165204;
        public static final int buy_now = 2131165209;
        public static final int buy_with = 2131165210;
        public static final int buy_with_google = 2131165211;
        public static final int classic = 2131165218;
        public static final int dark = 2131165186;
        public static final int donate_with = 2131165212;
        public static final int donate_with_google = 2131165213;
        public static final int google_wallet_classic = 2131165219;
        public static final int google_wallet_grayscale = 2131165220;
        public static final int google_wallet_monochrome = 2131165221;
        public static final int grayscale = 2131165222;
        public static final int holo_dark = 2131165198;
        public static final int holo_light = 2131165199;
        public static final int hybrid = 2131165190;
        public static final int icon_only = 2131165194;
        public static final int light = 2131165187;
        public static final int logo_only = 2131165214;
        public static final int match_parent = 2131165206;
        public static final int monochrome = 2131165223;
        public static final int none = 2131165184;
        public static final int normal = 2131165191;
        public static final int production = 2131165200;
        public static final int sandbox = 2131165201;
        public static final int satellite = 2131165192;
        public static final int selectionDetails = 2131165205;
        public static final int slide = 2131165185;
        public static final int standard = 2131165195;
        public static final int strict_sandbox = 2131165202;
        public static final int terrain = 2131165193;
        public static final int test = 2131165203;
        public static final int wide = 2131165196;
        public static final int wrap_content = 2131165207;
    }

    public static final class style {
        public static final int GdxTheme = 2131099648;
        public static final int Theme_IAPTheme = 2131099649;
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131099650;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131099651;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131099652;
        public static final int WalletFragmentDefaultStyle = 2131099653;
    }

    public static final class string {
        public static final int app_id = 2130903064;
        public static final int app_name = 2130903065;
        public static final int common_google_play_services_enable_button = 2130903040;
        public static final int common_google_play_services_enable_text = 2130903041;
        public static final int common_google_play_services_enable_title = 2130903042;
        public static final int common_google_play_services_install_button = 2130903043;
        public static final int common_google_play_services_install_text = 2130903044;
        public static final int common_google_play_services_install_title = 2130903045;
        public static final int common_google_play_services_notification_ticker = 2130903046;
        public static final int common_google_play_services_unknown_issue = 2130903047;
        public static final int common_google_play_services_unsupported_text = 2130903048;
        public static final int common_google_play_services_update_button = 2130903049;
        public static final int common_google_play_services_update_text = 2130903050;
        public static final int common_google_play_services_update_title = 2130903051;
        public static final int common_google_play_services_updating_text = 2130903052;
        public static final int common_google_play_services_wear_update_text = 2130903053;
        public static final int common_open_on_phone = 2130903054;
        public static final int common_signin_button_text = 2130903055;
        public static final int common_signin_button_text_long = 2130903056;
        public static final int gamehelper_app_misconfigured = 2130903066;
        public static final int gamehelper_license_failed = 2130903067;
        public static final int gamehelper_sign_in_failed = 2130903068;
        public static final int gamehelper_unknown_error = 2130903069;
        public static final int s1 = 2130903057;
        public static final int s2 = 2130903058;
        public static final int s3 = 2130903059;
        public static final int s4 = 2130903060;
        public static final int s5 = 2130903061;
        public static final int s6 = 2130903062;
        public static final int wallet_buy_button_place_holder = 2130903063;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131034112;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] CustomWalletTheme = {2130771971, 2130771972};
        public static final int CustomWalletTheme_toolbarTextColorStyle = 1;
        public static final int CustomWalletTheme_windowTransitionStyle = 0;
        public static final int[] LoadingImageView = {2130771973, 2130771974, 2130771975};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 18;
        public static final int MapAttrs_cameraMinZoomPreference = 17;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 21;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 22;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 19;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 20;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] SignInButton = {2130771999, 2130772000, 2130772001};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] WalletFragmentOptions = {2130772002, 2130772003, 2130772004, 2130772005};
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int[] WalletFragmentStyle = {2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016};
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    }
}
