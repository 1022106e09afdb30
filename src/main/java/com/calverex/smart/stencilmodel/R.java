package com.calverex.smart.stencilmodel;

public final class R {
    private R() {
    }

    public static final class string{
        public static int open = 2131956671;
        public static int close = 2131952835;

        private string() {
        }
    }
}
