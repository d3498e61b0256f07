package io.vallavik.sdk;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int acAdSize = 0x7f010002;
        public static final int acAdUnitId = 0x7f010003;
        public static final int aus_loading_frame_auto_start = 0x7f030047;
        public static final int aus_loading_frame_base_alpha = 0x7f030048;
        public static final int aus_loading_frame_base_color = 0x7f030049;
        public static final int aus_loading_frame_clip_to_children = 0x7f03004a;
        public static final int aus_loading_frame_colored = 0x7f03004b;
        public static final int aus_loading_frame_direction = 0x7f03004c;
        public static final int aus_loading_frame_dropoff = 0x7f03004d;
        public static final int aus_loading_frame_duration = 0x7f03004e;
        public static final int aus_loading_frame_fixed_height = 0x7f03004f;
        public static final int aus_loading_frame_fixed_width = 0x7f030050;
        public static final int aus_loading_frame_height_ratio = 0x7f030051;
        public static final int aus_loading_frame_highlight_alpha = 0x7f030052;
        public static final int aus_loading_frame_highlight_color = 0x7f030053;
        public static final int aus_loading_frame_intensity = 0x7f030054;
        public static final int aus_loading_frame_repeat_count = 0x7f030055;
        public static final int aus_loading_frame_repeat_delay = 0x7f030056;
        public static final int aus_loading_frame_repeat_mode = 0x7f030057;
        public static final int aus_loading_frame_shape = 0x7f030058;
        public static final int aus_loading_frame_start_delay = 0x7f030059;
        public static final int aus_loading_frame_tilt = 0x7f03005a;
        public static final int aus_loading_frame_width_ratio = 0x7f03005b;
        public static final int template = 0x7f03051b;

        private attr() {
        }
    }

    public static final class color {
        public static final int placeholder = 0x7f050309;
        public static final int white = 0x7f050365;
        public static final int cta_button;

        static {
            cta_button = 0x7f05006b;
        }

        private color() {
        }
    }

    public static final class drawable {
        public static final int vallavik_ad_logo = 0x7f07011f;
        public static final int ant_layout_border = 0x7f070120;
        public static final int shimmer_border = 0x7f070491;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ant_container;
        public static final int ant_cta;
        public static final int ant_description;
        public static final int ant_error;
        public static final int ant_icon;
        public static final int ant_layout_container;
        public static final int ant_main_image;
        public static final int ant_sponsor;
        public static final int ant_title;
        public static final int ARTICLE = 0x7f0a0001;
        public static final int BANNER = 0x7f0a0002;
        public static final int bottom_to_top = 0x7f0a00aa;
        public static final int DEFAULT = 0x7f0a0007;
        public static final int FULL_BANNER = 0x7f0a0008;
        public static final int left_to_right = 0x7f0a040f;
        public static final int LARGE_BANNER = 0x7f0a000d;
        public static final int linear = 0x7f0a0415;
        public static final int MEDIUM = 0x7f0a000e;
        public static final int MEDIUM_RECTANGLE = 0x7f0a000f;
        public static final int radial = 0x7f0a0540;
        public static final int RECTANGLE = 0x7f0a0012;
        public static final int restart = 0x7f0a055a;
        public static final int reverse = 0x7f0a055b;
        public static final int right_to_left = 0x7f0a0562;
        public static final int top_to_bottom = 0x7f0a0658;
        public static final int VIDEO = 0x7f0a001b;

        static {
            ant_container = 0x7f0a006f;
            ant_cta = 0x7f0a0070;
            ant_description = 0x7f0a0071;
            ant_error = 0x7f0a0072;
            ant_icon = 0x7f0a0073;
            ant_layout_container = 0x7f0a0074;
            ant_main_image = 0x7f0a0075;
            ant_sponsor = 0x7f0a0076;
            ant_title = 0x7f0a0077;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int ant_article_template_view;
        public static final int ant_default_template_view;
        public static final int ant_medium_template_view;

        static {
            ant_article_template_view = 0x7f0d0025;
            ant_default_template_view = 0x7f0d0026;
            ant_medium_template_view = 0x7f0d0027;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int config_ad_network_host;
        public static final int config_analytics_host;
        public static final int config_analytics_version;
        public static final int ant_vallavik_logo = 0x7f110035;
        public static final int ant_cta_button = 0x7f110036;
        public static final int ant_description_placeholder = 0x7f110037;
        public static final int ant_icon = 0x7f110038;
        public static final int ant_main_image = 0x7f110039;
        public static final int ant_sponsor_placeholder = 0x7f11003a;
        public static final int ant_title_placeholder = 0x7f11003b;
        public static final int no_available_ad = 0x7f11027d;

        static {
            config_ad_network_host = 0x7f1100af;
            config_analytics_host = 0x7f1100b0;
            config_analytics_version = 0x7f1100b1;
        }

        private string() {
        }
    }

    public static final class styleable {
        public static final int BaseAdView_acAdSize;
        public static final int BaseAdView_acAdUnitId;
        public static final int[] BaseAdView = {
                0x7f010002, 0x7f010003
        };
        public static final int LoadingFrameLayout_aus_loading_frame_auto_start;
        public static final int LoadingFrameLayout_aus_loading_frame_base_alpha;
        public static final int LoadingFrameLayout_aus_loading_frame_base_color;
        public static final int LoadingFrameLayout_aus_loading_frame_clip_to_children;
        public static final int LoadingFrameLayout_aus_loading_frame_colored;
        public static final int LoadingFrameLayout_aus_loading_frame_direction;
        public static final int LoadingFrameLayout_aus_loading_frame_dropoff;
        public static final int LoadingFrameLayout_aus_loading_frame_duration;
        public static final int LoadingFrameLayout_aus_loading_frame_fixed_height;
        public static final int LoadingFrameLayout_aus_loading_frame_fixed_width;
        public static final int LoadingFrameLayout_aus_loading_frame_height_ratio;
        public static final int LoadingFrameLayout_aus_loading_frame_highlight_alpha;
        public static final int LoadingFrameLayout_aus_loading_frame_highlight_color;
        public static final int LoadingFrameLayout_aus_loading_frame_intensity;
        public static final int LoadingFrameLayout_aus_loading_frame_repeat_count;
        public static final int LoadingFrameLayout_aus_loading_frame_repeat_delay;
        public static final int LoadingFrameLayout_aus_loading_frame_repeat_mode;
        public static final int LoadingFrameLayout_aus_loading_frame_shape;
        public static final int LoadingFrameLayout_aus_loading_frame_start_delay;
        public static final int LoadingFrameLayout_aus_loading_frame_tilt = 19;
        public static final int LoadingFrameLayout_aus_loading_frame_width_ratio;
        public static final int[] LoadingFrameLayout = {
                0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004a,
                0x7f03004b, 0x7f03004c, 0x7f03004d, 0x7f03004e,
                0x7f03004f, 0x7f030050, 0x7f030051, 0x7f030052,
                0x7f030053, 0x7f030054, 0x7f030055, 0x7f030056,
                0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005a,
                0x7f03005b
        };
        public static final int NativeAdTemplateView_template;
        public static final int[] NativeAdTemplateView = {
                0x7f03051b
        };

        static {
            BaseAdView_acAdSize = 0;
            BaseAdView_acAdUnitId = 1;
            LoadingFrameLayout_aus_loading_frame_auto_start = 0;
            LoadingFrameLayout_aus_loading_frame_base_alpha = 1;
            LoadingFrameLayout_aus_loading_frame_base_color = 2;
            LoadingFrameLayout_aus_loading_frame_clip_to_children = 3;
            LoadingFrameLayout_aus_loading_frame_colored = 4;
            LoadingFrameLayout_aus_loading_frame_direction = 5;
            LoadingFrameLayout_aus_loading_frame_dropoff = 6;
            LoadingFrameLayout_aus_loading_frame_duration = 7;
            LoadingFrameLayout_aus_loading_frame_fixed_height = 8;
            LoadingFrameLayout_aus_loading_frame_fixed_width = 9;
            LoadingFrameLayout_aus_loading_frame_height_ratio = 10;
            LoadingFrameLayout_aus_loading_frame_highlight_alpha = 11;
            LoadingFrameLayout_aus_loading_frame_highlight_color = 12;
            LoadingFrameLayout_aus_loading_frame_intensity = 13;
            LoadingFrameLayout_aus_loading_frame_repeat_count = 14;
            LoadingFrameLayout_aus_loading_frame_repeat_delay = 15;
            LoadingFrameLayout_aus_loading_frame_repeat_mode = 16;
            LoadingFrameLayout_aus_loading_frame_shape = 17;
            LoadingFrameLayout_aus_loading_frame_start_delay = 18;
            LoadingFrameLayout_aus_loading_frame_width_ratio = 20;
            NativeAdTemplateView_template = 0;
        }

        private styleable() {
        }
    }
}
