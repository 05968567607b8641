package com.orm.dsl;

public final class R {
    public static final class anim {
        public static int car_testing=0x7f040000;
        public static int loading_local=0x7f040001;
        public static int text_translate=0x7f040002;
        public static int tip=0x7f040003;
        public static int tran_pre_in=0x7f040004;
        public static int tran_pre_out=0x7f040005;
    }

    public static final class attr {
        public static int animationDuration=0x7f01000a;
        public static int bg=0x7f010007;
        public static int closedHandle=0x7f010011;
        public static int content=0x7f01000d;
        public static int handle=0x7f01000c;
        public static int linearFlying=0x7f01000e;
        public static int max=0x7f010005;
        public static int openedHandle=0x7f010010;
        public static int progress=0x7f010006;
        public static int position=0x7f01000b;
        public static int progress_color=0x7f010004;
        public static int large_circle_color=0x7f010001;
        public static int large_circle_r=0x7f010000;

        public static int small_circle_color=0x7f010003;
        public static int small_circle_r=0x7f010002;
        public static int slipImg=0x7f010008;
        public static int slipOn=0x7f010009;
        public static int weight=0x7f01000f;
    }

    public static final class color {
        public static int black=0x7f090002;
        public static int blue=0x7f090005;
        public static int btn_map=0x7f09000d;
        public static int commo_text_color=0x7f090012;
        public static int cool_blue=0x7f090014;
        public static int gray=0x7f090003;
        public static int gray2=0x7f090004;
        public static int griditems_bg=0x7f090011;
        public static int hint_of_red=0x7f090010;
        public static int item_main_gv_p=0x7f09000e;
        public static int item_setting=0x7f090000;
        public static int line=0x7f090013;
        public static int rb_check_set_defend_bg=0x7f09000f;
        public static int red=0x7f09000b;
        public static int refresh=0x7f09000c;
        public static int set_fang_act_bg=0x7f090008;
        public static int share_bg_Press=0x7f090009;
        public static int tilte_register_act=0x7f090006;
        public static int transparent=0x7f09000a;
        public static int white=0x7f090001;
        public static int whiteap44=0x7f090015;
        public static int yellow=0x7f090007;
    }

    public static final class dimen {
        public static int activity_horizontal_margin=0x7f070000;
        public static int activity_vertical_margin=0x7f070001;
        public static int item_route1=0x7f070005;
        public static int item_route2=0x7f070006;
        public static int item_route3=0x7f070007;
        public static int text_size19=0x7f070009;
        public static int textsize17=0x7f070008;
        public static int title=0x7f070002;
        public static int title_content_size=0x7f070004;
        public static int title_size=0x7f070003;
    }

    public static final class drawable {
        public static int about=0x7f020000;
        public static int about_as=0x7f020001;
        public static int add_friends=0x7f020002;
        public static int alarm_cb_n=0x7f020003;
        public static int alarm_cb_p=0x7f020004;
        public static int arrow_down=0x7f020005;
        public static int arrow_left=0x7f020006;
        public static int arrow_up=0x7f020007;
        public static int arrows=0x7f020008;
        public static int auth_follow_cb_chd=0x7f020009;
        public static int auth_follow_cb_unc=0x7f02000a;
        public static int auth_title_back=0x7f02000b;
        public static int back2=0x7f02000c;
        public static int back_item=0x7f02000d;
        public static int balloon_overlay_unfocused=0x7f02000e;
        public static int banner_historical_route=0x7f02000f;
        public static int banner_security_control=0x7f020010;
        public static int banner_vehicle_localization=0x7f020011;
        public static int bao_jing_zhong_xin=0x7f020012;
        public static int bg_bottom_custom_dialog=0x7f020013;
        public static int bg_edit_register=0x7f020014;
        public static int bg_edit_register_no_platform=0x7f020015;
        public static int bg_edit_rg=0x7f020016;
        public static int bg_guider=0x7f020017;
        public static int bg_gv=0x7f020018;
        public static int bg_index=0x7f020019;
        public static int bg_login=0x7f02001a;
        public static int bg_middle_custom_dialog=0x7f02001b;
        public static int bg_photos_my=0x7f02001c;
        public static int bg_progress=0x7f02001d;
        public static int bg_speedchart=0x7f02001e;
        public static int bg_title_custom_dialog=0x7f02001f;
        public static int bottom_switcher_collapsed=0x7f020020;
        public static int bottom_switcher_collapsed_background=0x7f020021;
        public static int bottom_switcher_collapsed_focused=0x7f020022;
        public static int bottom_switcher_collapsed_selected=0x7f020023;
        public static int bottom_switcher_expanded=0x7f020024;
        public static int bottom_switcher_expanded_background=0x7f020025;
        public static int bottom_switcher_expanded_focused=0x7f020026;
        public static int bottom_switcher_expanded_selected=0x7f020027;
        public static int btn_back_nor=0x7f020028;
        public static int btn_bg_back=0x7f020029;
        public static int btn_cancel_back=0x7f02002a;
        public static int btn_chat_back=0x7f02002b;
        public static int btn_check=0x7f02002c;
        public static int btn_commit_help=0x7f02002d;
        public static int btn_guider=0x7f02002e;
        public static int btn_sel_user=0x7f02002f;
        public static int btn_share=0x7f020030;
        public static int btn_share_down=0x7f020031;
        public static int btn_test=0x7f020032;
        public static int btn_wei_xiu=0x7f020033;
        public static int but_add=0x7f020034;
        public static int but_manage=0x7f020035;
        public static int but_relieve=0x7f020036;
        public static int car=0x7f020037;
        public static int car_f_service=0x7f020038;
        public static int car_in_visible=0x7f020039;
        public static int car_invisible=0x7f02003a;
        public static int car_invisible_down=0x7f02003b;
        public static int car_invisible_up=0x7f02003c;
        public static int car_locatin=0x7f02003d;
        public static int car_locatin_p=0x7f02003e;
        public static int car_mangager=0x7f02003f;
        public static int car_mangager_p=0x7f020040;
        public static int car_num_bg=0x7f020041;
        public static int car_visible=0x7f020042;
        public static int car_visible_down=0x7f020043;
        public static int car_visible_up=0x7f020044;
        public static int cb_n=0x7f020045;
        public static int cb_p=0x7f020046;
        public static int center_duan_oil=0x7f020047;
        public static int che_jia_hao=0x7f020048;
        public static int commit_help_press=0x7f020049;
        public static int cs_cqryxz=0x7f02004a;
        public static int cs_fdjzs=0x7f02004b;
        public static int cs_jbsj=0x7f02004c;
        public static int cs_lqywd=0x7f02004d;
        public static int cs_qgdhtqj=0x7f02004e;
        public static int cs_qjmjdz=0x7f02004f;
        public static int cs_sjhy=0x7f020050;
        public static int cs_xdcdy=0x7f020051;
        public static int defence_bg=0x7f020052;
        public static int defence_bg_2=0x7f020053;
        public static int defend_car=0x7f020054;
        public static int del_user=0x7f020055;
        public static int detection=0x7f020056;
        public static int detection2=0x7f020057;
        public static int device_state0=0x7f020058;
        public static int device_state1=0x7f020059;
        public static int device_state2=0x7f02005a;
        public static int dia_edit=0x7f02005b;
        public static int dialog_bg=0x7f02005c;
        public static int dialog_dismiss=0x7f02005d;
        public static int distace=0x7f02005e;
        public static int duan_oil_duan_dian=0x7f02005f;
        public static int duan_oil_duan_dian_off=0x7f020060;
        public static int duan_oil_duan_dian_on=0x7f020061;
        public static int duan_oil_duan_duan_psw_bg=0x7f020062;
        public static int edit=0x7f020063;
        public static int edit1=0x7f020064;
        public static int edit2=0x7f020065;
        public static int edit3=0x7f020066;
        public static int edit4=0x7f020067;
        public static int edit5=0x7f020068;
        public static int edit_list=0x7f020069;
        public static int edittext_back=0x7f02006a;
        public static int emotionstore_progresscancelbtn=0x7f02006b;
        public static int end_record=0x7f02006c;
        public static int er_wei_ma=0x7f02006d;
        public static int fault=0x7f02006e;
        public static int filled_box=0x7f02006f;
        public static int find_psw_bg=0x7f020070;
        public static int frame=0x7f020071;
        public static int friendactivity_comment_detail_list2=0x7f020072;
        public static int gesture_tip=0x7f020073;
        public static int gesture_tip_right=0x7f020074;
        public static int gray_point=0x7f020075;
        public static int group_friend=0x7f020076;
        public static int guider1=0x7f020077;
        public static int guider1c=0x7f020078;
        public static int guider1t=0x7f020079;
        public static int guider2=0x7f02007a;
        public static int guider2c=0x7f02007b;
        public static int guider2t=0x7f02007c;
        public static int guider3=0x7f02007d;
        public static int guider3c=0x7f02007e;
        public static int guider3t=0x7f02007f;
        public static int guider4=0x7f020080;
        public static int guider4c=0x7f020081;
        public static int guider4t=0x7f020082;
        public static int guider_n=0x7f020083;
        public static int guider_s=0x7f020084;
        public static int hand=0x7f020085;
        public static int head_shape02=0x7f020086;
        public static int head_shape03=0x7f020087;
        public static int help=0x7f020088;
        public static int help_p=0x7f020089;
        public static int history_re=0x7f02008a;
        public static int hui_fu_oil_dian=0x7f02008b;
        public static int hui_fu_oli_dian=0x7f02008c;
        public static int ic_add=0x7f02008d;
        public static int ic_launcher=0x7f02008e;
        public static int ic_more=0x7f02008f;
        public static int ic_playback=0x7f020090;
        public static int ic_playing_bar_pause_default=0x7f020091;
        public static int ic_playing_bar_pause_pressed=0x7f020092;
        public static int ic_playing_bar_play_default=0x7f020093;
        public static int ic_playing_bar_play_pressed=0x7f020094;
        public static int ic_playing_bar_seeker=0x7f020095;
        public static int ic_share=0x7f020096;
        public static int icon_baojing=0x7f020097;
        public static int icon_carferice1=0x7f020098;
        public static int icon_db1=0x7f020099;
        public static int icon_fort0=0x7f02009a;
        public static int icon_fort1=0x7f02009b;
        public static int icon_fortify=0x7f02009c;
        public static int icon_fortify_2=0x7f02009d;
        public static int icon_fortify_off_line=0x7f02009e;
        public static int icon_fortify_on_line=0x7f02009f;
        public static int icon_fortify_static=0x7f0200a0;
        public static int icon_fx=0x7f0200a1;
        public static int icon_home=0x7f0200a2;
        public static int icon_info=0x7f0200a3;
        public static int icon_info1=0x7f0200a4;
        public static int icon_pic1=0x7f0200a5;
        public static int icon_pic2=0x7f0200a6;
        public static int icon_pic3=0x7f0200a7;
        public static int icon_pic4=0x7f0200a8;
        public static int icon_setoil=0x7f0200a9;
        public static int icon_shefang=0x7f0200aa;
        public static int icon_shefang_close=0x7f0200ab;
        public static int icon_speed=0x7f0200ac;
        public static int icon_speed0=0x7f0200ad;
        public static int icon_speed1=0x7f0200ae;
        public static int icon_speed_2=0x7f0200af;
        public static int icon_speed_off_line=0x7f0200b0;
        public static int icon_speed_static=0x7f0200b1;
        public static int icon_time=0x7f0200b2;
        public static int icon_time0=0x7f0200b3;
        public static int icon_time1=0x7f0200b4;
        public static int icon_time_2=0x7f0200b5;
        public static int icon_time_off_line=0x7f0200b6;
        public static int icon_time_static=0x7f0200b7;
        public static int img_cancel=0x7f0200b8;
        public static int layer_list_btn_setting=0x7f0200b9;
        public static int layer_list_car_invisible=0x7f0200ba;
        public static int layer_list_car_visible=0x7f0200bb;
        public static int layer_list_set_defence=0x7f0200bc;
        public static int layer_list_set_defence_off=0x7f0200bd;
        public static int left_ring_bg=0x7f0200be;
        public static int line_test=0x7f0200bf;
        public static int list=0x7f0200c0;
        public static int list3=0x7f0200c1;
        public static int loading=0x7f0200c2;
        public static int loading_1=0x7f0200c3;
        public static int loading_2=0x7f0200c4;
        public static int loading_3=0x7f0200c5;
        public static int loading_4=0x7f0200c6;
        public static int loading_test=0x7f0200c7;
        public static int login_btn_selector=0x7f0200c8;
        public static int login_logo=0x7f0200c9;
        public static int logo=0x7f0200ca;
        public static int logo_about_as_=0x7f0200cb;
        public static int logo_douban=0x7f0200cc;
        public static int logo_dropbox=0x7f0200cd;
        public static int logo_email=0x7f0200ce;
        public static int logo_evernote=0x7f0200cf;
        public static int logo_facebook=0x7f0200d0;
        public static int logo_flickr=0x7f0200d1;
        public static int logo_foursquare=0x7f0200d2;
        public static int logo_googleplus=0x7f0200d3;
        public static int logo_instagram=0x7f0200d4;
        public static int logo_kaixin=0x7f0200d5;
        public static int logo_linkedin=0x7f0200d6;
        public static int logo_mingdao=0x7f0200d7;
        public static int logo_neteasemicroblog=0x7f0200d8;
        public static int logo_pinterest=0x7f0200d9;
        public static int logo_qq=0x7f0200da;
        public static int logo_qzone=0x7f0200db;
        public static int logo_renren=0x7f0200dc;
        public static int logo_shortmessage=0x7f0200dd;
        public static int logo_sinaweibo=0x7f0200de;
        public static int logo_sohumicroblog=0x7f0200df;
        public static int logo_sohusuishenkan=0x7f0200e0;
        public static int logo_tencentweibo=0x7f0200e1;
        public static int logo_tumblr=0x7f0200e2;
        public static int logo_twitter=0x7f0200e3;
        public static int logo_vkontakte=0x7f0200e4;
        public static int logo_wechat=0x7f0200e5;
        public static int logo_wechatfavorite=0x7f0200e6;
        public static int logo_wechatmoments=0x7f0200e7;
        public static int logo_yixin=0x7f0200e8;
        public static int logo_yixinmoments=0x7f0200e9;
        public static int logo_youdao=0x7f0200ea;
        public static int main_pager_bg=0x7f0200eb;
        public static int map_n=0x7f0200ec;
        public static int menu=0x7f0200ed;
        public static int msg_center_p=0x7f0200ee;
        public static int msg_centre=0x7f0200ef;
        public static int msg_centre_p=0x7f0200f0;
        public static int msg_edit=0x7f0200f1;
        public static int msg_tip_bg=0x7f0200f2;
        public static int msg_top_bg=0x7f0200f3;
        public static int my_help=0x7f0200f4;
        public static int my_location=0x7f0200f5;
        public static int off=0x7f0200f6;
        public static int offline=0x7f0200f7;
        public static int on=0x7f0200f8;
        public static int one_key_share=0x7f0200f9;
        public static int online_update=0x7f0200fa;
        public static int operate_guider=0x7f0200fb;
        public static int order=0x7f0200fc;
        public static int order_bg=0x7f0200fd;
        public static int page_p=0x7f0200fe;
        public static int pager_n=0x7f0200ff;
        public static int pai_liang=0x7f020100;
        public static int people_car_location=0x7f020101;
        public static int pi_pai=0x7f020102;
        public static int pin=0x7f020103;
        public static int ping_tai_bg=0x7f020104;
        public static int pointer=0x7f020105;
        public static int pointer2=0x7f020106;
        public static int pointer3=0x7f020107;
        public static int popup=0x7f020108;
        public static int progress_bg=0x7f020109;
        public static int psw_bg=0x7f02010a;
        public static int radio=0x7f02010b;
        public static int radio_sel=0x7f02010c;
        public static int rd1=0x7f02010d;
        public static int rd2=0x7f02010e;
        public static int record_bg=0x7f02010f;
        public static int record_bg2=0x7f020110;
        public static int reg_phone=0x7f020111;
        public static int remove_item=0x7f020112;
        public static int road_nomal=0x7f020113;
        public static int road_p=0x7f020114;
        public static int route_arrow_add=0x7f020115;
        public static int route_arrow_sub=0x7f020116;
        public static int route_infor=0x7f020117;
        public static int route_infor_p=0x7f020118;
        public static int route_time=0x7f020119;
        public static int sangedian=0x7f02011a;
        public static int satellite=0x7f02011b;
        public static int save=0x7f02011c;
        public static int sb_bg=0x7f02011d;
        public static int sb_slip_bubble=0x7f02011e;
        public static int sb_slip_img=0x7f02011f;
        public static int search_bar_edit_normal=0x7f020120;
        public static int search_bar_edit_pressed=0x7f020121;
        public static int search_bar_edit_selector=0x7f020122;
        public static int search_bar_icon_normal=0x7f020123;
        public static int search_map=0x7f020124;
        public static int select_alerm_tip=0x7f020125;
        public static int selector_btn_commit_help=0x7f020126;
        public static int selector_btn_help=0x7f020127;
        public static int selector_btn_login=0x7f020128;
        public static int selector_btn_map=0x7f020129;
        public static int selector_cb_use_agreement=0x7f02012a;
        public static int selector_item_gv_main=0x7f02012b;
        public static int selector_item_setting=0x7f02012c;
        public static int selector_main_bg=0x7f02012d;
        public static int selector_map_type=0x7f02012e;
        public static int selector_pause_buttom_src=0x7f02012f;
        public static int selector_play_history=0x7f020130;
        public static int selector_playing_buttom_src=0x7f020131;
        public static int selector_progress_thumb=0x7f020132;
        public static int selector_rb_car_list_text_color=0x7f020133;
        public static int selector_rb_select_map=0x7f020134;
        public static int selector_rb_set_defence_text_color=0x7f020135;
        public static int selector_road_condition=0x7f020136;
        public static int selector_seek_bar_text_color=0x7f020137;
        public static int selector_select_alrm_class=0x7f020138;
        public static int selector_set_defence_bg=0x7f020139;
        public static int selector_share_bg=0x7f02013a;
        public static int selector_share_route=0x7f02013b;
        public static int selector_tg=0x7f02013c;
        public static int selector_tv_bg=0x7f02013d;
        public static int selectore_uer_register_text_color=0x7f02013e;
        public static int ser=0x7f02013f;
        public static int ser_pp=0x7f020140;
        public static int serach=0x7f020141;
        public static int set_defend_center=0x7f020142;
        public static int set_defend_off=0x7f020143;
        public static int set_defend_off_down=0x7f020144;
        public static int set_defend_off_up=0x7f020145;
        public static int set_defend_on=0x7f020146;
        public static int set_defend_on_down=0x7f020147;
        public static int set_defend_on_up=0x7f020148;
        public static int set_duan_oil_duan_dian_bg=0x7f020149;
        public static int set_fang_rg_bg1=0x7f02014a;
        public static int set_fang_rg_bg2=0x7f02014b;
        public static int set_oil=0x7f02014c;
        public static int setting=0x7f02014d;
        public static int setting2=0x7f02014e;
        public static int setting3=0x7f02014f;
        public static int setting4=0x7f020150;
        public static int setting5=0x7f020151;
        public static int setting6=0x7f020152;
        public static int setting7=0x7f020153;
        public static int setting8=0x7f020154;
        public static int shadow=0x7f020155;
        public static int shape_3_circle=0x7f020156;
        public static int shape_alerm_tip=0x7f020157;
        public static int shape_bg_car_num=0x7f020158;
        public static int shape_bg_pop_setting=0x7f020159;
        public static int shape_oval=0x7f02015a;
        public static int shape_oval_indicator=0x7f02015b;
        public static int shape_oval_indicator_selected=0x7f02015c;
        public static int shape_register_et=0x7f02015d;
        public static int shape_seekbar_thumb_p=0x7f02015e;
        public static int share_vp_back=0x7f02015f;
        public static int she_fang=0x7f020160;
        public static int she_fang_pp=0x7f020161;
        public static int shengyin=0x7f020162;
        public static int show_head_toast_bg=0x7f020163;
        public static int sidebar_background=0x7f020164;
        public static int slide_button_background=0x7f020165;
        public static int ssdk_auth_title_back=0x7f020166;
        public static int ssdk_back_arr=0x7f020167;
        public static int ssdk_logo=0x7f020168;
        public static int ssdk_oks_ptr_ptr=0x7f020169;
        public static int ssdk_oks_shake_to_share_back=0x7f02016a;
        public static int ssdk_oks_yaoyiyao=0x7f02016b;
        public static int ssdk_title_div=0x7f02016c;
        public static int start_record=0x7f02016d;
        public static int sub=0x7f02016e;
        public static int switch_background=0x7f02016f;
        public static int time_history=0x7f020170;
        public static int tip_alem=0x7f020171;
        public static int title_back=0x7f020172;
        public static int title_shadow=0x7f020173;
        public static int trace=0x7f020174;
        public static int trace_p=0x7f020175;
        public static int travel_car=0x7f020176;
        public static int tree_ec=0x7f020177;
        public static int tree_ex=0x7f020178;
        public static int trouble_free=0x7f020179;
        public static int unselect_alerm=0x7f02017a;
        public static int user_agrement=0x7f02017b;
        public static int warn_car=0x7f02017c;
        public static int warning=0x7f02017d;
        public static int wei_zhang=0x7f02017e;
        public static int wei_zhang_p=0x7f02017f;
        public static int wheel_bg=0x7f020180;
        public static int wheel_val=0x7f020181;
        public static int white_point=0x7f020182;
        public static int xing_cheng_manager=0x7f020183;
        public static int xing_cheng_manager_p=0x7f020184;
        public static int xing_hao=0x7f020185;
        public static int yi_jian_jianche=0x7f020186;
        public static int yi_jian_jianche_p=0x7f020187;
        public static int yu_y=0x7f020188;
        public static int yu_y_p=0x7f020189;
        public static int zhang_hao_bg=0x7f02018a;
        public static int zheng_duan=0x7f02018b;
        public static int zhou_bian=0x7f02018c;
    }

    public static final class id {
        public static int action_settings=0x7f0b0192;

        public static int ListView_act_function_setting=0x7f0b003e;

        public static int RadioGroup=0x7f0b008f;

        public static int SwipeDismissListView_child_alerm_center=0x7f0b00bf;

        public static int View_login=0x7f0b0093;

        public static int View_msg=0x7f0b000c;

        public static int View_online_update=0x7f0b0006;

        public static int View_operate_guider=0x7f0b000b;

        public static int alerm_tip_main=0x7f0b0139;

        public static int arrow=0x7f0b0109;

        public static int avg_speed=0x7f0b0157;

        public static int base_other_bottom=0x7f0b0017;

        public static int bmapView=0x7f0b0087;

        public static int bmapView_history_act=0x7f0b0061;

        public static int bottom=0x7f0b0000;

        public static int bottomPanel=0x7f0b0027;

        public static int bt_delete=0x7f0b0119;

        public static int btnRegCar=0x7f0b0102;

        public static int btn_Negative=0x7f0b00f4;

        public static int btn_Positive=0x7f0b00f5;

        public static int btn_add_date=0x7f0b0175;

        public static int btn_add_friends=0x7f0b0016;

        public static int btn_back_title=0x7f0b0010;

        public static int btn_back_title1=0x7f0b0011;

        public static int btn_car_keepfit=0x7f0b00a0;

        public static int btn_clean_route=0x7f0b00ab;

        public static int btn_commit=0x7f0b0052;

        public static int btn_delete=0x7f0b0140;

        public static int btn_delete_pop_manager_user=0x7f0b014d;

        public static int btn_detection=0x7f0b006f;

        public static int btn_edit=0x7f0b0014;

        public static int btn_gridview_item=0x7f0b0138;

        public static int btn_guider=0x7f0b005e;

        public static int btn_location_car_people=0x7f0b00ac;

        public static int btn_login=0x7f0b0098;

        public static int btn_modify_psw=0x7f0b0066;

        public static int btn_one_key=0x7f0b007c;

        public static int btn_order=0x7f0b0085;

        public static int btn_play=0x7f0b0055;

        public static int btn_re_detection=0x7f0b0072;

        public static int btn_register=0x7f0b008e;

        public static int btn_save=0x7f0b0015;

        public static int btn_seclect_time_history_act=0x7f0b005c;

        public static int btn_set_defence=0x7f0b00bc;

        public static int btn_set_oilPrice=0x7f0b00a6;

        public static int btn_sub_date=0x7f0b0174;

        public static int btn_zhi_nan_zhen=0x7f0b0107;

        public static int buttom_set_defence=0x7f0b00ae;

        public static int buttom_view=0x7f0b00ea;

        public static int catalog=0x7f0b0110;

        public static int cb_road_condition=0x7f0b00a9;

        public static int cb_satellite=0x7f0b00aa;

        public static int checked_tv=0x7f0b0116;

        public static int container_tip=0x7f0b013d;

        public static int container_view=0x7f0b0080;

        public static int container_viewPager=0x7f0b009c;

        public static int content=0x7f0b00c8;

        public static int day=0x7f0b00d7;

        public static int day_end=0x7f0b018c;

        public static int day_start=0x7f0b0187;

        public static int dialog=0x7f0b001c;

        public static int dialog_dismiss=0x7f0b00db;

        public static int draggable_grid_view_pager=0x7f0b00a7;

        public static int duan_oil_duan_dian_title_dialog=0x7f0b00f2;

        public static int emptyView=0x7f0b0040;

        public static int empty_layout=0x7f0b00f6;

        public static int empty_view=0x7f0b007d;

        public static int et_car_num=0x7f0b008b;

        public static int et_car_num_data=0x7f0b0032;

        public static int et_che_jia_hao=0x7f0b0035;

        public static int et_container=0x7f0b00f0;

        public static int et_device_id=0x7f0b008a;

        public static int et_fa_dong_ji=0x7f0b0037;

        public static int et_infor=0x7f0b0130;

        public static int et_infor2=0x7f0b0132;

        public static int et_name_data=0x7f0b0030;

        public static int et_new_psw=0x7f0b0064;

        public static int et_oil_price=0x7f0b00f1;

        public static int et_old_psw=0x7f0b0063;

        public static int et_order_people=0x7f0b0083;

        public static int et_phoe=0x7f0b0089;

        public static int et_psw=0x7f0b008c;

        public static int et_psw_duan_oil=0x7f0b00f3;

        public static int et_que_ren_psw=0x7f0b008d;

        public static int et_re_psw=0x7f0b0065;

        public static int et_service_lists=0x7f0b0095;

        public static int et_tel=0x7f0b0084;

        public static int et_user_name=0x7f0b0097;

        public static int expandListView=0x7f0b0076;

        public static int expandLv_act_aler_center=0x7f0b000d;

        public static int expandLv_act_order_list=0x7f0b007f;

        public static int expandLv_voice_tip_act=0x7f0b0086;

        public static int expendLv_car_keep_fit_act=0x7f0b0020;

        public static int explistView_function_act=0x7f0b003f;

        public static int explistView_msg_center_act=0x7f0b0069;

        public static int filter_edit=0x7f0b001a;

        public static int gesture_tip_right=0x7f0b0167;

        public static int gmapView=0x7f0b0106;

        public static int gmapView_history_act=0x7f0b0104;

        public static int grid_item_remove=0x7f0b0137;

        public static int guider_pager=0x7f0b005f;

        public static int gv_more=0x7f0b0068;

        public static int hide_item=0x7f0b015f;

        public static int history_view=0x7f0b0128;

        public static int hour=0x7f0b00d9;

        public static int hour_end=0x7f0b018d;

        public static int hour_start=0x7f0b0188;

        public static int id_tree=0x7f0b0026;

        public static int id_treenode_icon=0x7f0b0161;

        public static int id_treenode_label=0x7f0b0162;

        public static int img=0x7f0b0143;

        public static int imgArrow=0x7f0b010b;

        public static int imgLoading=0x7f0b0163;

        public static int img_arrow=0x7f0b00be;

        public static int img_arrow_msg_center=0x7f0b013c;

        public static int img_car_state=0x7f0b0111;

        public static int img_child=0x7f0b00c2;

        public static int img_container=0x7f0b001e;

        public static int img_default=0x7f0b00e1;

        public static int img_defend_state=0x7f0b0112;

        public static int img_detection=0x7f0b006d;

        public static int img_down=0x7f0b0146;

        public static int img_empty=0x7f0b0133;

        public static int img_er_wei_ma=0x7f0b007b;

        public static int img_group=0x7f0b0042;

        public static int img_group_msg_center=0x7f0b013a;

        public static int img_higher=0x7f0b00e3;

        public static int img_highest=0x7f0b00e5;

        public static int img_indicator_item_act_route_manager=0x7f0b0044;

        public static int img_indicator_item_alarm_center=0x7f0b013f;

        public static int img_item_car_test_act=0x7f0b011d;

        public static int img_item_lv_act_ser_provider=0x7f0b0147;

        public static int img_left_arrow=0x7f0b0009;

        public static int img_low=0x7f0b00df;

        public static int img_lowest=0x7f0b00dd;

        public static int img_obs_tip=0x7f0b010c;

        public static int img_re_detection=0x7f0b0071;

        public static int img_recond_flag=0x7f0b00d1;

        public static int img_select=0x7f0b0191;

        public static int img_setting=0x7f0b0007;

        public static int img_share=0x7f0b012e;

        public static int img_share_child=0x7f0b0125;

        public static int img_testing=0x7f0b006e;

        public static int img_user_list=0x7f0b0096;

        public static int img_vision_new=0x7f0b000a;

        public static int img_warn=0x7f0b0078;

        public static int indicator=0x7f0b005d;

        public static int item_tv_content_select_time_history_act=0x7f0b014b;

        public static int item_tv_service_name=0x7f0b015b;

        public static int iv0=0x7f0b002e;

        public static int iv1=0x7f0b0031;

        public static int iv6=0x7f0b0033;

        public static int iv7=0x7f0b0036;

        public static int iv8=0x7f0b0039;

        public static int iv9=0x7f0b003c;

        public static int iv_fort=0x7f0b0117;

        public static int iv_shakeImgDown=0x7f0b00ba;

        public static int iv_shakeImgUp=0x7f0b00b7;

        public static int iv_sudu=0x7f0b011a;

        public static int iv_time=0x7f0b011c;

        public static int left=0x7f0b0001;

        public static int line=0x7f0b00ef;

        public static int linkman=0x7f0b015d;

        public static int listView_act_get_service_provider=0x7f0b0045;

        public static int listView_basic_infor=0x7f0b0062;

        public static int listView_car_test=0x7f0b0024;

        public static int listView_pop=0x7f0b0170;

        public static int listView_route1=0x7f0b017c;

        public static int listView_route2=0x7f0b017d;

        public static int listView_route3=0x7f0b017e;

        public static int listView_route4=0x7f0b017f;

        public static int listView_select_car=0x7f0b001b;

        public static int listView_select_service=0x7f0b016e;

        public static int listView_select_service_register=0x7f0b0180;

        public static int listView_select_shake_sensitivity=0x7f0b00e9;

        public static int listView_select_time_histoty=0x7f0b00ed;

        public static int listView_setting=0x7f0b0182;

        public static int list_item=0x7f0b0142;

        public static int ll_left=0x7f0b009f;

        public static int ll_sel_car=0x7f0b0019;

        public static int ll_tree=0x7f0b0025;

        public static int llcollect=0x7f0b00f9;

        public static int lllogin=0x7f0b00f7;

        public static int load_more=0x7f0b00c0;

        public static int mapView=0x7f0b005b;

        public static int mapView_help=0x7f0b0047;

        public static int mapview=0x7f0b0108;

        public static int message=0x7f0b00c9;

        public static int min=0x7f0b00da;

        public static int min_end=0x7f0b018e;

        public static int min_start=0x7f0b0189;

        public static int month=0x7f0b00d6;

        public static int month_end=0x7f0b018b;

        public static int month_start=0x7f0b0186;

        public static int myLocation=0x7f0b0165;

        public static int my_progress_view=0x7f0b0021;

        public static int negative=0x7f0b0184;

        public static int negativeButton=0x7f0b00cb;

        public static int normal=0x7f0b0090;

        public static int oilView=0x7f0b001f;

        public static int panelContent=0x7f0b0028;

        public static int panelHandle=0x7f0b0029;

        public static int phone=0x7f0b015e;

        public static int play_view=0x7f0b0054;

        public static int popListViewSeting=0x7f0b016f;

        public static int popdown=0x7f0b00cf;

        public static int popinfo=0x7f0b00cd;

        public static int popleft=0x7f0b00cc;

        public static int popright=0x7f0b00d0;

        public static int position=0x7f0b0183;

        public static int positiveButton=0x7f0b00ca;

        public static int rb_all=0x7f0b002b;

        public static int rb_car_invisible=0x7f0b00b2;

        public static int rb_duan_oil_duan_dian=0x7f0b00b1;

        public static int rb_icon=0x7f0b0172;

        public static int rb_off=0x7f0b002d;

        public static int rb_on=0x7f0b002c;

        public static int rb_set_defence=0x7f0b00b0;

        public static int registercar_classno=0x7f0b00fd;

        public static int registercar_engineno=0x7f0b00fc;

        public static int registercar_platenumber=0x7f0b00fb;

        public static int registercar_registno=0x7f0b00fe;

        public static int rg=0x7f0b00af;

        public static int rg_onoff=0x7f0b002a;

        public static int right=0x7f0b0002;

        public static int rl_click=0x7f0b0135;

        public static int rl_longclick=0x7f0b0136;

        public static int rl_play=0x7f0b0060;

        public static int rootView=0x7f0b009b;

        public static int route_time_item=0x7f0b0152;

        public static int safetyPhone=0x7f0b0051;

        public static int seekBar_control=0x7f0b005a;

        public static int seekBar_control_view=0x7f0b0057;

        public static int seekBar_play=0x7f0b0056;

        public static int shakeImgDown=0x7f0b00b9;

        public static int shakeImgUp=0x7f0b00b6;

        public static int share_view=0x7f0b0124;

        public static int show_item=0x7f0b015c;

        public static int sidrbar=0x7f0b001d;

        public static int spMemi=0x7f0b00fa;

        public static int spbrands=0x7f0b0100;

        public static int spfactory=0x7f0b00ff;

        public static int statellite=0x7f0b0091;

        public static int tb_item_function_lv=0x7f0b0145;

        public static int textView1=0x7f0b0166;

        public static int textView2=0x7f0b0168;

        public static int textcache=0x7f0b00ce;

        public static int time=0x7f0b00d8;

        public static int timePicker1=0x7f0b00d4;

        public static int title=0x7f0b00c7;

        public static int top=0x7f0b0003;

        public static int top_view=0x7f0b0151;

        public static int traffice=0x7f0b0092;

        public static int tv_add=0x7f0b0059;

        public static int tv_alarm_Empty=0x7f0b000f;

        public static int tv_alarm_empty=0x7f0b0123;

        public static int tv_alarm_noEmpty=0x7f0b0121;

        public static int tv_alem_tip=0x7f0b013e;

        public static int tv_bao_yang_data=0x7f0b003d;

        public static int tv_cancel_dialog=0x7f0b00eb;

        public static int tv_car_device_name=0x7f0b011e;

        public static int tv_car_keep_fit=0x7f0b00a1;

        public static int tv_car_num=0x7f0b0013;

        public static int tv_car_num_list=0x7f0b0113;

        public static int tv_car_num_map=0x7f0b0169;

        public static int tv_car_state=0x7f0b006c;

        public static int tv_car_state_map=0x7f0b016b;

        public static int tv_child=0x7f0b00c3;

        public static int tv_child_content=0x7f0b00c4;

        public static int tv_child_msg_center_act=0x7f0b0160;

        public static int tv_content_setting=0x7f0b0008;

        public static int tv_data=0x7f0b012d;

        public static int tv_dection_tip=0x7f0b00e6;

        public static int tv_device_obs=0x7f0b011f;

        public static int tv_dialog=0x7f0b0103;

        public static int tv_distance_item_lv_act_ser_provider=0x7f0b014a;

        public static int tv_distance_map=0x7f0b016a;

        public static int tv_empty=0x7f0b0134;

        public static int tv_enable_or_expire=0x7f0b0114;

        public static int tv_find_psw=0x7f0b0099;

        public static int tv_fraction=0x7f0b007e;

        public static int tv_fraction_child=0x7f0b0126;

        public static int tv_friend_group=0x7f0b010a;

        public static int tv_goto_history_act=0x7f0b0129;

        public static int tv_goto_wei_xiu=0x7f0b0075;

        public static int tv_group=0x7f0b0043;

        public static int tv_group_msg_center=0x7f0b013b;

        public static int tv_group_name=0x7f0b00bd;

        public static int tv_history_test=0x7f0b007a;

        public static int tv_infor=0x7f0b0079;

        public static int tv_infor2=0x7f0b0131;

        public static int tv_is_need_car=0x7f0b004b;

        public static int tv_item_function_lv=0x7f0b0144;

        public static int tv_last_help_time=0x7f0b0049;

        public static int tv_line=0x7f0b012c;

        public static int tv_loaction_history=0x7f0b0053;

        public static int tv_load_more=0x7f0b00c1;

        public static int tv_loading_data=0x7f0b0164;

        public static int tv_loading_tip=0x7f0b015a;

        public static int tv_location_map=0x7f0b00a8;

        public static int tv_location_time=0x7f0b016d;

        public static int tv_logintype=0x7f0b0094;

        public static int tv_max_speed=0x7f0b0156;

        public static int tv_my_location=0x7f0b0046;

        public static int tv_nain_shen_data=0x7f0b003a;

        public static int tv_name=0x7f0b002f;

        public static int tv_obs=0x7f0b010e;

        public static int tv_obs_child=0x7f0b00c6;

        public static int tv_obs_classfy=0x7f0b010f;

        public static int tv_obs_classfy_child=0x7f0b00c5;

        public static int tv_obs_nums=0x7f0b010d;

        public static int tv_oil=0x7f0b0155;

        public static int tv_oil_c=0x7f0b00a4;

        public static int tv_oil_cost=0x7f0b00a5;

        public static int tv_oil_use=0x7f0b00a2;

        public static int tv_oil_use_station=0x7f0b00a3;

        public static int tv_order_time=0x7f0b0082;

        public static int tv_order_tpye=0x7f0b0081;

        public static int tv_pai_liang=0x7f0b0034;

        public static int tv_police_tel=0x7f0b004f;

        public static int tv_pop_setting=0x7f0b014e;

        public static int tv_pos_dialog=0x7f0b00ec;

        public static int tv_progress=0x7f0b0022;

        public static int tv_refresh_time=0x7f0b00ad;

        public static int tv_route=0x7f0b0154;

        public static int tv_route_time_item=0x7f0b0153;

        public static int tv_say_tip=0x7f0b00d2;

        public static int tv_select_service_register=0x7f0b0088;

        public static int tv_servece_provider_item_lv_act_ser_provider=0x7f0b0148;

        public static int tv_servece_provider_tel_item_lv_act_ser_provider=0x7f0b0149;

        public static int tv_service_provider_address_dialog=0x7f0b00e8;

        public static int tv_service_provider_dialog=0x7f0b00e7;

        public static int tv_service_provider_tel=0x7f0b004d;

        public static int tv_set_up_defence_notify=0x7f0b00b4;

        public static int tv_shakeImgDown=0x7f0b00bb;

        public static int tv_shakeImgUp=0x7f0b00b8;

        public static int tv_speed_add=0x7f0b0158;

        public static int tv_speed_sub=0x7f0b0159;

        public static int tv_state=0x7f0b0118;

        public static int tv_sub=0x7f0b0058;

        public static int tv_sudu=0x7f0b011b;

        public static int tv_sys_time_map=0x7f0b016c;

        public static int tv_test_is_completed=0x7f0b0023;

        public static int tv_testing_infor=0x7f0b0074;

        public static int tv_testing_project=0x7f0b0073;

        public static int tv_tile=0x7f0b00ee;

        public static int tv_time=0x7f0b0115;

        public static int tv_time_route=0x7f0b0176;

        public static int tv_title=0x7f0b012f;

        public static int tv_title_function=0x7f0b0012;

        public static int tv_total_moneny=0x7f0b017b;

        public static int tv_total_route=0x7f0b0177;

        public static int tv_total_time=0x7f0b0179;

        public static int tv_total_use_oil=0x7f0b0178;

        public static int tv_type=0x7f0b0141;

        public static int tv_user_name_pop_manager_user=0x7f0b014c;

        public static int tv_user_register=0x7f0b009a;

        public static int tv_vision=0x7f0b0004;

        public static int tv_vocie=0x7f0b018f;

        public static int tv_voice_type_child=0x7f0b0190;

        public static int tv_win=0x7f0b0127;

        public static int txtProductionDate=0x7f0b0101;

        public static int txtTitle=0x7f0b00f8;

        public static int update_progress=0x7f0b0181;

        public static int view=0x7f0b0041;

        public static int view2=0x7f0b012a;

        public static int view3=0x7f0b012b;

        public static int viewGroup=0x7f0b0067;

        public static int viewPager_main=0x7f0b009d;

        public static int view_alarm_Empty=0x7f0b000e;

        public static int view_alarm_empty=0x7f0b0122;

        public static int view_alarm_noEmpty=0x7f0b0120;

        public static int view_bao_yang=0x7f0b003b;

        public static int view_bgs=0x7f0b014f;

        public static int view_car_state=0x7f0b009e;

        public static int view_default=0x7f0b00e0;

        public static int view_detection=0x7f0b006b;

        public static int view_down_say=0x7f0b00d3;

        public static int view_higher=0x7f0b00e2;

        public static int view_highest=0x7f0b00e4;

        public static int view_is_need_car=0x7f0b004a;

        public static int view_item_route=0x7f0b0150;

        public static int view_last_help_time=0x7f0b0048;

        public static int view_line=0x7f0b0005;

        public static int view_low=0x7f0b00de;

        public static int view_lowest=0x7f0b00dc;

        public static int view_nian_shen=0x7f0b0038;

        public static int view_police_tel=0x7f0b004e;

        public static int view_re_detection=0x7f0b0070;

        public static int view_safetyPhone=0x7f0b0050;

        public static int view_service_provider_tel=0x7f0b004c;

        public static int view_set_defence=0x7f0b00b5;

        public static int view_set_defend=0x7f0b00b3;

        public static int view_set_oil=0x7f0b017a;

        public static int view_warn=0x7f0b0077;

        public static int viewpager_route=0x7f0b0173;

        public static int webView=0x7f0b0171;

        public static int webView_act_nearby_msg=0x7f0b006a;

        public static int webView_break_rules_query_act=0x7f0b0018;

        public static int webviewRelativeLayout=0x7f0b0105;

        public static int year=0x7f0b00d5;

        public static int year_end=0x7f0b018a;

        public static int year_start=0x7f0b0185;

    }

    public static final class layout {
        public static int act_about=0x7f030000;

        public static int act_aler_center=0x7f030001;

        public static int act_base=0x7f030002;

        public static int act_break_rules_query=0x7f030003;

        public static int act_car_group_list=0x7f030004;

        public static int act_car_info=0x7f030005;

        public static int act_car_list=0x7f030006;

        public static int act_car_test=0x7f030007;

        public static int act_car_tree_list=0x7f030008;

        public static int act_edit_basic_infor=0x7f030009;

        public static int act_funtion_setting=0x7f03000a;

        public static int act_funtion_show=0x7f03000b;

        public static int act_get_service_provider=0x7f03000c;

        public static int act_google_help=0x7f03000d;

        public static int act_google_history_trace=0x7f03000e;

        public static int act_guider=0x7f03000f;

        public static int act_help=0x7f030010;

        public static int act_help1=0x7f030011;

        public static int act_history_trace=0x7f030012;

        public static int act_modify_infor=0x7f030013;

        public static int act_modify_psw=0x7f030014;

        public static int act_more=0x7f030015;

        public static int act_msg_center=0x7f030016;

        public static int act_nearby_msg=0x7f030017;

        public static int act_on_key_test=0x7f030018;

        public static int act_one_key_share=0x7f030019;

        public static int act_order_list=0x7f03001a;

        public static int act_order_manager=0x7f03001b;

        public static int act_select_car=0x7f03001c;

        public static int act_set_alerm_tip_voise=0x7f03001d;

        public static int act_share_location=0x7f03001e;

        public static int act_user_register1=0x7f03001f;

        public static int activity_layers=0x7f030020;

        public static int activity_login=0x7f030021;

        public static int activity_main=0x7f030022;

        public static int activity_overlay=0x7f030023;

        public static int activity_set_up_defences=0x7f030024;

        public static int alerm_tip_voice_set_act=0x7f030025;

        public static int car_tip_group=0x7f030026;

        public static int child_alerm_center=0x7f030027;

        public static int child_car_infor=0x7f030028;

        public static int child_obs=0x7f030029;

        public static int custom_dialog_layout=0x7f03002a;

        public static int custom_text_view=0x7f03002b;

        public static int delete_dialog=0x7f03002c;

        public static int dialog_down_to_say=0x7f03002d;

        public static int dialog_select_year=0x7f03002e;

        public static int dialog_set_alarm_class=0x7f03002f;

        public static int dialog_stop_test=0x7f030030;

        public static int dialog_tel=0x7f030031;

        public static int dilaog_select_shake_sensitivity=0x7f030032;

        public static int dilaog_select_time_history_act=0x7f030033;

        public static int dilog_set_oil_price=0x7f030034;

        public static int duna_oil_duan_dian_dialog=0x7f030035;

        public static int empty_view_alerm=0x7f030036;

        public static int foot_alerm_center=0x7f030037;

        public static int fragment_registercar=0x7f030038;

        public static int gesture_tip_dialog=0x7f030039;

        public static int google_act_history_trace=0x7f03003a;

        public static int google_activity_overlay=0x7f03003b;

        public static int google_location=0x7f03003c;

        public static int group_car_infor=0x7f03003d;

        public static int group_friend_group=0x7f03003e;

        public static int group_obs=0x7f03003f;

        public static int guider1=0x7f030040;

        public static int guider1c=0x7f030041;

        public static int guider1t=0x7f030042;

        public static int guider2=0x7f030043;

        public static int guider2c=0x7f030044;

        public static int guider2t=0x7f030045;

        public static int guider3=0x7f030046;

        public static int guider3c=0x7f030047;

        public static int guider3t=0x7f030048;

        public static int guider4=0x7f030049;

        public static int guider4c=0x7f03004a;

        public static int guider4t=0x7f03004b;

        public static int item_car_list=0x7f03004c;

        public static int item_car_list1=0x7f03004d;

        public static int item_car_list5=0x7f03004e;

        public static int item_car_test_lv=0x7f03004f;

        public static int item_child_alarm_center_act=0x7f030050;

        public static int item_child_expand_lv_act_route_manage=0x7f030051;

        public static int item_edit_basic_infor=0x7f030052;

        public static int item_empty_data=0x7f030053;

        public static int item_gridview_main=0x7f030054;

        public static int item_group_msg_center=0x7f030055;

        public static int item_gruop_expand_lv_act_alarm_center=0x7f030056;

        public static int item_gruop_expand_lv_act_route_manager=0x7f030057;

        public static int item_lv_child__alem=0x7f030058;

        public static int item_lv_function_act=0x7f030059;

        public static int item_lv_get_ser_provider=0x7f03005a;

        public static int item_lv_selector_time_history_act=0x7f03005b;

        public static int item_order_list=0x7f03005c;

        public static int item_pop_manage_user=0x7f03005d;

        public static int item_pop_setting=0x7f03005e;

        public static int item_pop_setting2=0x7f03005f;

        public static int item_route=0x7f030060;

        public static int item_route_empty=0x7f030061;

        public static int item_select_service=0x7f030062;

        public static int item_slipe_lv_alerm=0x7f030063;

        public static int item_system_setting=0x7f030064;

        public static int items=0x7f030065;

        public static int itemt_child_msg_center=0x7f030066;

        public static int list_item=0x7f030067;

        public static int listview_item=0x7f030068;

        public static int loading=0x7f030069;

        public static int loading_data=0x7f03006a;

        public static int locationnetwork_activity=0x7f03006b;

        public static int main_dialog_tip=0x7f03006c;

        public static int pop_history_map=0x7f03006d;

        public static int pop_select_service_login_act=0x7f03006e;

        public static int pop_setting_main=0x7f03006f;

        public static int pop_show_user=0x7f030070;

        public static int refresh_view=0x7f030071;

        public static int repair_obd_act=0x7f030072;

        public static int residemenu_item=0x7f030073;

        public static int route_dialog_tip=0x7f030074;

        public static int route_manager_act=0x7f030075;

        public static int route_pager1=0x7f030076;

        public static int route_pager2=0x7f030077;

        public static int route_pager3=0x7f030078;

        public static int route_pager4=0x7f030079;

        public static int select_service_lv_register_act=0x7f03007a;

        public static int softupdate_progress=0x7f03007b;

        public static int system_setting_act=0x7f03007c;

        public static int time_dialog_route=0x7f03007d;

        public static int time_picker_history_act=0x7f03007e;

        public static int timepicker=0x7f03007f;

        public static int tip_dialog_setdefence=0x7f030080;

        public static int voic_tip_group=0x7f030081;

        public static int voice_set_child=0x7f030082;

        public static int window_location_people_car=0x7f030083;

        public static int window_map_search=0x7f030084;
    }

    public static final class menu {
        public static int main=0x7f0a0000;
    }

    public static final class raw {
        public static int cowbell=0x7f050000;
        public static int test=0x7f050001;

    }

    public static final class string {
        public static int about=0x7f060199;
        public static int acc_close=0x7f06019f;
        public static int action_settings=0x7f06003f;
        public static int add_friend=0x7f06023b;
        public static int agreement=0x7f060195;
        public static int alar_jiazaigengduo=0x7f060132;
        public static int alar_meiyoushuju=0x7f060134;
        public static int alar_zanwu=0x7f060133;
        public static int alarm_class=0x7f060197;
        public static int alarm_di=0x7f06013b;
        public static int alarm_gao=0x7f06013d;
        public static int alarm_jibie=0x7f060139;
        public static int alarm_moren=0x7f06013c;
        public static int alarm_zuidi=0x7f06013a;
        public static int alarm_zuigao=0x7f06013e;
        public static int alerm_center=0x7f060138;
        public static int alerm_center_empty=0x7f060175;
        public static int alerm_voice_empty=0x7f060174;
        public static int alm_qingkong=0x7f060131;
        public static int app_downloading=0x7f06002c;
        public static int app_name=0x7f06003e;
        public static int authentication=0x7f060208;
        public static int avg_speed=0x7f0601b8;
        public static int bofangover=0x7f0600bc;
        public static int boundedByOther=0x7f060210;
        public static int broadCast_speed_kuai=0x7f0600bf;
        public static int broadCast_speed_man=0x7f0600be;
        public static int call_dingwei=0x7f0600a9;
        public static int call_shijian=0x7f0600a8;
        public static int call_sudu=0x7f0600a7;
        public static int cancel=0x7f06002f;
        public static int cancel_set_defend_tip=0x7f0600f6;
        public static int cannotAddDevice=0x7f060209;
        public static int car_agel=0x7f060156;
        public static int car_cost_oil_num=0x7f060155;
        public static int car_data_time=0x7f060194;
        public static int car_dianYa=0x7f060158;
        public static int car_fraction=0x7f060142;
        public static int car_infor=0x7f060153;
        public static int car_jiancewancheng=0x7f0600e3;
        public static int car_jie_qi_location=0x7f060159;
        public static int car_km=0x7f06015a;
        public static int car_miaohoushuaxin=0x7f060090;
        public static int car_obs_time=0x7f060154;
        public static int car_tem=0x7f060157;
        public static int car_zhengzaijiance=0x7f0600e2;
        public static int cent_baoxianzixun=0x7f060126;
        public static int cent_baoxiuriqi=0x7f060127;
        public static int cent_baoyangriqi=0x7f060124;
        public static int cent_cheliangbaoyang=0x7f060123;
        public static int cent_nianshengriqi=0x7f060128;
        public static int cent_weiquandianhua=0x7f060125;
        public static int chooseTime=0x7f060217;
        public static int ck_jiankan=0x7f060141;
        public static int ck_shuiwen=0x7f06013f;
        public static int ck_youhao=0x7f060140;
        public static int click_select=0x7f0601af;
        public static int commiting_data=0x7f060112;
        public static int cont_baojingzhongxin=0x7f0600e8;
        public static int cont_chefangchenggong=0x7f0600ef;
        public static int cont_chefangshibai=0x7f0600f0;
        public static int cont_cheliangyinshen=0x7f0600e6;
        public static int cont_cheliangyinshenhou=0x7f0600f4;
        public static int cont_huifuyoudian=0x7f0600ec;
        public static int cont_shebeimima=0x7f0600ea;
        public static int cont_shefangchenggong=0x7f0600ee;
        public static int cont_shefanggongneng=0x7f0600e4;
        public static int cont_shefangkongzhi=0x7f0600e5;
        public static int cont_shefangshibai=0x7f0600ed;
        public static int cont_shurushebeimima=0x7f0600eb;
        public static int cont_yinshenhou=0x7f0600f3;
        public static int delete_shi_bai=0x7f060137;
        public static int delete_success=0x7f060136;
        public static int deviceExist=0x7f06020c;
        public static int deviceInfoErr=0x7f06020a;
        public static int device_is_ignition=0x7f0601a0;
        public static int device_offline_tip=0x7f0601a2;
        public static int device_outLine=0x7f06019d;
        public static int donotActiveSubUserDevice=0x7f06020d;
        public static int douban=0x7f060018;
        public static int download_faield=0x7f06002b;
        public static int dropbox=0x7f060022;
        public static int duan_oil_duan_dian=0x7f0600e9;
        public static int email=0x7f060013;
        public static int emp_speed_add=0x7f0601b9;
        public static int emp_speed_sub=0x7f0601ba;
        public static int endTime_empty=0x7f0600c1;
        public static int evernote=0x7f06001a;
        public static int exit=0x7f06018f;
        public static int exit_tip=0x7f060041;
        public static int facebook=0x7f06000f;
        public static int failed_to_start_incentive_page=0x7f06002a;
        public static int finish=0x7f060030;
        public static int flickr=0x7f060020;
        public static int foursquare=0x7f06001d;
        public static int fx_chelianw=0x7f0600cc;
        public static int fx_dongbeixiang=0x7f060096;
        public static int fx_dongbeixiangpianbei=0x7f060095;
        public static int fx_dongbeixiangpiandong=0x7f060097;
        public static int fx_dongnanxiang=0x7f06009b;
        public static int fx_dongnanxiangpiandong=0x7f06009a;
        public static int fx_dongnanxiangpiannan=0x7f06009c;
        public static int fx_dongxiang=0x7f060099;
        public static int fx_fen=0x7f0600ca;
        public static int fx_isxiazailab=0x7f060167;
        public static int fx_jiashileipingfen=0x7f0600cd;
        public static int fx_nanxiang=0x7f06009e;
        public static int fx_saomiaoapp=0x7f060166;
        public static int fx_xiaoshi=0x7f0600cb;
        public static int fx_xibeixiang=0x7f0600a5;
        public static int fx_xibeixiangpianbei=0x7f0600a6;
        public static int fx_xibeixiangpianxi=0x7f0600a4;
        public static int fx_xinanxiang=0x7f0600a0;
        public static int fx_xinanxiangpiannan=0x7f06009f;
        public static int fx_xinanxiangpianxi=0x7f0600a1;
        public static int fx_xixiang=0x7f0600a3;
        public static int fx_zhengbei=0x7f060094;
        public static int fx_zhengbeixiang=0x7f060093;
        public static int fx_zhengdongxiang=0x7f060098;
        public static int fx_zhengnanxiang=0x7f06009d;
        public static int fx_zhengxixiang=0x7f0600a2;
        public static int gestrue_tip=0x7f060198;
        public static int get_state=0x7f0600f7;
        public static int getting_device_state=0x7f0601a3;
        public static int gl_jiazai=0x7f060180;
        public static int gonnengshezhi=0x7f060161;
        public static int google_plus_client_inavailable=0x7f060004;
        public static int googleplus=0x7f06001c;
        public static int guiji_end=0x7f0600b6;
        public static int guiji_jintian=0x7f0600b9;
        public static int guiji_qiantian=0x7f0600ba;
        public static int guiji_qingxuanzeshijian=0x7f0600b4;
        public static int guiji_start=0x7f0600b5;
        public static int guiji_yixiaoshiqian=0x7f0600bb;
        public static int guiji_zidingyi=0x7f0600b7;
        public static int guiji_zuotian=0x7f0600b8;
        public static int hello_world=0x7f060040;
        public static int help_baoxiangongsi=0x7f060117;
        public static int help_fuwushangdianhua=0x7f060115;
        public static int help_jiaojingdianhua=0x7f060116;
        public static int help_shifoupaiche=0x7f060114;
        public static int help_tijiaochenggong=0x7f06011b;
        public static int help_tijiaofuwushang=0x7f06011d;
        public static int help_tijiaoshibai=0x7f06011c;
        public static int help_weipaiche=0x7f060119;
        public static int help_yipaiche=0x7f060118;
        public static int help_zanwudianhua=0x7f06011a;
        public static int help_zuijinjiuyuanshijian=0x7f060113;
        public static int history_title=0x7f0600bd;
        public static int home_baojingliebiao=0x7f060076;
        public static int home_caridisnil=0x7f060088;
        public static int home_chekuangyanghu=0x7f060089;
        public static int home_chekuangyanghu1=0x7f06008a;
        public static int home_cheliangguanli=0x7f060072;
        public static int home_cheliangweizhi=0x7f060080;
        public static int home_cheyoufuwu=0x7f060079;
        public static int home_dalacishu=0x7f06007b;
        public static int home_fanhui=0x7f06007f;
        public static int home_fen=0x7f060077;
        public static int home_gongnengxianshi=0x7f06008f;
        public static int home_jiuyuan=0x7f06007d;
        public static int home_lishiguiji=0x7f060081;
        public static int home_peizhichenggong=0x7f06008d;
        public static int home_peizhishibai=0x7f06008e;
        public static int home_pleaseyoujia=0x7f06008c;
        public static int home_queding=0x7f060043;
        public static int home_quxiao=0x7f060044;
        public static int home_shefangkongzhi=0x7f060073;
        public static int home_sheng=0x7f060085;
        public static int home_shengyuan=0x7f060086;
        public static int home_weizhangchaxun=0x7f060083;
        public static int home_xichecishu=0x7f060078;
        public static int home_xingchengguanli=0x7f060082;
        public static int home_xinxizhongxin=0x7f060075;
        public static int home_xncomm=0x7f06008b;
        public static int home_yijianjiance=0x7f060084;
        public static int home_youjiapeizhi=0x7f06007a;
        public static int home_yuan=0x7f060087;
        public static int home_yuyueguanli=0x7f06007c;
        public static int home_zhoubianfuwudaohang=0x7f06007e;
        public static int home_zhoubianxinxi=0x7f060074;
        public static int hui_fang=0x7f0601bd;
        public static int i_know=0x7f0601f0;
        public static int in=0x7f060193;
        public static int incentive_title=0x7f060029;
        public static int instagram=0x7f060024;
        public static int instagram_client_inavailable=0x7f060007;
        public static int insurance_maturity=0x7f060218;
        public static int is_changqi=0x7f060149;
        public static int is_fadongjiwendu=0x7f060145;
        public static int is_fuhejishu=0x7f06014c;
        public static int is_huangjingshidu=0x7f06014b;
        public static int is_huangjingwendu=0x7f06014a;
        public static int is_jiasutaban=0x7f060151;
        public static int is_jieqimenjueduiweizhi=0x7f06014d;
        public static int is_jinqi=0x7f060148;
        public static int is_kongqiliuliang=0x7f060146;
        public static int is_kongqiwendu=0x7f060147;
        public static int is_leijiayouhao=0x7f060150;
        public static int is_qigangdianhuo=0x7f06014e;
        public static int is_shunjianyouhao=0x7f06014f;
        public static int is_sudu=0x7f060143;
        public static int is_youbiao=0x7f060152;
        public static int is_zhuansu=0x7f060144;
        public static int isaddress=0x7f060182;
        public static int istype=0x7f060181;
        public static int jia_che_xi_guang=0x7f0600e1;
        public static int kaixin=0x7f060012;
        public static int linkedin=0x7f06001b;
        public static int list_boda=0x7f060121;
        public static int list_friends=0x7f060038;
        public static int list_fujin=0x7f06011f;
        public static int list_gongli=0x7f060120;
        public static int list_juli=0x7f06017f;
        public static int list_zanwu=0x7f06011e;
        public static int loaction=0x7f060092;
        public static int load_shi_ban=0x7f06018b;
        public static int loading=0x7f0601bb;
        public static int loading_Data_shi_ban=0x7f060191;
        public static int loading_tip_login=0x7f06018d;
        public static int loc_jiebang=0x7f0600b0;
        public static int loc_jinzhi=0x7f0600af;
        public static int loc_lixian=0x7f0600ae;
        public static int loc_quxiao=0x7f0600b1;
        public static int loc_weiqiyong=0x7f0600b2;
        public static int loc_yidaoqi=0x7f0600b3;
        public static int log_get_service_shi_bai=0x7f06004f;
        public static int log_login=0x7f06004b;
        public static int log_logining=0x7f06004a;
        public static int log_loigincose=0x7f06004e;
        public static int log_pwd=0x7f060049;
        public static int log_pwdnil=0x7f06004d;
        public static int log_selpwd=0x7f060045;
        public static int log_selserver=0x7f060047;
        public static int log_shiyong=0x7f060050;
        public static int log_user=0x7f060048;
        public static int log_usernil=0x7f06004c;
        public static int log_userreg=0x7f060046;
        public static int lookhis=0x7f0601ae;
        public static int ly_anzhushuohua=0x7f06016f;
        public static int ly_luyin=0x7f06016d;
        public static int ly_shiting=0x7f06016e;
        public static int ly_songkaijieshu=0x7f060170;
        public static int ly_zhuangtai=0x7f060168;
        public static int macidPassWordErr=0x7f060211;
        public static int main_bianji=0x7f060065;
        public static int main_cheliangliebiao=0x7f060069;
        public static int main_chepaihao=0x7f060064;
        public static int main_fou=0x7f06006d;
        public static int main_gengxin=0x7f06006b;
        public static int main_jibenxinxi=0x7f06006a;
        public static int main_qiehuanyonghu=0x7f06015e;
        public static int main_setting=0x7f060067;
        public static int main_shi=0x7f06006c;
        public static int main_tianjia=0x7f0601d3;
        public static int main_tishiy=0x7f06015d;
        public static int main_tongzhishezhi=0x7f060160;
        public static int main_tuichudenglu=0x7f06015f;
        public static int main_xiugaimima=0x7f06015b;
        public static int main_yijianfenx=0x7f06015c;
        public static int map_huoquweizhi=0x7f060091;
        public static int max_speed=0x7f0601b7;
        public static int mi=0x7f060122;
        public static int mingdao=0x7f060027;
        public static int mingdao_share_content=0x7f06002d;
        public static int mobilePhoneFormatDoesNotSupport=0x7f060234;
        public static int more=0x7f0601e8;
        public static int msg_empty=0x7f06017b;
        public static int msg_tip_dialog=0x7f060190;
        public static int multi_share=0x7f060034;
        public static int neteasemicroblog=0x7f060017;
        public static int network_anomaly=0x7f0601e6;
        public static int network_disable=0x7f06018e;
        public static int new_vision=0x7f06019c;
        public static int next_guider=0x7f060192;
        public static int no_data=0x7f0601bc;
        public static int no_longer_tip=0x7f0601f2;
        public static int no_obd=0x7f0601a6;
        public static int no_permission=0x7f060236;
        public static int no_trace=0x7f0600c2;
        public static int notExistMacid=0x7f060213;
        public static int notExistSortId=0x7f060214;
        public static int notRegisterCannotUnbound=0x7f06020f;
        public static int notification_access=0x7f0601dd;
        public static int obd=0x7f0601a5;
        public static int obd_outLine=0x7f06019e;
        public static int oil_use=0x7f0601b5;
        public static int one_time=0x7f060135;
        public static int online_update_str=0x7f06019b;
        public static int operate_guider_str=0x7f06019a;
        public static int pinterest=0x7f06001f;
        public static int pinterest_client_inavailable=0x7f060006;
        public static int please_note=0x7f0601ed;
        public static int please_set_the_notification_read_permissions=0x7f0601dc;
        public static int pull_to_refresh=0x7f06003a;
        public static int qq=0x7f06001e;
        public static int qq_client_inavailable=0x7f060005;
        public static int qzone=0x7f06000b;
        public static int re_test=0x7f0601aa;
        public static int record_fail=0x7f060173;
        public static int record_success=0x7f060172;
        public static int record_tip=0x7f060171;
        public static int refreshing=0x7f06003c;
        public static int reg_aginpwd=0x7f060056;
        public static int reg_carid=0x7f060054;
        public static int reg_caridnil=0x7f06005d;
        public static int reg_chejia=0x7f0601c9;
        public static int reg_chepai=0x7f0601c8;
        public static int reg_closeZC=0x7f060058;
        public static int reg_fadong=0x7f0601ca;
        public static int reg_fuwuqinil=0x7f060059;
        public static int reg_micid=0x7f060053;
        public static int reg_micidnil=0x7f06005c;
        public static int reg_password=0x7f060055;
        public static int reg_phoneformat=0x7f06005b;
        public static int reg_phonenil=0x7f06005a;
        public static int reg_pwdisno=0x7f060061;
        public static int reg_pwdisno1=0x7f060060;
        public static int reg_pwdnil=0x7f06005e;
        public static int reg_queren=0x7f060057;
        public static int reg_querenpwd=0x7f06005f;
        public static int reg_selserver=0x7f060051;
        public static int reg_tel=0x7f060052;
        public static int reg_tow_psw_same=0x7f0601c7;
        public static int register_cancle=0x7f060063;
        public static int register_shi_bai=0x7f060062;
        public static int registeredMacid=0x7f060216;
        public static int release_to_refresh=0x7f06003b;
        public static int renren=0x7f060011;
        public static int repeatAuthorizedUserName=0x7f060231;
        public static int repeatPassword=0x7f060215;
        public static int repeatUserName=0x7f060212;
        public static int route=0x7f0601b4;
        public static int select_car=0x7f06017d;
        public static int select_date=0x7f060106;
        public static int select_enddate=0x7f060108;
        public static int select_one_plat_at_least=0x7f060037;
        public static int select_startdate=0x7f060107;
        public static int select_yu_yi_time_empty=0x7f06010f;
        public static int send_msg=0x7f06017c;
        public static int set_defend_tip=0x7f0600f5;
        public static int set_shi_bai=0x7f0600f1;
        public static int set_sucess=0x7f0600f2;
        public static int shake2share=0x7f06003d;
        public static int shake_choose=0x7f0600c5;
        public static int shake_high=0x7f0600c9;
        public static int shake_low=0x7f0600c7;
        public static int shake_middle=0x7f0600c8;
        public static int shake_no_open=0x7f0600c6;
        public static int share=0x7f060033;
        public static int share_canceled=0x7f060036;
        public static int share_completed=0x7f060035;
        public static int share_failed=0x7f060039;
        public static int share_to=0x7f060032;
        public static int share_to_mingdao=0x7f06002e;
        public static int share_to_qzone=0x7f060028;
        public static int sharing=0x7f060031;
        public static int shortmessage=0x7f060014;
        public static int simErr=0x7f06020b;
        public static int sinaweibo=0x7f060009;
        public static int slide_true_pager=0x7f0601b0;
        public static int soft_range=0x7f06018a;
        public static int soft_update_later=0x7f060070;
        public static int soft_update_no=0x7f06006e;
        public static int soft_update_title=0x7f06006f;
        public static int soft_updating=0x7f060071;
        public static int sohumicroblog=0x7f060015;
        public static int sohusuishenkan=0x7f060016;
        public static int speed=0x7f0600c4;
        public static int st_chaosucishu=0x7f0600db;
        public static int st_ci=0x7f0600df;
        public static int st_guijihuifang=0x7f0600d5;
        public static int st_jiashixiguan=0x7f0600d4;
        public static int st_jinjijiasu=0x7f0600dd;
        public static int st_jinjishache=0x7f0600dc;
        public static int st_pingjunsudu=0x7f0600da;
        public static int st_pingjunyouhao=0x7f0600d8;
        public static int st_xingshijuli=0x7f0600d6;
        public static int st_zanwu=0x7f0600e0;
        public static int st_zongjiyouhao=0x7f0600d7;
        public static int st_zuigaoshuiwen=0x7f0600de;
        public static int st_zuigaosudu=0x7f0600d9;
        public static int startTime_empty=0x7f0600c0;
        public static int start_broadCast_trace=0x7f0600c3;
        public static int state1=0x7f0600aa;
        public static int state2=0x7f0600ab;
        public static int state3=0x7f0600ac;
        public static int state4=0x7f0600ad;
        public static int stop_test_tip=0x7f0601a4;
        public static int str_Instruction_not_supported=0x7f06022d;
        public static int str_account_login=0x7f06023a;
        public static int str_add_content=0x7f0601fd;
        public static int str_all=0x7f060204;
        public static int str_authorization_expired=0x7f060229;
        public static int str_cancel_register=0x7f0601e7;
        public static int str_carnum_exist=0x7f060237;
        public static int str_chao=0x7f06021c;
        public static int str_che_jia_hao=0x7f0601c2;
        public static int str_choose=0x7f0601ff;
        public static int str_com_send_fail=0x7f060223;
        public static int str_cont_content=0x7f0601f4;
        public static int str_cont_shefang_content=0x7f0601f3;
        public static int str_dao=0x7f06021b;
        public static int str_data_repeat=0x7f06022b;
        public static int str_default=0x7f060203;
        public static int str_defence_fail=0x7f0601fc;
        public static int str_devicenot=0x7f060224;
        public static int str_driving=0x7f060228;
        public static int str_expired=0x7f060226;
        public static int str_finish=0x7f0601f5;
        public static int str_franchisee_repeat=0x7f06022c;
        public static int str_get_fail=0x7f06022e;
        public static int str_health_num=0x7f0601cb;
        public static int str_huoqushujushibai=0x7f0601ce;
        public static int str_imei_login=0x7f060239;
        public static int str_input_imei=0x7f060238;
        public static int str_input_nickname=0x7f0601fe;
        public static int str_isNotEnabled=0x7f060207;
        public static int str_keyword=0x7f060202;
        public static int str_left=0x7f0601f6;
        public static int str_left_next=0x7f0601fa;
        public static int str_left_time=0x7f060227;
        public static int str_loc_content=0x7f0601f1;
        public static int str_longclick_tip=0x7f0601f8;
        public static int str_lukuang_off=0x7f0601d6;
        public static int str_lukuang_on=0x7f0601d5;
        public static int str_map_result=0x7f0601d9;
        public static int str_move=0x7f0601f7;
        public static int str_network_error=0x7f06021e;
        public static int str_nian_dai=0x7f0601c0;
        public static int str_no_data=0x7f0601c3;
        public static int str_no_device=0x7f060201;
        public static int str_nonsupport=0x7f060220;
        public static int str_not_open=0x7f0601da;
        public static int str_off=0x7f0601eb;
        public static int str_offline=0x7f060206;
        public static int str_on=0x7f0601ec;
        public static int str_online=0x7f060205;
        public static int str_op_fail=0x7f06021f;
        public static int str_pai_liang=0x7f0601c1;
        public static int str_pin_pai=0x7f0601be;
        public static int str_please_try_again=0x7f06022f;
        public static int str_pwd_error=0x7f060225;
        public static int str_right=0x7f0601f9;
        public static int str_save=0x7f0601e9;
        public static int str_select_era=0x7f0601c6;
        public static int str_select_pin_pai=0x7f0601c4;
        public static int str_select_xin_hao=0x7f0601c5;
        public static int str_send_comm=0x7f060200;
        public static int str_send_fail=0x7f06022a;
        public static int str_send_ok=0x7f060221;
        public static int str_server_guoqi=0x7f0601db;
        public static int str_shake_content=0x7f0601ee;
        public static int str_shake_sensitive=0x7f0601ef;
        public static int str_sheng=0x7f06021a;
        public static int str_shijiao=0x7f0601ea;
        public static int str_sousuoshibai=0x7f0601cd;
        public static int str_test_fail=0x7f0601cc;
        public static int str_user_leave=0x7f060222;
        public static int str_waitting=0x7f060230;
        public static int str_wei=0x7f06021d;
        public static int str_weixing_off=0x7f0601d8;
        public static int str_weixing_on=0x7f0601d7;
        public static int str_weizhi=0x7f0601d0;
        public static int str_xin_hao=0x7f0601bf;
        public static int str_xuanze=0x7f0601cf;
        public static int str_yaoyiyao=0x7f0601fb;
        public static int stro_biaozhunxing=0x7f0600d1;
        public static int stro_jibai=0x7f0600ce;
        public static int stro_jibai1=0x7f0600cf;
        public static int stro_jixianfeng=0x7f0600d0;
        public static int stro_manyangyang=0x7f0600d2;
        public static int stro_wenzhongxing=0x7f0600d3;
        public static int sz_banbenhao=0x7f06017a;
        public static int sz_qingshurufankuixinxi=0x7f060178;
        public static int sz_xiaobiaowenzi=0x7f060179;
        public static int sz_xinxifankui=0x7f060176;
        public static int sz_yonghuqiehuan=0x7f060177;
        public static int tencentweibo=0x7f06000a;
        public static int test_tip=0x7f0601a1;
        public static int testing_obs=0x7f0601a9;
        public static int testing_project=0x7f0601ab;
        public static int text_car_invisible=0x7f0600e7;
        public static int text_warning=0x7f0601ac;
        public static int text_warning_tip=0x7f0601ad;
        public static int the_annual_expired=0x7f060219;
        public static int total_money=0x7f0601b3;
        public static int total_oil=0x7f0601b2;
        public static int total_route=0x7f0601b1;
        public static int total_time=0x7f0601b6;
        public static int ts_gexing=0x7f06016b;
        public static int ts_moren=0x7f06016a;
        public static int ts_no=0x7f060169;
        public static int ts_zanwuluyin=0x7f06016c;
        public static int tumblr=0x7f060021;
        public static int twitter=0x7f060010;
        public static int ty_didian=0x7f06012c;
        public static int ty_didian1=0x7f0601e1;
        public static int ty_duandian=0x7f06012a;
        public static int ty_duandian1=0x7f0601df;
        public static int ty_gaosu=0x7f06012b;
        public static int ty_gaosu1=0x7f0601e0;
        public static int ty_obdguzhang=0x7f060130;
        public static int ty_obdguzhang1=0x7f0601e5;
        public static int ty_pijia=0x7f06012e;
        public static int ty_pijia1=0x7f0601e3;
        public static int ty_sos=0x7f060129;
        public static int ty_sos1=0x7f0601de;
        public static int ty_yidong=0x7f06012f;
        public static int ty_yidong1=0x7f0601e4;
        public static int ty_zhendong=0x7f06012d;
        public static int ty_zhendong1=0x7f0601e2;
        public static int up_agin=0x7f060165;
        public static int up_car_num=0x7f0601d4;
        public static int up_dev_num=0x7f0601d1;
        public static int up_psw=0x7f0601d2;
        public static int up_querenxiugai=0x7f060162;
        public static int up_new=0x7f060164;
        public static int up_old=0x7f060163;
        public static int userName_psw_erro=0x7f06018c;
        public static int userNotExist=0x7f06020e;
        public static int user_agreement=0x7f060196;
        public static int user_banbenhao=0x7f060188;
        public static int user_baoxiandaoqi=0x7f060185;
        public static int user_baoyangdaoqi=0x7f060186;
        public static int user_chenni=0x7f060183;
        public static int user_chepaihao=0x7f060184;
        public static int user_fadongjihao=0x7f060187;
        public static int user_shouji=0x7f060189;
        public static int username_or_pwd_error=0x7f060235;
        public static int verificationCodeError=0x7f060233;
        public static int verificationCodeFailure=0x7f060232;
        public static int vkontakte=0x7f060023;
        public static int watting_test=0x7f0601a8;
        public static int website=0x7f060001;
        public static int wechat=0x7f06000c;
        public static int wechat_client_inavailable=0x7f060003;
        public static int wechatfavorite=0x7f06000e;
        public static int wechatmoments=0x7f06000d;
        public static int weibo_oauth_regiseter=0x7f060000;
        public static int weibo_upload_content=0x7f060002;
        public static int xn_tishi=0x7f060042;
        public static int xn_wangluohuanman=0x7f06017e;
        public static int xn_xiugaichenggong=0x7f060066;
        public static int xn_xiugaishibai=0x7f060068;
        public static int y_y_weix_iu=0x7f0601a7;
        public static int yixin=0x7f060025;
        public static int yixin_client_inavailable=0x7f060008;
        public static int yixinmoments=0x7f060026;
        public static int youdao=0x7f060019;
        public static int yu_yi_people_empty=0x7f060110;
        public static int yu_yi_tel_empty=0x7f060111;
        public static int yy_changguibaoyang=0x7f0600f8;
        public static int yy_genggaitime=0x7f060103;
        public static int yy_ishuifuneirong=0x7f060109;
        public static int yy_islianxidianhua=0x7f06010a;
        public static int yy_islianxiren=0x7f06010b;
        public static int yy_list=0x7f060102;
        public static int yy_qitaxiangmu=0x7f0600fc;
        public static int yy_tijiaoyuyue=0x7f0600fd;
        public static int yy_weishouli=0x7f06010d;
        public static int yy_weixiuqiche=0x7f0600f9;
        public static int yy_xicheqingjie=0x7f0600fb;
        public static int yy_yishouli=0x7f06010c;
        public static int yy_yuyuepeosel=0x7f060100;
        public static int yy_yuyueshibai=0x7f060105;
        public static int yy_yychenggong=0x7f060104;
        public static int yy_yyleixingsel=0x7f0600fe;
        public static int yy_yytel=0x7f060101;
        public static int yy_yytimesel=0x7f0600ff;
        public static int yy_zanwu=0x7f06010e;
        public static int yy_zhuangshimeirong=0x7f0600fa;

    }

    public static final class style {
        public static int AppBaseTheme=0x7f080000;

        public static int AppTheme=0x7f080001;
        public static int mydialogstyle=0x7f080002;
        public static int mydialogstyle_history=0x7f080003;
        public static int mydialogstyle_shake=0x7f080004;
        public static int mydialogstyle_duan_oil=0x7f080005;
        public static int Dialog=0x7f080006;
        public static int chat_text_date_style=0x7f080007;
        public static int chat_content_date_style=0x7f080008;

        public static int chat_text_name_style=0x7f080009;
        public static int CustomDialog1=0x7f08000a;
        public static int CustomDialog=0x7f08000b;
        public static int test=0x7f08000c;
    }

    public static final class styleable {
        public static final int[] Panel={0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011};
        public static int Panel_animationDuration=0x00000000;
        public static int Panel_closedHandle=0x00000007;
        public static int Panel_content=0x00000003;
        public static int Panel_handle=0x00000002;
        public static int Panel_linearFlying=0x00000004;
        public static int Panel_openedHandle=0x00000006;
        public static int Panel_position=0x00000001;
        public static int Panel_weight=0x00000005;
        public static final int[] SlipButton={0x7f010007, 0x7f010008, 0x7f010009};
        public static int SlipButton_bg=0x00000000;
        public static int SlipButton_slipImg=0x00000001;
        public static int SlipButton_slipOn=0x00000002;
        public static final int[] progress_view={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006};
        public static int progress_view_large_circle_color=0x00000001;
        public static int progress_view_large_circle_r=0x00000000;
        public static int progress_view_max=0x00000005;
        public static int progress_view_progress=0x00000006;
        public static int progress_view_progress_color=0x00000004;
        public static int progress_view_small_circle_color=0x00000003;
        public static int progress_view_small_circle_r=0x00000002;
    }

}
