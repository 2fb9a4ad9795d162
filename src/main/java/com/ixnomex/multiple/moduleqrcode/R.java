package com.ixnomex.multiple.moduleqrcode;

public final class R {

    private R(){

    }

    public static final class string {
        public static final int app_name = 2131689582;

        private string() {
        }
    }
}
