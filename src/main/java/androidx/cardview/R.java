package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130903133;
        public static final int cardCornerRadius = 2130903134;
        public static final int cardElevation = 2130903135;
        public static final int cardMaxElevation = 2130903136;
        public static final int cardPreventCornerOverlap = 2130903137;
        public static final int cardUseCompatPadding = 2130903138;
        public static final int cardViewStyle = 2130903139;
        public static final int contentPadding = 2130903198;
        public static final int contentPaddingBottom = 2130903199;
        public static final int contentPaddingLeft = 2130903200;
        public static final int contentPaddingRight = 2130903201;
        public static final int contentPaddingTop = 2130903202;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034176;
        public static final int cardview_light_background = 2131034177;
        public static final int cardview_shadow_end_color = 2131034178;
        public static final int cardview_shadow_start_color = 2131034179;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099731;
        public static final int cardview_default_elevation = 2131099732;
        public static final int cardview_default_radius = 2131099733;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131689489;
        public static final int CardView = 2131689683;
        public static final int CardView_Dark = 2131689684;
        public static final int CardView_Light = 2131689685;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView = new int[]{16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};

        private styleable() {
        }
    }
}
