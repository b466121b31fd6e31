package com.welsavel.saguaro.android;

public final class R {
    public static final class array {
        public static final int apache_2_0_licensed_projects = 2131165186;
        public static final int mit_licensed_projects = 2131165185;
        public static final int saguaro__base_licenses = 2131165184;
        public static final int saguaro_licenses = 2131165187;
    }

    public static final class attr {
        public static final int saguaro__isFullVersionText = 2130771968;
    }

    public static final class raw {
        public static final int apache2 = 2131099648;
        public static final int bsd2 = 2131099649;
        public static final int ccpl3 = 2131099650;
        public static final int mit = 2131099651;
    }

    public static final class string {
        public static final int apache2_name = 2131230728;
        public static final int bsd2_name = 2131230729;
        public static final int ccpl3_name = 2131230731;
        public static final int default_version_text_dynamic = 2131230736;
        public static final int mit_name = 2131230730;
        public static final int prepend_acknowledgments_text = 2131230732;
        public static final int saguaro__acknowledgments = 2131230722;
        public static final int saguaro__close = 2131230721;
        public static final int saguaro__feedback_subject = 2131230724;
        public static final int saguaro__full_version_text_dynamic = 2131230720;
        public static final int saguaro__license_subheader = 2131230727;
        public static final int saguaro__licenses_header = 2131230725;
        public static final int saguaro__send_feedback = 2131230723;
        public static final int saguaro__this_application = 2131230726;
        public static final int send_feedback_email = 2131230733;
        public static final int send_feedback_optional_body = 2131230735;
        public static final int send_feedback_optional_subject = 2131230734;
    }

    public static final class styleable {
        public static final int VersionTextView_saguaro__isFullVersionText = 0;
        public static final int[] VersionTextView = {R.attr.saguaro__isFullVersionText};
    }
}
