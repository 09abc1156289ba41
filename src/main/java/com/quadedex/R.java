package com.quadedex;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int crosshair=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int logobg=0x7f020003;
        public static final int oklogo=0x7f020004;
        public static final int oklogobg=0x7f020005;
    }
    public static final class id {
        public static final int cameraPreview=0x7f070007;
        public static final int logoContainer=0x7f070006;
        public static final int qrscan_btn=0x7f070005;
        public static final int scanFormatText=0x7f070002;
        public static final int scanResultText=0x7f070000;
        public static final int scanTimeText=0x7f070001;
        public static final int scanTypeText=0x7f070003;
        public static final int scan_btn=0x7f070004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int scan_container=0x7f030001;
        public static final int scan_layout=0x7f030002;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int scan=0x7f050001;
        public static final int scan_only_qr_codes=0x7f050002;
    }
}
