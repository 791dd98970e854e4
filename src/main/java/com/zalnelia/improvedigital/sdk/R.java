package com.zalnelia.improvedigital.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    public static final class drawable {
        public static final int ic_close = 2131165365;
        public static final int ic_improve_digital = 2131165366;
        public static final int ic_info = 2131165367;

    }
    public static final class layout {
        public static final int activity_zalnelia_ads = 2131427356;

    }

    public static final class id {
        public static final int closeButton = 2131230853;
        public static final int contentContainerView = 2131230861;
        public static final int countdownContainerView = 2131230867;
        public static final int countdownTextView = 2131230868;
        public static final int privacyPolicy = 2131231101;
        public static final int privacyPolicyImage = 2131231102;
        public static final int privacyPolicyText = 2131231103;

    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130903082, 2130903083, 2130903084, 2130903978};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_placementId = 3;

    }

    public static final class attr {
        public static final int adSize = 2130903082;
        public static final int placementId = 2130903978;

    }

}
