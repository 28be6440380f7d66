package com.brirolin.module.media.decode;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int base_fragment_shader = 2131689472;
        public static final int base_vertex_shader = 2131689473;

        private raw() {
        }
    }
}
