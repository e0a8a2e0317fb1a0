package com.android.nengjian.share;

public final class R {
	
	public static final class anim
	{
		public static final int umeng_socialize_fade_in = 2130968611;
		public static final int umeng_socialize_fade_out = 2130968612;
		public static final int umeng_socialize_shareboard_animation_in = 2130968613;
		public static final int umeng_socialize_shareboard_animation_out = 2130968614;
		public static final int umeng_socialize_slide_in_from_bottom = 2130968615;
		public static final int umeng_socialize_slide_out_from_bottom = 2130968616;
		
	}
	
	public static final class color
	{
		public static final int share_common_red_color = 2131427412;
		public static final int share_red_press_color = 2131427413;
		public static final int umeng_socialize_color_group = 2131427423;
		public static final int umeng_socialize_comments_bg = 2131427424;
		public static final int umeng_socialize_divider = 2131427425;
		public static final int umeng_socialize_edit_bg = 2131427426;
		public static final int umeng_socialize_grid_divider_line = 2131427427;
		public static final int umeng_socialize_list_item_bgcolor = 2131427428;
		public static final int umeng_socialize_list_item_textcolor = 2131427429;
		public static final int umeng_socialize_text_friends_list = 2131427430;
		public static final int umeng_socialize_text_share_content = 2131427431;
		public static final int umeng_socialize_text_time = 2131427432;
		public static final int umeng_socialize_text_title = 2131427433;
		public static final int umeng_socialize_text_ucenter = 2131427434;
		public static final int umeng_socialize_ucenter_bg = 2131427435;
		
	}	
	
	public static final class dimen
	{
		public static final int alphabet_size = 2131101794;
		public static final int umeng_socialize_pad_window_height = 2131101835;
		public static final int umeng_socialize_pad_window_width = 2131101836;
		
	}
	
    public static final class drawable
    {
        public static final int share_btn_commit_red_selector = 2130837686;
        public static final int share_iv_back_white = 2130837687;
        public static final int umeng_socialize_action_back = 2130837700;
        public static final int umeng_socialize_action_back_normal = 2130837701;
        public static final int umeng_socialize_action_back_selected = 2130837702;
        public static final int umeng_socialize_at_button = 2130837703;
        public static final int umeng_socialize_at_normal = 2130837704;
        public static final int umeng_socialize_at_selected = 2130837705;
        public static final int umeng_socialize_bind_bg = 2130837706;
        public static final int umeng_socialize_button_blue = 2130837707;
        public static final int umeng_socialize_button_grey = 2130837708;
        public static final int umeng_socialize_button_grey_blue = 2130837709;
        public static final int umeng_socialize_button_login = 2130837710;
        public static final int umeng_socialize_button_login_normal = 2130837711;
        public static final int umeng_socialize_button_login_pressed = 2130837712;
        public static final int umeng_socialize_button_red = 2130837713;
        public static final int umeng_socialize_button_red_blue = 2130837714;
        public static final int umeng_socialize_button_white = 2130837715;
        public static final int umeng_socialize_button_white_blue = 2130837716;
        public static final int umeng_socialize_default_avatar = 2130837717;
        public static final int umeng_socialize_douban_off = 2130837718;
        public static final int umeng_socialize_douban_on = 2130837719;
        public static final int umeng_socialize_facebook = 2130837720;
        public static final int umeng_socialize_fetch_image = 2130837721;
        public static final int umeng_socialize_follow_check = 2130837722;
        public static final int umeng_socialize_follow_off = 2130837723;
        public static final int umeng_socialize_follow_on = 2130837724;
        public static final int umeng_socialize_google = 2130837725;
        public static final int umeng_socialize_light_bar_bg = 2130837726;
        public static final int umeng_socialize_light_bar_bg_pad = 2130837727;
        public static final int umeng_socialize_location_ic = 2130837728;
        public static final int umeng_socialize_location_off = 2130837729;
        public static final int umeng_socialize_location_on = 2130837730;
        public static final int umeng_socialize_nav_bar_bg = 2130837731;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130837732;
        public static final int umeng_socialize_oauth_check = 2130837733;
        public static final int umeng_socialize_oauth_check_off = 2130837734;
        public static final int umeng_socialize_oauth_check_on = 2130837735;
        public static final int umeng_socialize_qq_off = 2130837736;
        public static final int umeng_socialize_qq_on = 2130837737;
        public static final int umeng_socialize_qzone_off = 2130837738;
        public static final int umeng_socialize_qzone_on = 2130837739;
        public static final int umeng_socialize_refersh = 2130837740;
        public static final int umeng_socialize_renren_off = 2130837741;
        public static final int umeng_socialize_renren_on = 2130837742;
        public static final int umeng_socialize_search_icon = 2130837743;
        public static final int umeng_socialize_shape_solid_black = 2130837744;
        public static final int umeng_socialize_shape_solid_grey = 2130837745;
        public static final int umeng_socialize_share_music = 2130837746;
        public static final int umeng_socialize_share_pic = 2130837747;
        public static final int umeng_socialize_share_to_button = 2130837748;
        public static final int umeng_socialize_share_transparent_corner = 2130837749;
        public static final int umeng_socialize_share_video = 2130837750;
        public static final int umeng_socialize_shareboard_item_background = 2130837751;
        public static final int umeng_socialize_sidebar_normal = 2130837752;
        public static final int umeng_socialize_sidebar_selected = 2130837753;
        public static final int umeng_socialize_sidebar_selector = 2130837754;
        public static final int umeng_socialize_sina_off = 2130837755;
        public static final int umeng_socialize_sina_on = 2130837756;
        public static final int umeng_socialize_title_back_bt = 2130837757;
        public static final int umeng_socialize_title_back_bt_normal = 2130837758;
        public static final int umeng_socialize_title_back_bt_selected = 2130837759;
        public static final int umeng_socialize_title_right_bt = 2130837760;
        public static final int umeng_socialize_title_right_bt_normal = 2130837761;
        public static final int umeng_socialize_title_right_bt_selected = 2130837762;
        public static final int umeng_socialize_title_tab_button_left = 2130837763;
        public static final int umeng_socialize_title_tab_button_right = 2130837764;
        public static final int umeng_socialize_title_tab_left_normal = 2130837765;
        public static final int umeng_socialize_title_tab_left_pressed = 2130837766;
        public static final int umeng_socialize_title_tab_right_normal = 2130837767;
        public static final int umeng_socialize_title_tab_right_pressed = 2130837768;
        public static final int umeng_socialize_twitter = 2130837769;
        public static final int umeng_socialize_tx_off = 2130837770;
        public static final int umeng_socialize_tx_on = 2130837771;
        public static final int umeng_socialize_wechat = 2130837772;
        public static final int umeng_socialize_wechat_gray = 2130837773;
        public static final int umeng_socialize_window_shadow_pad = 2130837774;
        public static final int umeng_socialize_wxcircle = 2130837775;
        public static final int umeng_socialize_wxcircle_gray = 2130837776;
        public static final int umeng_socialize_x_button = 2130837777;
    }
	
    public static final class id {
        public static final int header = 2131493448;
        public static final int listView = 2131493434;
        public static final int popwindow_mpb_cpbar = 2131493366;
        public static final int progress_bar_parent = 2131493458;
        public static final int search_text = 2131493433;
        public static final int section = 2131493431;
        public static final int share_activity_et = 2131493394;
        public static final int share_activity_layout = 2131493393;
        public static final int share_activity_pic = 2131493395;
        public static final int share_activity_submit = 2131493392;
        public static final int share_topbar_iv_back = 2131493390;
        public static final int share_topbar_tv_title = 2131493391;
        public static final int share_tv_text_count = 2131493396;
        public static final int slideBar = 2131493435;
        public static final int title = 2131492981;
        public static final int tv_qq = 2131493398;
        public static final int tv_share_qq = 2131493401;
        public static final int tv_share_sina = 2131493400;
        public static final int tv_share_weixin = 2131493402;
        public static final int tv_share_weixin_f = 2131493403;
        public static final int tv_sina = 2131493397;
        public static final int tv_weixin = 2131493399;
        public static final int umeng_socialize_alert_body = 2131493438;
        public static final int umeng_socialize_alert_button = 2131493440;
        public static final int umeng_socialize_alert_footer = 2131493439;
        public static final int umeng_socialize_avatar_imv = 2131493422;
        public static final int umeng_socialize_bind_cancel = 2131493447;
        public static final int umeng_socialize_bind_douban = 2131493445;
        public static final int umeng_socialize_bind_no_tip = 2131493446;
        public static final int umeng_socialize_bind_qzone = 2131493441;
        public static final int umeng_socialize_bind_renren = 2131493444;
        public static final int umeng_socialize_bind_sina = 2131493443;
        public static final int umeng_socialize_bind_tel = 2131493442;
        public static final int umeng_socialize_first_area = 2131493451;
        public static final int umeng_socialize_first_area_title = 2131493450;
        public static final int umeng_socialize_follow = 2131493456;
        public static final int umeng_socialize_follow_check = 2131493457;
        public static final int umeng_socialize_follow_layout = 2131493462;
        public static final int umeng_socialize_full_alert_dialog_divider = 2131493454;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 2131493424;
        public static final int umeng_socialize_full_alert_dialog_item_status = 2131493426;
        public static final int umeng_socialize_full_alert_dialog_item_text = 2131493425;
        public static final int umeng_socialize_line_serach = 2131493432;
        public static final int umeng_socialize_list_fds = 2131493419;
        public static final int umeng_socialize_list_fds_root = 2131493421;
        public static final int umeng_socialize_list_progress = 2131493420;
        public static final int umeng_socialize_list_recently_fds_root = 2131493418;
        public static final int umeng_socialize_location_ic = 2131493464;
        public static final int umeng_socialize_location_progressbar = 2131493465;
        public static final int umeng_socialize_platforms_lv = 2131493429;
        public static final int umeng_socialize_platforms_lv_second = 2131493430;
        public static final int umeng_socialize_progress = 2131493436;
        public static final int umeng_socialize_second_area = 2131493453;
        public static final int umeng_socialize_second_area_title = 2131493452;
        public static final int umeng_socialize_share_at = 2131493466;
        public static final int umeng_socialize_share_bottom_area = 2131493461;
        public static final int umeng_socialize_share_edittext = 2131493470;
        public static final int umeng_socialize_share_info = 2131493428;
        public static final int umeng_socialize_share_location = 2131493463;
        public static final int umeng_socialize_share_previewImg = 2131493467;
        public static final int umeng_socialize_share_previewImg_progressbar = 2131493469;
        public static final int umeng_socialize_share_previewImg_remove = 2131493468;
        public static final int umeng_socialize_share_root = 2131493459;
        public static final int umeng_socialize_share_titlebar = 2131493460;
        public static final int umeng_socialize_share_word_num = 2131493471;
        public static final int umeng_socialize_shareboard_image = 2131493472;
        public static final int umeng_socialize_shareboard_pltform_name = 2131493473;
        public static final int umeng_socialize_spinner_img = 2131493474;
        public static final int umeng_socialize_spinner_txt = 2131493475;
        public static final int umeng_socialize_switcher = 2131493417;
        public static final int umeng_socialize_text_view = 2131493423;
        public static final int umeng_socialize_tipinfo = 2131493437;
        public static final int umeng_socialize_title = 2131493427;
        public static final int umeng_socialize_title_bar_leftBt = 2131493476;
        public static final int umeng_socialize_title_bar_middleTv = 2131493477;
        public static final int umeng_socialize_title_bar_middle_tab = 2131493478;
        public static final int umeng_socialize_title_bar_rightBt = 2131493481;
        public static final int umeng_socialize_title_bar_rightBt_progress = 2131493482;
        public static final int umeng_socialize_title_middle_left = 2131493479;
        public static final int umeng_socialize_title_middle_right = 2131493480;
        public static final int umeng_socialize_titlebar = 2131493455;
        public static final int umeng_xp_ScrollView = 2131493449;
        public static final int webView = 2131493122; 
    }
    
    public static final class layout {
        public static final int share_activity_edit = 2130903168;
        public static final int share_activity_login = 2130903169;
        public static final int share_ppw_load = 2130903170;
        public static final int umeng_bak_at_list = 2130903177;
        public static final int umeng_bak_at_list_item = 2130903178;
        public static final int umeng_bak_platform_item_simple = 2130903179;
        public static final int umeng_bak_platform_selector_dialog = 2130903180;
        public static final int umeng_socialize_at_item = 2130903181;
        public static final int umeng_socialize_at_overlay = 2130903182;
        public static final int umeng_socialize_at_view = 2130903183;
        public static final int umeng_socialize_base_alert_dialog = 2130903184;
        public static final int umeng_socialize_base_alert_dialog_button = 2130903185;
        public static final int umeng_socialize_bind_select_dialog = 2130903186;
        public static final int umeng_socialize_composer_header = 2130903187;
        public static final int umeng_socialize_failed_load_page = 2130903188;
        public static final int umeng_socialize_full_alert_dialog = 2130903189;
        public static final int umeng_socialize_full_alert_dialog_item = 2130903190;
        public static final int umeng_socialize_full_curtain = 2130903191;
        public static final int umeng_socialize_oauth_dialog = 2130903192;
        public static final int umeng_socialize_post_share = 2130903193;
    	public static final int umeng_socialize_shareboard_item = 2130903194;
    	public static final int umeng_socialize_simple_spinner_item = 2130903195;
    	public static final int umeng_socialize_titile_bar = 2130903196;  
    }
    
    public static final class string {
        public static final int app_name = 2131165225;
        public static final int com_facebook_loading = 2131165231;
        public static final int pull_to_refresh_pull_label = 2131165282;
        public static final int pull_to_refresh_refreshing_label = 2131165283;
        public static final int pull_to_refresh_release_label = 2131165284;
        public static final int pull_to_refresh_tap_label = 2131165285;
        public static final int share_title_sina = 2131165292;
        public static final int share_title_tengxun = 2131165293;
        public static final int umeng_example_home_btn_plus = 2131165300;
        public static final int umeng_socialize_back = 2131165301;
        public static final int umeng_socialize_cancel_btn_str = 2131165302;
        public static final int umeng_socialize_comment = 2131165303;
        public static final int umeng_socialize_comment_detail = 2131165304;
        public static final int umeng_socialize_content_hint = 2131165305;
        public static final int umeng_socialize_friends = 2131165306;
        public static final int umeng_socialize_img_des = 2131165307;
        public static final int umeng_socialize_login = 2131165308;
        public static final int umeng_socialize_login_qq = 2131165309;
        public static final int umeng_socialize_msg_hor = 2131165310;
        public static final int umeng_socialize_msg_min = 2131165311;
        public static final int umeng_socialize_msg_sec = 2131165312;
        public static final int umeng_socialize_near_At = 2131165313;
        public static final int umeng_socialize_network_break_alert = 2131165314;
        public static final int umeng_socialize_send = 2131165315;
        public static final int umeng_socialize_send_btn_str = 2131165316;
        public static final int umeng_socialize_share = 2131165317;
        public static final int umeng_socialize_share_content = 2131165318;
        public static final int umeng_socialize_text_add_custom_platform = 2131165319;
        public static final int umeng_socialize_text_authorize = 2131165320;
        public static final int umeng_socialize_text_choose_account = 2131165321;
        public static final int umeng_socialize_text_comment_hint = 2131165322;
        public static final int umeng_socialize_text_douban_key = 2131165323;
        public static final int umeng_socialize_text_friend_list = 2131165324;
        public static final int umeng_socialize_text_loading_message = 2131165325;
        public static final int umeng_socialize_text_login_fail = 2131165326;
        public static final int umeng_socialize_text_qq_key = 2131165327;
        public static final int umeng_socialize_text_qq_zone_key = 2131165328;
        public static final int umeng_socialize_text_renren_key = 2131165329;
        public static final int umeng_socialize_text_sina_key = 2131165330;
        public static final int umeng_socialize_text_tencent_key = 2131165331;
        public static final int umeng_socialize_text_tencent_no_connection = 2131165332;
        public static final int umeng_socialize_text_tencent_no_install = 2131165333;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165334;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131165335;
        public static final int umeng_socialize_text_ucenter = 2131165336;
        public static final int umeng_socialize_text_unauthorize = 2131165337;
        public static final int umeng_socialize_text_visitor = 2131165338;
        public static final int umeng_socialize_text_waitting = 2131165339;
        public static final int umeng_socialize_text_waitting_message = 2131165340;
        public static final int umeng_socialize_text_waitting_qq = 2131165341;
        public static final int umeng_socialize_text_waitting_qzone = 2131165342;
        public static final int umeng_socialize_text_waitting_redirect = 2131165343;
        public static final int umeng_socialize_text_waitting_share = 2131165344;
        public static final int umeng_socialize_text_waitting_weixin = 2131165345;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131165346;
        public static final int umeng_socialize_text_waitting_yixin = 2131165347;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131165348;
        public static final int umeng_socialize_text_weixin_circle_key = 2131165349;
        public static final int umeng_socialize_text_weixin_key = 2131165350;
        public static final int umeng_socialize_tip_blacklist = 2131165351;
        public static final int umeng_socialize_tip_loginfailed = 2131165352;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131165353;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131165354;
    }
	
    public static final class style {
        public static final int AppBaseTheme = 2131230723;
        public static final int AppTheme = 2131230847;
        public static final int Theme_UMDefault = 2131230955;
        public static final int Theme_UMDialog = 2131230956;
        public static final int share_pw = 2131231034;
        public static final int umeng_socialize_action_bar_item_im = 2131231035;
        public static final int umeng_socialize_action_bar_item_tv = 2131231036;
        public static final int umeng_socialize_action_bar_itemlayout = 2131231037;
        public static final int umeng_socialize_dialog_anim_fade = 2131231038;
        public static final int umeng_socialize_dialog_animations = 2131231039;
        public static final int umeng_socialize_divider = 2131231040;
        public static final int umeng_socialize_edit_padding = 2131231041;
        public static final int umeng_socialize_list_item = 2131231042;
        public static final int umeng_socialize_popup_dialog = 2131231043;
        public static final int umeng_socialize_popup_dialog_anim = 2131231044;
        public static final int umeng_socialize_shareboard_animation = 2131231045;
    }
    
}
