package com.example.dstkz;

public final class R {
    public static final class anim {
        public static final int frame=0x7f040000;
        public static final int frame2=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int app_loading0=0x7f020000;
        public static final int app_loading1=0x7f020001;
        public static final int border_bg=0x7f020002;
        public static final int bottom_bg=0x7f020003;
        public static final int corners_bg=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_richpush_actionbar_back=0x7f020006;
        public static final int ic_richpush_actionbar_divider=0x7f020007;
        public static final int jpush_notification_icon=0x7f020008;
        public static final int kzk_welcome=0x7f020009;
        public static final int neterror=0x7f02000a;
        public static final int progress_loading_image_01=0x7f02000b;
        public static final int progress_loading_image_02=0x7f02000c;
        public static final int richpush_btn_selector=0x7f02000d;
        public static final int richpush_progressbar=0x7f02000e;
        public static final int stripes=0x7f02000f;
        public static final int tiledstripes=0x7f020010;
        public static final int top_bg=0x7f020011;
    }
    public static final class id {
        public static final int action_settings=0x7f09001e;
        public static final int bt_alias=0x7f09000e;
        public static final int bt_tag=0x7f09000c;
        public static final int bu_setTime=0x7f090011;
        public static final int cb_friday=0x7f090016;
        public static final int cb_monday=0x7f090012;
        public static final int cb_saturday=0x7f090017;
        public static final int cb_sunday=0x7f090018;
        public static final int cb_thursday=0x7f090015;
        public static final int cb_tuesday=0x7f090013;
        public static final int cb_wednesday=0x7f090014;
        public static final int end_time=0x7f09001a;
        public static final int et_alias=0x7f09000d;
        public static final int et_tag=0x7f09000b;
        public static final int icon=0x7f090002;
        public static final int layout_root=0x7f09000a;
        public static final int loadingIv=0x7f090008;
        public static final int loadingTv=0x7f090009;
        public static final int m_icon=0x7f090005;
        public static final int m_text=0x7f090007;
        public static final int m_title=0x7f090006;
        public static final int myimg=0x7f090000;
        public static final int p=0x7f09001c;
        public static final int setStyle1=0x7f09000f;
        public static final int setStyle2=0x7f090010;
        public static final int start_time=0x7f090019;
        public static final int text=0x7f090004;
        public static final int title=0x7f090003;
        public static final int updateIcon=0x7f09001b;
        public static final int updateText=0x7f09001d;
        public static final int webView1=0x7f090001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_my_view=0x7f030001;
        public static final int customer_notitfication_layout=0x7f030002;
        public static final int customer_notitfication_layout_one=0x7f030003;
        public static final int progress_dialog=0x7f030004;
        public static final int push_set_dialog=0x7f030005;
        public static final int set_push_time=0x7f030006;
        public static final int update_version=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int my_view=0x7f080001;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int alias_hint=0x7f070006;
        public static final int app_name=0x7f070000;
        public static final int error_alias_empty=0x7f070009;
        public static final int error_network=0x7f07000c;
        public static final int error_style_empty=0x7f070008;
        public static final int error_tag_empty=0x7f07000a;
        public static final int error_tag_gs_empty=0x7f07000b;
        public static final int hello_world=0x7f070002;
        public static final int logining=0x7f07000d;
        public static final int notificationDelete=0x7f070010;
        public static final int setting_su=0x7f07000e;
        public static final int style_hint=0x7f070007;
        public static final int tag_hint=0x7f070005;
        public static final int title_activity_custom_progress_dialog=0x7f070004;
        public static final int title_activity_my_view=0x7f070003;
        public static final int title_activity_socket_demo=0x7f07000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060004;
        public static final int AppTheme=0x7f060005;
        public static final int MyDialogStyle=0x7f060000;
        public static final int push_alias=0x7f060002;
        public static final int push_style=0x7f060001;
        public static final int push_tag=0x7f060003;
    }
}
