package com.obvavex.mobile;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int launcher_background = 2131034207;
        public static int splash_background = 2131034878;
    }
    public static final class drawable {
        private drawable() {}
        public static int crypto_ada = 2131165315;
        public static int crypto_bch = 2131165316;
        public static int crypto_bnb = 2131165317;
        public static int crypto_btc = 2131165318;
        public static int crypto_dash = 2131165319;
        public static int crypto_doge = 2131165320;
        public static int crypto_eth = 2131165321;
        public static int crypto_ltc = 2131165322;
        public static int crypto_pol = 2131165323;
        public static int crypto_shib = 2131165324;
        public static int crypto_sol = 2131165325;
        public static int crypto_ton = 2131165326;
        public static int crypto_trx = 2131165327;
        public static int crypto_usdc = 2131165328;
        public static int crypto_usdt = 2131165329;
        public static int crypto_xlm = 2131165330;
        public static int crypto_xrp = 2131165331;
        public static int ic_launcher_foreground = 2131165347;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131689500;
    }
    public static final class style {
        private style() {}
        public static int Theme_ObvavexMobile = 2131755651;
    }
    public static final class xml {
        private xml() {}
        public static int network_security_config = 2131886080;
    }
}
