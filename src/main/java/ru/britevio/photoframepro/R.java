package ru.britevio.photoframepro;

public final class R {
    public static final class anim {
        public static final int push_in_from_left=0x7f040000;
        public static final int push_in_from_right=0x7f040001;
        public static final int push_out_to_left=0x7f040002;
        public static final int push_out_to_right=0x7f040003;
    }
    public static final class attr {
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
        public static final int vpiTitlePageIndicatorStyle=0x7f010001;
        public static final int vpiTabPageIndicatorStyle=0x7f010002;
        public static final int vpiTabTextStyle=0x7f010003;
        public static final int centered=0x7f010004;
        public static final int fillColor=0x7f010005;
        public static final int pageColor=0x7f010006;
        public static final int orientation=0x7f010007;
        public static final int radius=0x7f010008;
        public static final int snap=0x7f010009;
        public static final int strokeColor=0x7f01000a;
        public static final int strokeWidth=0x7f01000b;
        public static final int clipPadding=0x7f01000c;
        public static final int footerColor=0x7f01000d;
        public static final int footerLineHeight=0x7f01000e;
        public static final int footerIndicatorStyle=0x7f01000f;
        public static final int footerIndicatorHeight=0x7f010010;
        public static final int footerIndicatorUnderlinePadding=0x7f010011;
        public static final int footerPadding=0x7f010012;
        public static final int selectedColor=0x7f010013;
        public static final int selectedBold=0x7f010014;
        public static final int textColor=0x7f010015;
        public static final int textSize=0x7f010016;
        public static final int titlePadding=0x7f010017;
        public static final int topPadding=0x7f010018;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
        public static final int default_title_indicator_selected_bold=0x7f090002;
    }
    public static final class color {
        public static final int default_circle_indicator_fill_color=0x7f080008;
        public static final int default_circle_indicator_page_color=0x7f080009;
        public static final int default_circle_indicator_stroke_color=0x7f08000a;
        public static final int default_title_indicator_footer_color=0x7f08000b;
        public static final int default_title_indicator_selected_color=0x7f08000c;
        public static final int default_title_indicator_text_color=0x7f08000d;
        public static final int vpi__background_holo_dark=0x7f080000;
        public static final int vpi__background_holo_light=0x7f080001;
        public static final int vpi__bright_foreground_holo_dark=0x7f080002;
        public static final int vpi__bright_foreground_holo_light=0x7f080003;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f080004;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f080005;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f080006;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f080007;
        public static final int vpi__dark_theme=0x7f08000e;
        public static final int vpi__light_theme=0x7f08000f;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius=0x7f0b0000;
        public static final int default_circle_indicator_stroke_width=0x7f0b0001;
        public static final int default_title_indicator_clip_padding=0x7f0b0002;
        public static final int default_title_indicator_footer_indicator_height=0x7f0b0004;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f0b0005;
        public static final int default_title_indicator_footer_line_height=0x7f0b0003;
        public static final int default_title_indicator_footer_padding=0x7f0b0006;
        public static final int default_title_indicator_text_size=0x7f0b0007;
        public static final int default_title_indicator_title_padding=0x7f0b0008;
        public static final int default_title_indicator_top_padding=0x7f0b0009;
    }
    public static final class drawable {
        public static final int b=0x7f020000;
        public static final int back=0x7f020001;
        public static final int button=0x7f020002;
        public static final int cam=0x7f020003;
        public static final int camera=0x7f020004;
        public static final int download=0x7f020005;
        public static final int frame=0x7f020006;
        public static final int gall=0x7f020007;
        public static final int gallery=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int icon_button=0x7f02000a;
        public static final int left=0x7f02000b;
        public static final int leftbtn=0x7f02000c;
        public static final int palette=0x7f02000d;
        public static final int preview=0x7f02000e;
        public static final int progress_strait=0x7f02000f;
        public static final int quit=0x7f020010;
        public static final int right=0x7f020011;
        public static final int rightbtn=0x7f020012;
        public static final int save=0x7f020013;
        public static final int seek_blue=0x7f020014;
        public static final int seek_green=0x7f020015;
        public static final int seek_red=0x7f020016;
        public static final int seek_thumb=0x7f020017;
        public static final int send=0x7f020018;
        public static final int spinnerring=0x7f020019;
        public static final int t=0x7f02001a;
        public static final int vpi__tab_indicator=0x7f02001b;
        public static final int vpi__tab_selected_focused_holo=0x7f02001c;
        public static final int vpi__tab_selected_holo=0x7f02001d;
        public static final int vpi__tab_selected_pressed_holo=0x7f02001e;
        public static final int vpi__tab_unselected_focused_holo=0x7f02001f;
        public static final int vpi__tab_unselected_holo=0x7f020020;
        public static final int vpi__tab_unselected_pressed_holo=0x7f020021;
        public static final int zoomin=0x7f020022;
        public static final int zoomout=0x7f020023;
    }
    public static final class id {
        public static final int Button01=0x7f07000a;
        public static final int PlaceHldr=0x7f07001c;
        public static final int PlaceHldr2=0x7f07002d;
        public static final int Square=0x7f070029;
        public static final int Square1=0x7f07001f;
        public static final int TextView01=0x7f070009;
        public static final int back_btn=0x7f07001b;
        public static final int cam_btn=0x7f07002f;
        public static final int cancelBtn=0x7f070015;
        public static final int cd=0x7f070007;
        public static final int gridview=0x7f070006;
        public static final int hack_pix=0x7f07002e;
        public static final int horizontal=0x7f070000;
        public static final int horizontalScrollView1=0x7f070008;
        public static final int imageView1=0x7f07000f;
        public static final int imageView2=0x7f07000e;
        public static final int imgleft=0x7f070021;
        public static final int imgright=0x7f070022;
        public static final int indicator=0x7f07000b;
        public static final int layout_2=0x7f070032;
        public static final int layout_3=0x7f070033;
        public static final int layout_4=0x7f070034;
        public static final int linearLayout0=0x7f070016;
        public static final int linearLayout11=0x7f07001d;
        public static final int linearLayout3=0x7f070017;
        public static final int linearLayout9=0x7f07001e;
        public static final int linearLayoutToView=0x7f070005;
        public static final int none=0x7f070002;
        public static final int okBtn=0x7f070013;
        public static final int open_gallery_btn=0x7f070025;
        public static final int pager=0x7f07000c;
        public static final int palette=0x7f07002c;
        public static final int pix=0x7f070014;
        public static final int previewImgView=0x7f070020;
        public static final int quit_btn=0x7f07001a;
        public static final int rot_left=0x7f070026;
        public static final int rot_right=0x7f070027;
        public static final int save_btn=0x7f070019;
        public static final int seekBar1=0x7f070010;
        public static final int seekBar2=0x7f070011;
        public static final int seekBar3=0x7f070012;
        public static final int select_frame_btn=0x7f070023;
        public static final int send_btn=0x7f070018;
        public static final int show_preview_btn=0x7f070028;
        public static final int start_btn=0x7f070030;
        public static final int take_photo_btn=0x7f070024;
        public static final int text_view=0x7f07000d;
        public static final int triangle=0x7f070003;
        public static final int underline=0x7f070004;
        public static final int vertical=0x7f070001;
        public static final int viewFlipper1=0x7f070031;
        public static final int zmin=0x7f07002b;
        public static final int zplus=0x7f07002a;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0a0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0a0001;
    }
    public static final class layout {
        public static final int choose_frame=0x7f030000;
        public static final int custom_dialog=0x7f030001;
        public static final int frame_fallery=0x7f030002;
        public static final int page=0x7f030003;
        public static final int palette_dialog=0x7f030004;
        public static final int preview_layout=0x7f030005;
        public static final int sec=0x7f030006;
        public static final int start_screen=0x7f030007;
        public static final int vpi__tab=0x7f030008;
        public static final int work_layout_container=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int bcg_clr=0x7f05001d;
        public static final int bemyval=0x7f050005;
        public static final int cancel=0x7f050020;
        public static final int choose_gal=0x7f05000c;
        public static final int downloading=0x7f050006;
        public static final int flow_frames=0x7f050021;
        public static final int flowers_download_path=0x7f050014;
        public static final int flowers_tab=0x7f05001a;
        public static final int folder_name=0x7f050019;
        public static final int heart_frames=0x7f050022;
        public static final int hearts_download_path=0x7f050015;
        public static final int hearts_tab=0x7f05001b;
        public static final int host_1=0x7f050017;
        public static final int host_2=0x7f050018;
        public static final int kid_frames=0x7f050023;
        public static final int kid_pfp=0x7f050024;
        public static final int kids_download_path=0x7f050016;
        public static final int kids_tab=0x7f05001c;
        public static final int loading=0x7f05001e;
        public static final int net_error=0x7f05000b;
        public static final int no=0x7f050013;
        public static final int ok=0x7f05001f;
        public static final int quit_train=0x7f050010;
        public static final int quit_train_desc=0x7f050011;
        public static final int save=0x7f050007;
        public static final int send=0x7f050008;
        public static final int send_title=0x7f050004;
        public static final int start=0x7f050009;
        public static final int start_cam=0x7f05000a;
        public static final int toast_no_camera=0x7f05000d;
        public static final int toast_save_fail=0x7f050002;
        public static final int toast_save_ok=0x7f050001;
        public static final int toast_send_fail=0x7f050003;
        public static final int whats_new_text=0x7f05000f;
        public static final int whats_new_title=0x7f05000e;
        public static final int yes=0x7f050012;
    }
    public static final class style {
        public static final int MyCustomProgressStyle=0x7f060000;
        public static final int SeekBlue=0x7f060003;
        public static final int SeekGreen=0x7f060002;
        public static final int SeekRed=0x7f060001;
        public static final int TextAppearance_TabPageIndicator=0x7f06000a;
        public static final int Theme_PageIndicatorDefaults=0x7f060004;
        public static final int Widget=0x7f060005;
        public static final int Widget_CirclePageIndicator=0x7f060006;
        public static final int Widget_TabPageIndicator=0x7f060008;
        public static final int Widget_TabPageIndicator_Text=0x7f060009;
        public static final int Widget_TitlePageIndicator=0x7f060007;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator={
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int CirclePageIndicator_centered=0;
        public static final int CirclePageIndicator_fillColor=1;
        public static final int CirclePageIndicator_orientation=3;
        public static final int CirclePageIndicator_pageColor=2;
        public static final int CirclePageIndicator_radius=4;
        public static final int CirclePageIndicator_snap=5;
        public static final int CirclePageIndicator_strokeColor=6;
        public static final int CirclePageIndicator_strokeWidth=7;
        public static final int[] HelloGallery={
            0x0101004c
        };
        public static final int HelloGallery_android_galleryItemBackground=0;
        public static final int[] TitlePageIndicator={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018
        };
        public static final int TitlePageIndicator_clipPadding=0;
        public static final int TitlePageIndicator_footerColor=1;
        public static final int TitlePageIndicator_footerIndicatorHeight=4;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=5;
        public static final int TitlePageIndicator_footerIndicatorStyle=3;
        public static final int TitlePageIndicator_footerLineHeight=2;
        public static final int TitlePageIndicator_footerPadding=6;
        public static final int TitlePageIndicator_selectedBold=8;
        public static final int TitlePageIndicator_selectedColor=7;
        public static final int TitlePageIndicator_textColor=9;
        public static final int TitlePageIndicator_textSize=10;
        public static final int TitlePageIndicator_titlePadding=11;
        public static final int TitlePageIndicator_topPadding=12;
        public static final int[] ViewPagerIndicator={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabTextStyle=3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=1;
    }
}
