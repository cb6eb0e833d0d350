package com.umeng.message.push;

public final class R {
	
	private R() { }
	
	public static final class layout {
		
		private layout() {}
		
		public static int umeng_p_interstitial_btm_layout = 0x7f0b0045;
		
		public static int umeng_p_interstitial_layout = 0x7f0b0046;
		
		public static int umeng_p_fi_layout = 0x7f0b0044;
		
		public static int upush_notification_banner_layout = 0x7f0b0047;
		public static int upush_notification_shade_layout = 0x7f0b0048;
		
	}
	
	public static final class drawable {
		
		private drawable() { }
		
		public static int umeng_p_interstitial_mark = 0x7f07009a;
		
		public static int umeng_p_fi_close = 0x7f070098;
		public static int umeng_p_fi_mark = 0x7f070099;
		
		public static int umeng_p_fb_close = 0x7f070096;
		public static int umeng_p_fb_mark = 0x7f070097;
		
		public static int umeng_p_btn_blue = 0x7f070095;
		public static int umeng_p_sound_on = 0x7f07009c;
		public static int umeng_p_sound_off = 0x7f07009b;
	}
	
	public static final class color {
		
		private color() { }
		
		public static int upush_notification_content_color = 0x7f05006a;
		public static int upush_notification_title_color = 0x7f05006b;
	}
	
	public static final class string {
		
		private string() { }
		
		public static int umeng_p_btn_detail = 0x7f0e0061;
	}
	
	public static final class id {
		
		private id() {}
		
		public static int um_interstitial_iv_logo = 0x7f080109;
		public static int um_interstitial_tv_title = 0x7f08010c;
		public static int um_interstitial_tv_content =  0x7f08010b;
		
		public static int um_interstitial_frame = 0x7f080107;
		public static int um_interstitial_content = 0x7f080106;
		public static int um_interstitial_bottom = 0x7f080104;
		public static int um_interstitial_iv_close = 0x7f080108;
		public static int um_interstitial_mark = 0x7f08010a;
		public static int um_interstitial_btn_detail = 0x7f080105;
		
		public static int umeng_fi_img = 0x7f08010e;
		public static int umeng_fi_close = 0x7f08010d;
		public static int umeng_fi_mark = 0x7f08010f;
		
		public static int upush_notification_top_layout = 0x7f08011c;
		
		public static int upush_notification_small_icon = 0x7f08011a;
		public static int upush_notification_title = 0x7f08011b;
		public static int upush_notification_content_layout = 0x7f080116;
		public static int upush_notification_date = 0x7f080117;
		public static int upush_notification_app_name = 0x7f080113;
		public static int upush_notification_content = 0x7f080115;
		public static int upush_notification_banner = 0x7f080114;
		public static int upush_notification_large_iv = 0x7f080118;
		public static int upush_notification_shade_iv = 0x7f080119;
	}
}
