package jp.co.ixrorio.hcsdk;

public final class R {
	public static final class xml {
		public static final int back_button = 0x7f050000;
		public static final int home_button = 0x7f050001;
		public static final int login_button = 0x7f050002;
		public static final int logout_button = 0x7f050003;
		public static final int refresh_button = 0x7f050004;
		public static final int stop_button = 0x7f050005;
		public static final int toucharea_button = 0x7f050006;
	}
	public static final class style {
		public static final int back_button = 0x7f090000;
		public static final int home_button = 0x7f090001;
		public static final int login_button = 0x7f090002;
		public static final int logout_button = 0x7f090003;
		public static final int refresh_button = 0x7f090004;
		public static final int stop_button = 0x7f090005;
		public static final int left_toucharea_button = 0x7f090006;
		public static final int right_toucharea_button = 0x7f090007;
		public static final int Theme_NoBackground = 0x7f090008;
	}
	public static final class string {
		public static final int app_name = 0x7f080000;
		public static final int close = 0x7f080001;
		public static final int yes = 0x7f080002;
		public static final int no = 0x7f080003;
		public static final int ok = 0x7f080004;
		public static final int cancel = 0x7f080005;
		public static final int ask_logout = 0x7f080006;
		public static final int run_logout = 0x7f080007;
		public static final int go_exit = 0x7f080008;
		public static final int go_launcher = 0x7f080009;
		public static final int ask_exit = 0x7f08000a;
		public static final int ask_launcher = 0x7f08000b;
		public static final int ask_market = 0x7f08000c;
		public static final int run_connect = 0x7f08000d;
        public static final int ask_cannotconnect = 0x7f08000e;
		public static final int ask_finstore = 0x7f08000f;
		public static final int ask_finnologin = 0x7f080010;
		public static final int ask_firstlogin = 0x7f080011;
		public static final int inf_comm = 0x7f080012;
		public static final int indicator_message = 0x7f080013;
		public static final int exit = 0x7f080014;
		public static final int ask_go_top = 0x7f080015;
	}
	public static final class raw {
		public static final int base64img = 0x7f060000;
		public static final int tc_folder_complete = 0x7f060001;
		public static final int tc_memento_icon = 0x7f060002;
	}
	public static final class layout {
		public static final int browser_view_content = 0x7f030000;
		public static final int browsergame = 0x7f030001;
		public static final int ixrorio_js_alert_dialog = 0x7f030002;
		public static final int ixrorio_js_prompt_dialog = 0x7f030003;
		public static final int ixrorio_logout = 0x7f030004;
		public static final int ixrorio_top = 0x7f030005;
		public static final int hg_splash = 0x7f030006;
		public static final int main = 0x7f030007;
	}
	public static final class id {
		public static final int title = 0x7f0b0001;
		public static final int webViewHeader = 0x7f0b0000;
		public static final int btnCloseBrowser = 0x7f0b0002;
		public static final int btnBack = 0x7f0b0003;
		public static final int rightButtons = 0x7f0b0004;
		public static final int btnRefresh = 0x7f0b0005;
		public static final int btnStop = 0x7f0b0006;
		public static final int webView = 0x7f0b0007;
		public static final int progressBar = 0x7f0b0008;
		public static final int browser_frame = 0x7f0b0009;
		public static final int message = 0x7f0b000a;
		public static final int input = 0x7f0b000b;
		public static final int ixrorioTop = 0x7f0b000c;
		public static final int ixrorioUI = 0x7f0b000d;
		public static final int ixrorioDummyHead = 0x7f0b000e;
		public static final int ixrorioWebTop = 0x7f0b000f;
		public static final int loginWebView = 0x7f0b0010;
		public static final int hgErrShutter = 0x7f0b0011;
		public static final int ixrorioHead = 0x7f0b0012;
		public static final int hangmark = 0x7f0b0013;
		public static final int ixrorioHeadAlphaPrint = 0x7f0b0014;
		public static final int SdkNamePrint = 0x7f0b0015;
		public static final int SdkVersionPrint = 0x7f0b0016;
		public static final int leftWidgets = 0x7f0b0017;
		public static final int homeButton = 0x7f0b0018;
		public static final int backButton = 0x7f0b0019;
		public static final int left_button = 0x7f0b001a;
		public static final int rightWidgets = 0x7f0b001b;
		public static final int autoLogin = 0x7f0b001c;
		public static final int login = 0x7f0b001d;
		public static final int loginButton = 0x7f0b001e;
		public static final int memberID2 = 0x7f0b001f;
		public static final int logout = 0x7f0b0020;
		public static final int logoutButton = 0x7f0b0021;
		public static final int memberID = 0x7f0b0022;
		public static final int loginWebButtons = 0x7f0b0023;
		public static final int refreshButton = 0x7f0b0024;
		public static final int stopButton = 0x7f0b0025;
		public static final int right_button = 0x7f0b0026;
		public static final int imakore = 0x7f0b0027;
		public static final int imakore_move = 0x7f0b0028;
		public static final int imakoreCardMonoImg = 0x7f0b0029;
		public static final int imakoreCardFewImg = 0x7f0b002a;
		public static final int imakoreFoldImg = 0x7f0b002b;
		public static final int imakoreTextC1 = 0x7f0b002c;
		public static final int imakoreTextC2 = 0x7f0b002d;
		public static final int imakoreRareStar = 0x7f0b002e;
		public static final int imakoreTextC3 = 0x7f0b002f;
		public static final int imakoreTextF1 = 0x7f0b0030;
		public static final int imakoreTexC1 = 0x7f0b0031;
		public static final int imakoreTextF2 = 0x7f0b0032;
		public static final int panel_start = 0x7f0b0033;
		public static final int btn_start = 0x7f0b0034;
		public static final int btn_gamelist = 0x7f0b0035;
	}
	public static final class drawable {
		public static final int bi = 0x7f020000;
		public static final int btn_back = 0x7f020001;
		public static final int btn_back_1 = 0x7f020002;
		public static final int btn_back_2 = 0x7f020003;
		public static final int btn_back_3 = 0x7f020004;
		public static final int btn_home_1 = 0x7f020005;
		public static final int btn_home_2 = 0x7f020006;
		public static final int btn_home_3 = 0x7f020007;
		public static final int btn_login_1 = 0x7f020008;
		public static final int btn_login_2 = 0x7f020009;
		public static final int btn_login_3 = 0x7f02000a;
		public static final int btn_logout_1 = 0x7f02000b;
		public static final int btn_logout_2 = 0x7f02000c;
		public static final int btn_logout_3 = 0x7f02000d;
		public static final int btn_refresh = 0x7f02000e;
		public static final int btn_refresh_1 = 0x7f02000f;
		public static final int btn_refresh_2 = 0x7f020010;
		public static final int btn_refresh_3 = 0x7f020011;
		public static final int btn_stop = 0x7f020012;
		public static final int btn_stop_1 = 0x7f020013;
		public static final int btn_stop_2 = 0x7f020014;
		public static final int btn_stop_3 = 0x7f020015;
		public static final int btn_top_g_list = 0x7f020016;
		public static final int btn_top_g_list_01 = 0x7f020017;
		public static final int btn_top_g_list_02 = 0x7f020018;
		public static final int btn_toucharea = 0x7f020019;
		public static final int btn_toucharea_visible = 0x7f02001a;
		public static final int btns = 0x7f02001b;
		public static final int btns_click = 0x7f02001c;
		public static final int btns_enable = 0x7f02001d;
		public static final int finish_button = 0x7f02001e;
		public static final int finish_button_normal = 0x7f02001f;
		public static final int finish_button_pressed = 0x7f020020;
		public static final int finish_button_pressed_z0 = 0x7f020021;
		public static final int finish_button_pressed_z1 = 0x7f020022;
		public static final int icon = 0x7f020023;
		public static final int icon_reversi = 0x7f020024;
		public static final int imacolle1 = 0x7f020025;
		public static final int imacolle2 = 0x7f020026;
		public static final int imacolle3 = 0x7f020027;
		public static final int img_setsumei = 0x7f020028;
		public static final int rare_sp = 0x7f020029;
		public static final int splash_copy = 0x7f02002a;
		public static final int splash_loading_mark = 0x7f02002b;
		public static final int splash_logo = 0x7f02002c;
		public static final int splash_right_top = 0x7f02002d;
		public static final int title = 0x7f02002e;
		public static final int toolbar = 0x7f02002f;
		public static final int toolbar_a = 0x7f020030;
		public static final int toolbar_alpha = 0x7f020031;
		public static final int toolbar_b = 0x7f020032;
	}
	public static final class dimen {
		public static final int imkr_pad_ctop1 = 0x7f070002;
		public static final int imkr_pad_ctop2 = 0x7f070003;
		public static final int imkr_pad_ctop3 = 0x7f070004;
		public static final int imkr_textsize = 0x7f070000;
		public static final int imkr_pad_left = 0x7f070001;
		public static final int imkr_pad_ftop1 = 0x7f070005;
		public static final int imkr_pad_ftop2 = 0x7f070006;
		public static final int imkr_pad_ftop3 = 0x7f070007;
	}
	public static final class color {
		public static final int finish_button = 0x7f0a0000;
	}
	public static final class attr {
	}
	public static final class anim {
		public static final int down_in = 0x7f040000;
		public static final int down_out = 0x7f040001;
		public static final int fade_in = 0x7f040002;
		public static final int fade_out = 0x7f040003;
		public static final int feed_out = 0x7f040004;
		public static final int left_in = 0x7f040005;
		public static final int left_out = 0x7f040006;
		public static final int right_in = 0x7f040007;
		public static final int right_out = 0x7f040008;
		public static final int up_in = 0x7f040009;
		public static final int up_out = 0x7f04000a;
	}
}
