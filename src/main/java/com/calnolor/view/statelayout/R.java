package com.calnolor.view.statelayout;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f0800bd;
	}
	public static final class id {
		public static final int stl_state_layout = 0x7f0902be;
		public static final int view_state_empty_tv = 0x7f09030b;
		public static final int view_state_error_tv = 0x7f09030c;
		public static final int view_state_network_error_tv = 0x7f09030d;
	}
	public static final class layout {
		public static final int stl_empty_layout = 0x7f0b00b8;
		public static final int stl_error_layout = 0x7f0b00b9;
		public static final int stl_loading_layout = 0x7f0b00ba;
		public static final int stl_network_error_layout = 0x7f0b00bb;
	}
	public static final class string {
		public static final int stl_empty_text = 0x7f0f010c;
		public static final int stl_error_text = 0x7f0f010d;
		public static final int stl_network_error_text = 0x7f0f010e;
	}
}
