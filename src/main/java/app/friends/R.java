package app.friends;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_fg = 0x7f08007b;
        public static int ic_launcher_bg = 0x7f08007a;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0e0022;
    }

    public static final class style {
        private style() {}
        public static int Theme_Friends = 0x7f0f010e;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 0x7f110000;
    }
}
