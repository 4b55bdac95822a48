package com.example.wallpaperapp;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;

        private mipmap() {}
    }

    public static final class drawable {

        public static int ic_launcher_background = 0x7f070073;
        public static int ic_launcher_foreground = 0x7f070074;
        public static int icon_cactus = 0x7f070076;

        public static int img     = 0x7f070077;
        public static int img_1   = 0x7f070078;
        public static int img_10  = 0x7f070079;
        public static int img_11  = 0x7f07007a;
        public static int img_12  = 0x7f07007b;
        public static int img_13  = 0x7f07007c;
        public static int img_14  = 0x7f07007d;
        public static int img_2   = 0x7f07007e;
        public static int img_3   = 0x7f07007f;
        public static int img_4   = 0x7f070080;
        public static int img_5   = 0x7f070081;
        public static int img_6   = 0x7f070082;
        public static int img_7   = 0x7f070083;
        public static int img_8   = 0x7f070084;
        public static int img_9   = 0x7f070085;

        public static int kometa_icon = 0x7f070086;

        private drawable() {}
    }

    public static final class string {
        public static int app_name = 0x7f0e001c;

        private string() {}
    }

    public static final class color {
        public static int purple_200 = 0x7f050060;
        public static int purple_500 = 0x7f050061;
        public static int purple_700 = 0x7f050062;
        public static int teal_200 = 0x7f05006f;
        public static int teal_700 = 0x7f050070;
        public static int black = 0x7f050021;
        public static int white = 0x7f050075;

        private color() {}
    }

    public static final class style {
        public static int Theme_WallpaperApp = 0x7f0f0116;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110001;

        private xml() {}
    }
}
