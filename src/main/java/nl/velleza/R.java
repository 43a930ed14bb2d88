package nl.velleza;

public final class R {
    public static final class styleable {
        public static final int[] CirclePageIndicator = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int CirclePageIndicator_centered = 0;
        public static final int CirclePageIndicator_fillColor = 1;
        public static final int CirclePageIndicator_orientation = 3;
        public static final int CirclePageIndicator_pageColor = 2;
        public static final int CirclePageIndicator_radius = 4;
        public static final int CirclePageIndicator_snap = 5;
        public static final int CirclePageIndicator_strokeColor = 6;
        public static final int CirclePageIndicator_strokeWidth = 7;
        public static final int[] TitlePageIndicator = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014
        };
        public static final int TitlePageIndicator_clipPadding = 0;
        public static final int TitlePageIndicator_footerColor = 1;
        public static final int TitlePageIndicator_footerIndicatorHeight = 4;
        public static final int TitlePageIndicator_footerIndicatorStyle = 3;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
        public static final int TitlePageIndicator_footerLineHeight = 2;
        public static final int TitlePageIndicator_footerPadding = 6;
        public static final int TitlePageIndicator_selectedBold = 8;
        public static final int TitlePageIndicator_selectedColor = 7;
        public static final int TitlePageIndicator_textColor = 9;
        public static final int TitlePageIndicator_textSize = 10;
        public static final int TitlePageIndicator_titlePadding = 11;
        public static final int TitlePageIndicator_topPadding = 12;
        public static final int[] ViewPagerIndicator = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabTextStyle = 3;
    };
    public static final class style {
        public static final int TextAppearance_TabPageIndicator=0x7f0b0000;
        public static final int Theme_PageIndicatorDefaults=0x7f0b0001;
        public static final int Widget=0x7f0b0002;
        public static final int Widget_CirclePageIndicator=0x7f0b0003;
        public static final int Widget_TabPageIndicator=0x7f0b0004;
        public static final int Widget_TabPageIndicator_Text=0x7f0b0005;
        public static final int Widget_TitlePageIndicator=0x7f0b0006;
    };
    public static final class string {
        public static final int app_name=0x7f0a0000;
    };
    public static final class raw {
        public static final int keystore=0x7f050000;
    };
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    };
    public static final class layout {
        public static final int add=0x7f040000;
        public static final int addgpslocation=0x7f040001;
        public static final int business=0x7f040002;
        public static final int calendar=0x7f040003;
        public static final int calendar_day_gridcell=0x7f040004;
        public static final int formclosed=0x7f040005;
        public static final int info=0x7f040006;
        public static final int info_layout=0x7f040007;
        public static final int menu=0x7f040008;
        public static final int overall=0x7f040009;
        public static final int settings=0x7f04000a;
        public static final int simple_calendar_view=0x7f04000b;
        public static final int splash=0x7f04000c;
        public static final int start=0x7f04000d;
        public static final int tweet=0x7f04000e;
        public static final int twitter=0x7f04000f;
        public static final int user=0x7f040010;
    };
    public static final class integer {

        public static final int default_circle_indicator_orientation=0x7f090000;

        public static final int default_title_indicator_footer_indicator_style=0x7f090001;
    };
    public static final class id {
        public static final int ImageView01=0x7f0c000d;
        public static final int ImageView02=0x7f0c001d;
        public static final int ImageView03=0x7f0c0020;
        public static final int LinearLayout1=0x7f0c003c;
        public static final int RelativeLayout1=0x7f0c0015;
        public static final int TextView01=0x7f0c000f;
        public static final int TextView02=0x7f0c003d;
        public static final int TextView03=0x7f0c001c;
        public static final int TextView05=0x7f0c001f;
        public static final int TextView07=0x7f0c0022;
        public static final int bericht=0x7f0c0045;
        public static final int bikeicon=0x7f0c0010;
        public static final int blockingloader=0x7f0c004d;
        public static final int body=0x7f0c0032;
        public static final int btn_tweet=0x7f0c0049;
        public static final int business_total_co2=0x7f0c0021;
        public static final int business_total_kcal=0x7f0c001b;
        public static final int business_total_km=0x7f0c001a;
        public static final int business_total_saving=0x7f0c001e;
        public static final int calendar=0x7f0c002e;
        public static final int calendar_day_gridcell=0x7f0c002f;
        public static final int charsLeft=0x7f0c004c;
        public static final int charsleft=0x7f0c0044;
        public static final int content=0x7f0c0023;
        public static final int credentials_container=0x7f0c0040;
        public static final int currentDistanceWrapper=0x7f0c000c;
        public static final int currentMonth=0x7f0c0025;
        public static final int currentvalue=0x7f0c000e;
        public static final int date=0x7f0c000b;
        public static final int et_tweet=0x7f0c004b;
        public static final int header=0x7f0c0006;
        public static final int horizontal=0x7f0c0000;
        public static final int imageView1=0x7f0c0018;
        public static final int imageView2=0x7f0c0019;
        public static final int info=0x7f0c0013;
        public static final int lbl_dinsdag=0x7f0c0028;
        public static final int lbl_donderdag=0x7f0c002a;
        public static final int lbl_maandag=0x7f0c0027;
        public static final int lbl_vrijdag=0x7f0c002b;
        public static final int lbl_woensdag=0x7f0c0029;
        public static final int lbl_zaterdag=0x7f0c002c;
        public static final int lbl_zondag=0x7f0c002d;
        public static final int ll=0x7f0c0035;
        public static final int menu_add=0x7f0c0036;
        public static final int menu_calendar=0x7f0c0037;
        public static final int menu_info=0x7f0c0039;
        public static final int menu_settings=0x7f0c0038;
        public static final int menu_wrapper=0x7f0c0014;
        public static final int nextMonth=0x7f0c0026;
        public static final int none=0x7f0c0002;
        public static final int num_events_per_day=0x7f0c0030;
        public static final int overall_total_co2=0x7f0c003f;
        public static final int overall_total_kcal=0x7f0c003b;
        public static final int overall_total_km=0x7f0c003a;
        public static final int overall_total_saving=0x7f0c003e;
        public static final int pageindicator=0x7f0c0034;
        public static final int pager=0x7f0c0033;
        public static final int password=0x7f0c0042;
        public static final int positionFindingIndicator=0x7f0c0008;
        public static final int prevMonth=0x7f0c0024;
        public static final int progressBar1=0x7f0c0009;
        public static final int scroll=0x7f0c0031;
        public static final int scrollView1=0x7f0c0007;
        public static final int scrollview=0x7f0c0017;
        public static final int selectedDayMonthYear=0x7f0c0046;
        public static final int send=0x7f0c0047;
        public static final int textView1=0x7f0c000a;
        public static final int textView2=0x7f0c0012;
        public static final int title=0x7f0c0016;
        public static final int triangle=0x7f0c0003;
        public static final int underline=0x7f0c0004;
        public static final int tweet=0x7f0c0048;
        public static final int twitter_container=0x7f0c0043;
        public static final int user_total_co2=0x7f0c0051;
        public static final int user_total_kcal=0x7f0c004f;
        public static final int user_total_km=0x7f0c004e;
        public static final int user_total_saving=0x7f0c0050;
        public static final int username=0x7f0c0041;
        public static final int value=0x7f0c0011;
        public static final int vertical=0x7f0c0001;
        public static final int webview=0x7f0c004a;
        public static final int wrapper=0x7f0c0005;
    };
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int black_border=0x7f020001;
        public static final int btn_facebook=0x7f020002;
        public static final int btn_twitter=0x7f020003;
        public static final int button=0x7f020004;
        public static final int calendar_button_selector=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int icon_addbutton=0x7f020007;
        public static final int icon_arrow_left=0x7f020008;
        public static final int icon_arrow_right=0x7f020009;
        public static final int icon_cake=0x7f02000a;
        public static final int icon_car=0x7f02000b;
        public static final int icon_credentials=0x7f02000c;
        public static final int icon_cycle=0x7f02000d;
        public static final int icon_doll=0x7f02000e;
        public static final int icon_doll2=0x7f02000f;
        public static final int icon_doll3=0x7f020010;
        public static final int icon_facebook=0x7f020011;
        public static final int icon_gps=0x7f020012;
        public static final int icon_leave=0x7f020013;
        public static final int icon_persoonlijk=0x7f020014;
        public static final int icon_pig=0x7f020015;
        public static final int icon_twitter=0x7f020016;
        public static final int logo_twitter=0x7f020017;
        public static final int splashscreen=0x7f020018;
        public static final int tabbar=0x7f020019;
        public static final int tick=0x7f02001a;
        public static final int top_bar=0x7f02001b;
        public static final int topbar=0x7f02001c;
        public static final int topbar_stop=0x7f02001d;
        public static final int topbarwithback=0x7f02001e;
        public static final int vpi__tab_indicator=0x7f02001f;
        public static final int vpi__tab_selected_focused_holo=0x7f020020;
        public static final int vpi__tab_selected_holo=0x7f020021;
        public static final int vpi__tab_selected_pressed_holo=0x7f020022;
        public static final int vpi__tab_unselected_focused_holo=0x7f020023;
        public static final int vpi__tab_unselected_holo=0x7f020024;
        public static final int vpi__tab_unselected_pressed_holo=0x7f020025;
    };
    public static final class dimen {
        /**  Default radius of the circles 
         */
        public static final int default_circle_indicator_radius=0x7f080000;
        /**  Default stroke width 
         */
        public static final int default_circle_indicator_stroke_width=0x7f080001;
        /**  Default clip padding 
         */
        public static final int default_title_indicator_clip_padding=0x7f080002;
        /**  Default height of the footer indicator 
         */
        public static final int default_title_indicator_footer_indicator_height=0x7f080003;
        /**  Default underline padding 
         */
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f080004;
        /**  Default line height for the footer
         */
        public static final int default_title_indicator_footer_line_height=0x7f080005;
        public static final int default_title_indicator_footer_padding=0x7f080006;
        /**  Default title text size 
         */
        public static final int default_title_indicator_text_size=0x7f080007;
        /**  Default title padding 
         */
        public static final int default_title_indicator_title_padding=0x7f080008;
        /**  Default top padding for the titles 
         */
        public static final int default_title_indicator_top_padding=0x7f080009;
    };
    public static final class color {
        /**  Default fill color for the circles 
         */
        public static final int default_circle_indicator_fill_color=0x7f070000;
        /**  Default page color 
         */
        public static final int default_circle_indicator_page_color=0x7f070001;
        /**  Default stroke color 
         */
        public static final int default_circle_indicator_stroke_color=0x7f070002;
        public static final int default_title_indicator_footer_color=0x7f070003;
        /**  Default selected color 
         */
        public static final int default_title_indicator_selected_color=0x7f070004;
        /**  Default title color 
         */
        public static final int default_title_indicator_text_color=0x7f070005;
        public static final int vpi__background_holo_dark=0x7f070006;
        public static final int vpi__background_holo_light=0x7f070007;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f070008;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f070009;
        public static final int vpi__bright_foreground_holo_dark=0x7f07000a;
        public static final int vpi__bright_foreground_holo_light=0x7f07000b;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f07000c;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f07000d;
        public static final int vpi__dark_theme=0x7f07000e;
        public static final int vpi__light_theme=0x7f07000f;
    };
    public static final class bool {
        /**  Default value telling whether the circles are centered 
         */
        public static final int default_circle_indicator_centered=0x7f060000;
        /**  Default value of whether will snap to positions 
         */
        public static final int default_circle_indicator_snap=0x7f060001;
        /**  Default value of whether the selected title is bold 
         */
        public static final int default_title_indicator_selected_bold=0x7f060002;
    };
    public static final class attr {
        public static final int centered=0x7f010000;
        public static final int clipPadding=0x7f010008;
        public static final int fillColor=0x7f010001;
        public static final int footerColor=0x7f010009;
        public static final int footerIndicatorHeight=0x7f01000c;
        public static final int footerIndicatorStyle=0x7f01000b;
        public static final int footerIndicatorUnderlinePadding=0x7f01000d;
        public static final int footerLineHeight=0x7f01000a;
        public static final int footerPadding=0x7f01000e;
        public static final int orientation=0x7f010003;
        public static final int pageColor=0x7f010002;
        public static final int radius=0x7f010004;
        public static final int snap=0x7f010005;
        public static final int strokeColor=0x7f010006;
        public static final int strokeWidth=0x7f010007;
        public static final int selectedBold=0x7f010010;
        public static final int selectedColor=0x7f01000f;
        public static final int textColor=0x7f010011;
        public static final int textSize=0x7f010012;
        public static final int titlePadding=0x7f010013;
        public static final int topPadding=0x7f010014;
        public static final int vpiCirclePageIndicatorStyle=0x7f010015;
        public static final int vpiTabPageIndicatorStyle=0x7f010017;
        public static final int vpiTabTextStyle=0x7f010018;
        public static final int vpiTitlePageIndicatorStyle=0x7f010016;
    };
}
