package com.zenvolia.nytsq;

public final class R {
    private R() {}

    public static final class anim {
        public static int shake=0x7f010030;
        private anim() {}
    }

    public static final class color {
        public static int black=0x7f050021;
        public static int colorBar=0x7f050030;
        public static int colorPrimary=0x7f050031;
        public static int white=0x7f0502ea;
        private color() {}
    }

    public static final class drawable {
        public static int a=0x7f070028;
        public static int adjust=0x7f070078;
        public static int baseline_arrow_back_24=0x7f07007b;
        public static int baseline_keyboard_arrow_right_24=0x7f07007c;
        public static int custom_bg=0x7f070085;
        public static int delete=0x7f070086;
        public static int float_ball=0x7f07008c;
        public static int home=0x7f07008d;
        public static int home_s=0x7f07008e;
        public static int ic_launcher_background=0x7f070099;
        public static int ic_launcher_foreground=0x7f07009a;
        public static int icon_close=0x7f0700a3;
        public static int icon_edit=0x7f0700a4;
        public static int icon_float=0x7f0700a5;
        public static int icon_mini=0x7f0700a6;
        public static int icon_set=0x7f0700a7;
        public static int myself=0x7f0700e3;
        public static int myself_s=0x7f0700e4;
        public static int play=0x7f0700f2;
        public static int radio_button_bg1=0x7f0700f3;
        public static int radio_button_bg2=0x7f0700f4;
        public static int radio_button_bg3=0x7f0700f5;
        public static int radio_button_bg4=0x7f0700f6;
        public static int radio_button_bg5=0x7f0700f7;
        public static int rounded_corner=0x7f0700f8;
        public static int save=0x7f0700f9;
        public static int seekbar_bg=0x7f0700fa;
        public static int speed=0x7f0700fb;
        public static int stop=0x7f0700fc;
        public static int test_gradient=0x7f0700fd;
        public static int th=0x7f0700ff;
        public static int tick=0x7f070100;
        public static int to_top=0x7f070101;
        private drawable() {}
    }

    public static final class id {
        public static int aboutus=0x7f080013;
        public static int adjust=0x7f08004d;
        public static int appset=0x7f080058;
        public static int bgColorGroup=0x7f080065;
        public static int bottomBar=0x7f080068;
        public static int button=0x7f08006d;
        public static int close=0x7f080083;
        public static int closeDrawer=0x7f080084;
        public static int closePopSetting=0x7f080085;
        public static int closeSettingRow=0x7f080086;
        public static int container=0x7f08008c;
        public static int content=0x7f08008d;
        public static int delay=0x7f08009e;
        public static int delaySeekBar=0x7f08009f;
        public static int delayValue=0x7f0800a0;
        public static int delete=0x7f0800a1;
        public static int direction=0x7f0800ac;
        public static int drawer_layout=0x7f0800ba;
        public static int exitLogin=0x7f0800c8;
        public static int fab=0x7f0800cc;
        public static int feedback=0x7f0800ce;
        public static int fileimport=0x7f0800cf;
        public static int floatbtn=0x7f0800db;
        public static int fullscreenbtn=0x7f0800e1;
        public static int icon_edit=0x7f0800f1;
        public static int icon_float=0x7f0800f2;
        public static int id=0x7f0800f4;
        public static int imageView2=0x7f0800f9;
        public static int listView=0x7f08010d;
        public static int login=0x7f080110;
        public static int main=0x7f080113;
        public static int miniball=0x7f080130;
        public static int miniballentity=0x7f080131;
        public static int mirror=0x7f080132;
        public static int mobile_navigation=0x7f080133;
        public static int nav_host_fragment_activity_main=0x7f080154;
        public static int nav_view=0x7f080156;
        public static int navigation_home=0x7f08015e;
        public static int navigation_myself=0x7f08015f;
        public static int phone_number=0x7f08018a;
        public static int play=0x7f08018c;
        public static int privacypolicy=0x7f080190;
        public static int refreshLayout=0x7f080196;
        public static int reset=0x7f080198;
        public static int setting=0x7f0801b8;
        public static int sha1=0x7f0801b9;
        public static int shadowSwitch=0x7f0801ba;
        public static int share=0x7f0801bb;
        public static int smallSurfaceView=0x7f0801c8;
        public static int speed=0x7f0801d0;
        public static int speedSeekBar=0x7f0801d1;
        public static int speedValue=0x7f0801d2;
        public static int summary=0x7f0801ef;
        public static int surfaceView=0x7f0801f1;
        public static int text=0x7f080200;
        public static int textColorGroup=0x7f080202;
        public static int textSize=0x7f080204;
        public static int textSizeSeekBar=0x7f080205;
        public static int textSizeValue=0x7f080206;
        public static int textView3=0x7f08020b;
        public static int time=0x7f080215;
        public static int title=0x7f080216;
        public static int toolBar=0x7f08021a;
        public static int topBar=0x7f08021c;
        public static int transparencySeekBar=0x7f080226;
        public static int transparencyValue=0x7f080227;
        public static int uploadManuscript=0x7f08022d;
        public static int useragreement=0x7f08022f;
        public static int verification_code=0x7f080230;
        public static int verification_code_btn=0x7f080231;
        public static int verification_layout=0x7f080232;
        public static int webView=0x7f08023c;
        public static int wordCountSeekBar=0x7f080241;
        private id() {}
    }

    public static final class layout {
        public static int activity_about=0x7f0b001c;
        public static int activity_edit=0x7f0b001d;
        public static int activity_login=0x7f0b001e;
        public static int activity_main=0x7f0b001f;
        public static int activity_panel=0x7f0b0020;
        public static int activity_webview=0x7f0b0021;
        public static int fragment_home=0x7f0b0032;
        public static int fragment_myself=0x7f0b0033;
        public static int home_listview_item=0x7f0b0034;
        public static int layout_float=0x7f0b0035;
        public static int popupwindow_view=0x7f0b006f;
        public static int simple_spinner_dropdown_item=0x7f0b0073;
        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu=0x7f0d0000;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0e0000;
        public static int ic_launcher_round=0x7f0e0001;
        public static int output=0x7f0e0002;
        private mipmap() {}
    }

    public static final class navigation {
        public static int mobile_navigation=0x7f0f0000;
        private navigation() {}
    }

    public static final class string {
        public static int action_sign_in=0x7f11001b;
        public static int app_name=0x7f11001d;
        public static int firstDialogMsg=0x7f110036;
        public static int invalid_password=0x7f110039;
        public static int invalid_username=0x7f11003a;
        public static int login_failed=0x7f11003c;
        public static int prompt_phone=0x7f1100a8;
        public static int prompt_verification_code=0x7f1100a9;
        public static int title_activity_login=0x7f1100c2;
        public static int title_home=0x7f1100c3;
        public static int title_myself=0x7f1100c4;
        private string() {}
    }

    public static final class style {
        public static int AppTheme_PopupOverlay=0x7f12000b;
        public static int AppTheme_PopupOverlay2=0x7f12000c;
        public static int Base_Theme_Nytsq=0x7f12007a;
        public static int Theme_Nytsq=0x7f120275;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules=0x7f140000;
        public static int data_extraction_rules=0x7f140001;
        private xml() {}
    }
}
