package com.garsano.birthdaycake;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int candle_lit=0x7f040000;
        public static final int candle_smoke=0x7f040001;
    }
    public static final class array {
        public static final int cakeTypeImageFiles=0x7f070001;
        public static final int cakeTypes=0x7f070000;
        public static final int decorateTypeImageFiles=0x7f070005;
        public static final int decorateTypes=0x7f070004;
        public static final int frostingTypeImageFiles=0x7f070003;
        public static final int frostingTypes=0x7f070002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int dark_grey=0x7f080000;
    }
    public static final class drawable {
        public static final int background_black=0x7f020000;
        public static final int background_blue=0x7f020001;
        public static final int btn_back=0x7f020002;
        public static final int btn_pink_background=0x7f020003;
        public static final int btn_pink_background_selected=0x7f020004;
        public static final int btn_pink_custom=0x7f020005;
        public static final int btn_share_cake=0x7f020006;
        public static final int btn_sm_background=0x7f020007;
        public static final int btn_sm_background_normal=0x7f020008;
        public static final int btn_sm_background_selected=0x7f020009;
        public static final int cake_chocolate=0x7f02000a;
        public static final int cake_hwn_black=0x7f02000b;
        public static final int cake_hwn_green=0x7f02000c;
        public static final int cake_hwn_orange=0x7f02000d;
        public static final int cake_hwn_purple=0x7f02000e;
        public static final int cake_hwn_red=0x7f02000f;
        public static final int cake_lemon=0x7f020010;
        public static final int cake_strawberry=0x7f020011;
        public static final int cake_vanilla=0x7f020012;
        public static final int cake_vlns_pink=0x7f020013;
        public static final int cake_vlns_red=0x7f020014;
        public static final int candle_0=0x7f020015;
        public static final int candle_1=0x7f020016;
        public static final int candle_2=0x7f020017;
        public static final int candle_3=0x7f020018;
        public static final int candle_4=0x7f020019;
        public static final int candle_5=0x7f02001a;
        public static final int candle_6=0x7f02001b;
        public static final int candle_7=0x7f02001c;
        public static final int candle_8=0x7f02001d;
        public static final int candle_9=0x7f02001e;
        public static final int candle_lit=0x7f02001f;
        public static final int candle_lit_1=0x7f020020;
        public static final int candle_lit_2=0x7f020021;
        public static final int candle_lit_3=0x7f020022;
        public static final int candle_smoke_1=0x7f020023;
        public static final int candle_smoke_2=0x7f020024;
        public static final int candle_smoke_3=0x7f020025;
        public static final int candle_wick=0x7f020026;
        public static final int close=0x7f020027;
        public static final int facebook_icon=0x7f020028;
        public static final int fb_login=0x7f020029;
        public static final int fb_login_button=0x7f02002a;
        public static final int fb_login_down=0x7f02002b;
        public static final int fb_logout=0x7f02002c;
        public static final int fb_logout_button=0x7f02002d;
        public static final int fb_logout_down=0x7f02002e;
        public static final int frosting_black_band=0x7f02002f;
        public static final int frosting_black_drip=0x7f020030;
        public static final int frosting_blue_band=0x7f020031;
        public static final int frosting_blue_drip=0x7f020032;
        public static final int frosting_blue_stripe=0x7f020033;
        public static final int frosting_chocolate_band=0x7f020034;
        public static final int frosting_chocolate_drip=0x7f020035;
        public static final int frosting_chocolate_stripe=0x7f020036;
        public static final int frosting_hwn_black=0x7f020037;
        public static final int frosting_hwn_orange=0x7f020038;
        public static final int frosting_hwn_red=0x7f020039;
        public static final int frosting_red_band=0x7f02003a;
        public static final int frosting_red_drip=0x7f02003b;
        public static final int frosting_red_stripe=0x7f02003c;
        public static final int frosting_redblue_stripe=0x7f02003d;
        public static final int frosting_strawberry_band=0x7f02003e;
        public static final int frosting_strawberry_drip=0x7f02003f;
        public static final int frosting_strawberry_stripe=0x7f020040;
        public static final int frosting_vanilla_band=0x7f020041;
        public static final int frosting_vanilla_drip=0x7f020042;
        public static final int frosting_vanilla_stripe=0x7f020043;
        public static final int frosting_white_band=0x7f020044;
        public static final int gallery_item_background=0x7f020045;
        public static final int gallery_line_bottom=0x7f020046;
        public static final int gallery_line_top=0x7f020047;
        public static final int gallery_selected_default=0x7f020048;
        public static final int gallery_selected_focused=0x7f020049;
        public static final int gallery_selected_pressed=0x7f02004a;
        public static final int gallery_unselected_default=0x7f02004b;
        public static final int gallery_unselected_pressed=0x7f02004c;
        public static final int icon_birthday_cake=0x7f02004d;
        public static final int img_balloon=0x7f02004e;
        public static final int img_cake=0x7f02004f;
        public static final int img_cake_flavor=0x7f020050;
        public static final int img_candles=0x7f020051;
        public static final int img_decorate=0x7f020052;
        public static final int img_frost=0x7f020053;
        public static final int lookout_logo=0x7f020054;
        public static final int menu_background_fill_parent_width=0x7f020055;
        public static final int menu_selector=0x7f020056;
        public static final int menuitem_background_focus=0x7f020057;
        public static final int menuitem_background_pressed=0x7f020058;
        public static final int numberpicker_down_btn=0x7f020059;
        public static final int numberpicker_down_normal=0x7f02005a;
        public static final int numberpicker_down_pressed=0x7f02005b;
        public static final int numberpicker_input=0x7f02005c;
        public static final int numberpicker_input_normal=0x7f02005d;
        public static final int numberpicker_input_pressed=0x7f02005e;
        public static final int numberpicker_input_selected=0x7f02005f;
        public static final int numberpicker_up_btn=0x7f020060;
        public static final int numberpicker_up_normal=0x7f020061;
        public static final int numberpicker_up_pressed=0x7f020062;
        public static final int pflx_sdk_adbar_arrow=0x7f020063;
        public static final int pflx_sdk_adbar_background=0x7f020064;
        public static final int pflx_sdk_divider=0x7f020065;
        public static final int title_birthday_cake=0x7f020066;
        public static final int topping_berries=0x7f020067;
        public static final int topping_cherries=0x7f020068;
        public static final int topping_chocolate_lattice=0x7f020069;
        public static final int topping_chocolatechips=0x7f02006a;
        public static final int topping_hwn_bat=0x7f02006b;
        public static final int topping_hwn_brownlat=0x7f02006c;
        public static final int topping_hwn_corn=0x7f02006d;
        public static final int topping_hwn_face2orange=0x7f02006e;
        public static final int topping_hwn_face2white=0x7f02006f;
        public static final int topping_hwn_faceorange=0x7f020070;
        public static final int topping_hwn_facewhite=0x7f020071;
        public static final int topping_hwn_orangelat=0x7f020072;
        public static final int topping_hwn_redeyes=0x7f020073;
        public static final int topping_hwn_spiderblack=0x7f020074;
        public static final int topping_hwn_spiderwhite=0x7f020075;
        public static final int topping_hwn_websgrey=0x7f020076;
        public static final int topping_hwn_webswhite=0x7f020077;
        public static final int topping_lemon_lattice=0x7f020078;
        public static final int topping_mocha_lattice=0x7f020079;
        public static final int topping_mocha_swirl=0x7f02007a;
        public static final int topping_rasberry_lattice=0x7f02007b;
        public static final int topping_rasberry_swirl=0x7f02007c;
        public static final int topping_sprinkles=0x7f02007d;
        public static final int topping_vlns_bemine=0x7f02007e;
        public static final int topping_vlns_heart=0x7f02007f;
        public static final int topping_vlns_hearts=0x7f020080;
        public static final int topping_vlns_hearts_darkpink=0x7f020081;
        public static final int topping_vlns_hearts_pink=0x7f020082;
        public static final int topping_vlns_pink_dots=0x7f020083;
        public static final int topping_vlns_red_dots=0x7f020084;
    }
    public static final class id {
        public static final int Name=0x7f0c002e;
        public static final int adWrapperBottom=0x7f0c0010;
        public static final int adWrapperTop=0x7f0c000d;
        public static final int flavorBtnBalloon=0x7f0c0011;
        public static final int candlesImgHeader=0x7f0c000e;
        public static final int candlesNumberPicker=0x7f0c000f;
        public static final int deliverButtons=0x7f0c0015;
        public static final int btnShare=0x7f0c0016;
        public static final int btnRelight=0x7f0c0017;
        public static final int btnMakeAnother=0x7f0c0018;
        public static final int deliverInstructions=0x7f0c0014;
        public static final int cakeHolder=0x7f0c0013;
        public static final int linearGallery=0x7f0c001a;
        public static final int galleryTop=0x7f0c001b;
        public static final int choicesGallery=0x7f0c001c;
        public static final int galleryBottom=0x7f0c001d;
        public static final int facebook_name=0x7f0c002f;
        public static final int candlesBtnDeliver=0x7f0c0012;
        public static final int framelayoutCake=0x7f0c0002;
        public static final int imgCake=0x7f0c0003;
        public static final int imgFrosting=0x7f0c0004;
        public static final int imgTopping=0x7f0c0005;
        public static final int candle=0x7f0c0001;
        public static final int candle1=0x7f0c0007;
        public static final int candle2=0x7f0c0008;
        public static final int flame=0x7f0c0000;
        public static final int headerImage=0x7f0c0019;
        public static final int txtInstructions=0x7f0c001e;
        public static final int mainTitle=0x7f0c001f;
        public static final int infoVersion=0x7f0c0020;
        public static final int infoText=0x7f0c0021;
        public static final int infoTxtCreditsDevelopment=0x7f0c0024;
        public static final int infoTxtCreditsDesign=0x7f0c0025;
        public static final int infoTxtCreditsTypography=0x7f0c0026;
        public static final int infoTextCreditsHeader=0x7f0c0022;
        public static final int infoLinearCredits=0x7f0c0023;
        public static final int mainBtnCake=0x7f0c0027;
        public static final int mainBtnTapToStart=0x7f0c0028;
        public static final int btnFBLogin=0x7f0c0029;
        public static final int timepicker_input=0x7f0c002b;
        public static final int increment=0x7f0c002a;
        public static final int decrement=0x7f0c002c;
        public static final int facebook_image=0x7f0c002d;
        public static final int mainLayout=0x7f0c000c;
        public static final int layoutCandles=0x7f0c0006;
        public static final int calibrateText=0x7f0c0009;
        public static final int calibrateBtnStart=0x7f0c000a;
        public static final int calibrateBtnDone=0x7f0c000b;
        public static final int mnuLookoutSecurity=0x7f0c0032;
        public static final int mnuRemoveAds=0x7f0c0031;
        public static final int mnuSendLog=0x7f0c0030;
        public static final int mnuFeedback=0x7f0c0033;
        public static final int mnuPreferences=0x7f0c0034;
        public static final int mnuCalibrate=0x7f0c0035;
    }
    public static final class layout {
        public static final int animated_candle=0x7f030000;
        public static final int cake=0x7f030001;
        public static final int calibrate=0x7f030002;
        public static final int candles=0x7f030003;
        public static final int deliver=0x7f030004;
        public static final int generic_chooser=0x7f030005;
        public static final int info=0x7f030006;
        public static final int main=0x7f030007;
        public static final int number_picker=0x7f030008;
        public static final int row_fb_friend=0x7f030009;
    }
    public static final class menu {
        public static final int debug=0x7f0b0000;
        public static final int free=0x7f0b0001;
        public static final int main_menu=0x7f0b0002;
    }
    public static final class raw {
        public static final int sound_kids_cheering=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f0a0014;
        public static final int audio_record_exception_title=0x7f0a0038;
        public static final int audio_record_exception_warning=0x7f0a0039;
        public static final int mnuLookoutSecurity=0x7f0a002d;
        public static final int mnuPreferences=0x7f0a002c;
        public static final int mnuCalibration=0x7f0a002e;
        public static final int mnuFeedback=0x7f0a002f;
        public static final int mnuSendLog=0x7f0a0030;
        public static final int mnuRemoveAds=0x7f0a0031;
        public static final int txtMarketDescription=0x7f0a0032;
        public static final int txtMarketPromo=0x7f0a0033;
        public static final int txtCakeFlavor=0x7f0a0034;
        public static final int txtFrost=0x7f0a0035;
        public static final int txtDecorate=0x7f0a0036;
        public static final int txtCandles=0x7f0a0037;
        public static final int prefSoundSummary=0x7f0a0012;
        public static final int prefSound=0x7f0a0013;
        public static final int txtVersionNum=0x7f0a0006;
        public static final int prefUpdateSummary=0x7f0a0004;
        public static final int prefUpdate=0x7f0a0005;
        public static final int txtTapToStart=0x7f0a0015;
        public static final int txtNew=0x7f0a0016;
        public static final int txtDeliver=0x7f0a0017;
        public static final int txtShare=0x7f0a0018;
        public static final int txtRelight=0x7f0a0019;
        public static final int txtStart=0x7f0a001a;
        public static final int txtDone=0x7f0a001b;
        public static final int txtImageSaveFail=0x7f0a001c;
        public static final int txtShareSubject=0x7f0a001d;
        public static final int txtShareIntentTitle=0x7f0a001e;
        public static final int txtShareUrl=0x7f0a001f;
        public static final int urlMarketLink=0x7f0a0024;
        public static final int txtFacebookLoginDialogTitle=0x7f0a0025;
        public static final int txtInitializeError=0x7f0a002b;
        public static final int txtFacebookLoginTeaser=0x7f0a0026;
        public static final int txtYouBet=0x7f0a0027;
        public static final int txtMaybeLater=0x7f0a0028;
        public static final int txtVersionMessage=0x7f0a0020;
        public static final int txtVersionMessagePositive=0x7f0a0021;
        public static final int txtVersionMessageRate=0x7f0a0022;
        public static final int txtCouldNotListenToMicrophone=0x7f0a0023;
        public static final int prefs_buffer_size_key=0x7f0a0002;
        public static final int prefs_buffer_size_adjuster_key=0x7f0a0003;
        public static final int txtFeedback=0x7f0a0008;
        public static final int txtCalibrating=0x7f0a0007;
        public static final int txtCalibrateSuccess=0x7f0a0009;
        public static final int txtCalibrateInstructions=0x7f0a000a;
        public static final int txtDeliverInstructions=0x7f0a000b;
        public static final int txtGalleryInstructions=0x7f0a000c;
        public static final int txtCreditsHeader=0x7f0a000d;
        public static final int txtCreditsDevelopment=0x7f0a000e;
        public static final int txtCreditsDesign=0x7f0a000f;
        public static final int txtCreditsTypography=0x7f0a0010;
        public static final int txtInfo=0x7f0a0011;
        public static final int urlLookoutSecurity=0x7f0a0029;
        public static final int urlRemoveAds=0x7f0a002a;
        public static final int recording_io_error_title=0x7f0a003a;
        public static final int recording_io_error_warning=0x7f0a003b;
        public static final int prefs_max_volume_key=0x7f0a0000;
        public static final int prefs_sample_rate_key=0x7f0a0001;
    }
    public static final class style {
        public static final int PontiflexLandscapeMargin=0x7f090000;
        public static final int PontiflexLandscapePadding=0x7f090001;
        public static final int Theme_Light_NoTitleBar=0x7f090002;
        public static final int HeaderImage=0x7f090003;
        public static final int BackButton=0x7f090004;
        public static final int InfoButton=0x7f090005;
        public static final int BirthdayCakeButton=0x7f090006;
        public static final int HeaderText=0x7f090007;
    }
    public static final class styleable {
        public static final int Gallery1_android_galleryItemBackground = 0;
        public static final int[] Gallery1 = {
            0x0101004c
        };
    }
    public static final class xml {
        public static final int preference=0x7f050000;
    }
}
