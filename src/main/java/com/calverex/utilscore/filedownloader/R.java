package com.calverex.utilscore.filedownloader;

/**
 * 资源类
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static int local_space_no_enough = 2131956161;
        public static int thing_network_error = 2131959315;

        private string() {

        }
    }

}
