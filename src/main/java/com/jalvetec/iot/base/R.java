package com.jalvetec.iot.base;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * overlay text display
         */
        public static int centerText = 0x7f0400bd;
        /**
         * input count down
         */
        public static int codeDuration = 0x7f0400f8;
        /**
         * Dampening ratio of the spring animation.
         */
        public static int dampingRatio = 0x7f040180;
        /**
         * Set to false to have no dots clickable.
         */
        public static int dotsClickable = 0x7f040199;
        /**
         * Dots color.
         */
        public static int dotsColor = 0x7f04019a;
        /**
         * Dots corner radius.
         */
        public static int dotsCornerRadius = 0x7f04019b;
        /**
         * Dots elevation.
         */
        public static int dotsElevation = 0x7f04019c;
        /**
         * Dots size.
         */
        public static int dotsSize = 0x7f04019d;
        /**
         * Dots Spacing.
         */
        public static int dotsSpacing = 0x7f04019e;
        /**
         * Dots Stroke color.
         */
        public static int dotsStrokeColor = 0x7f04019f;
        /**
         * Dots Stroke width.
         */
        public static int dotsStrokeWidth = 0x7f0401a0;
        /**
         * A factor of width of dots.
         */
        public static int dotsWidthFactor = 0x7f0401a1;
        /**
         * Animation type for dots.
         */
        public static int progressMode = 0x7f0403da;
        /**
         * Selected dots color.
         */
        public static int selectedDotColor = 0x7f040402;
        /**
         * Stiffness of the spring animation.
         */
        public static int stiffness = 0x7f0404ab;
        /**
         * overlay Text color display
         */
        public static int textColor = 0x7f04050e;
        /**
         * overlay Text size display
         */
        public static int textSize = 0x7f040520;
        /**
         * input content limited length
         */
        public static int maxLength = 0x7f040352;
        /**
         * input content
         */
        public static int inputText = 0x7f040264;
        /**
         * input hint color
         */
        public static int hintColor = 0x7f04023e;
        /**
         * input mode
         */
        public static int inputMode = 0x7f040263;
        /**
         * input hint
         */
        public static int inputHint = 0x7f040262;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int white = 0x7f06034f;

        private color() {
        }
    }

    public static final class drawable {
        public static int custom_progress_bar = 0x7f0800ec;
        public static int d_shape_0dp_white = 0x7f0800f2;
        public static int d_shape_100dp_f7f7f7 = 0x7f0800f3;
        public static int d_shape_100dp_white = 0x7f0800f4;
        public static int d_shape_12dp_000000 = 0x7f0800f5;
        public static int d_shape_12dp_141414 = 0x7f0800f6;
        public static int d_shape_12dp_2a8df5 = 0x7f0800f7;
        public static int d_shape_12dp_333333 = 0x7f0800f8;
        public static int d_shape_12dp_459db4 = 0x7f0800f9;
        public static int d_shape_12dp_58f5c1 = 0x7f0800fa;
        public static int d_shape_12dp_bb5753 = 0x7f0800fb;
        public static int d_shape_12dp_bottom_white = 0x7f0800fc;
        public static int d_shape_12dp_ebf3f7 = 0x7f0800fd;
        public static int d_shape_12dp_f0fff7 = 0x7f0800fe;
        public static int d_shape_12dp_f7f7f7 = 0x7f0800ff;
        public static int d_shape_12dp_fafafa = 0x7f080100;
        public static int d_shape_12dp_top_white = 0x7f080102;
        public static int d_shape_12dp_white = 0x7f080103;
        public static int d_shape_16dp_eafff4 = 0x7f080107;
        public static int d_shape_16dp_f7f7f7 = 0x7f080108;
        public static int d_shape_16dp_white = 0x7f080109;
        public static int d_shape_18dp_aaaaaa = 0x7f08010a;
        public static int d_shape_20dp_333333 = 0x7f08010e;
        public static int d_shape_32dp_e4fcf7 = 0x7f080111;
        public static int d_shape_40dp_1efabf = 0x7f080113;
        public static int d_shape_40dp_333333 = 0x7f080115;
        public static int d_shape_40dp_white = 0x7f08011b;
        public static int d_shape_48dp_4cf2d3 = 0x7f08011c;
        public static int d_shape_48dp_78e1ff = 0x7f08011d;
        public static int d_shape_4dp_ebebeb = 0x7f08011e;
        public static int d_shape_56dp_58f5c1 = 0x7f08011f;
        public static int d_shape_7dp_f7f7f7 = 0x7f080120;
        public static int d_shape_8dp_60141414 = 0x7f080121;
        public static int d_shape_8dp_b3000000 = 0x7f080122;
        public static int d_shape_stroke_12dp_e0e0e0 = 0x7f080124;
        public static int d_shape_stroke_16dp_4cf2d3 = 0x7f080125;
        public static int default_avatar = 0x7f080127;
        public static int dot_background = 0x7f080132;

        public static int ic_add = 0x7f080160;
        public static int ic_arrow = 0x7f080161;
        public static int ic_back = 0x7f080165;
        public static int ic_book_white = 0x7f080166;
        public static int ic_check_gray = 0x7f08016e;
        public static int ic_circle_blue_checked = 0x7f08016f;
        public static int ic_circle_check = 0x7f080170;
        public static int ic_circle_green_checked = 0x7f080171;
        public static int ic_close = 0x7f080175;
        public static int ic_copy = 0x7f080177;
        public static int ic_delete = 0x7f08017a;
        public static int ic_dev_build = 0x7f08017b;
        public static int ic_edit = 0x7f080180;
        public static int ic_edit_white = 0x7f080181;
        public static int ic_eye_close = 0x7f080182;
        public static int ic_eye_open = 0x7f080183;
        public static int ic_failed = 0x7f080184;
        public static int ic_info = 0x7f080190;
        public static int ic_menu = 0x7f08019b;
        public static int ic_no_data = 0x7f0801ad;
        public static int ic_notification = 0x7f0801af;
        public static int ic_rect_check = 0x7f0801bb;
        public static int ic_rect_checked = 0x7f0801bc;
        public static int ic_success = 0x7f0801cc;
        public static int ic_sw_close = 0x7f0801cd;
        public static int ic_sw_open = 0x7f0801ce;
        public static int ic_sync = 0x7f0801d1;
        public static int ic_upload = 0x7f0801d9;
        public static int ic_user = 0x7f0801da;

        // Selector resources
        public static int selector_blue_checked_button = 0x7f080297;
        public static int selector_green_checked_button = 0x7f080298;
        public static int selector_rect_checked_button = 0x7f08029a;
        public static int selector_sw_set_status = 0x7f08029b;

        public static int spring_dot_background = 0x7f0802b6;
        public static int spring_dot_stroke_background = 0x7f0802b7;
        public static int worm_dot_background = 0x7f0802f4;
        public static int worm_dot_stroke_background = 0x7f0802f5;

        public static int iv_translate = 0x7f0801eb;

        private drawable() {
        }
    }

    public static final class id {
        public static int alphaNumeric = 0x7f090055;
        public static int btnPermissionRequest = 0x7f09007c;
        public static int btn_code = 0x7f09007f;
        public static int center_tip_cancel = 0x7f090097;
        public static int center_tip_confirm = 0x7f090098;
        public static int center_tip_content = 0x7f090099;
        public static int center_tip_divide_1 = 0x7f09009a;
        public static int center_tip_divide_2 = 0x7f09009b;
        public static int center_tip_title = 0x7f09009c;
        public static int cl_top_bar = 0x7f0900c6;
        public static int clear = 0x7f0900cc;
        public static int code = 0x7f0900d3;
        public static int dot = 0x7f0900fd;
        public static int ed_text = 0x7f090112;
        public static int email = 0x7f09011d;
        public static int end_barrier = 0x7f090124;
        public static int et_input = 0x7f09012a;
        public static int ffLoading = 0x7f090132;
        public static int ivClose = 0x7f09017c;
        public static int ivIcon = 0x7f09017d;
        public static int iv_action = 0x7f09017e;
        public static int iv_clear = 0x7f090185;
        public static int iv_dev_back = 0x7f090189;
        public static int iv_dev_setting = 0x7f09018a;
        public static int iv_selected = 0x7f0901a8;
        public static int loading = 0x7f0901cf;
        public static int password = 0x7f09024a;
        public static int phone = 0x7f090254;
        public static int progress = 0x7f09025a;
        public static int recycler_view = 0x7f09026b;
        public static int rv_dev_info = 0x7f090280;
        public static int rv_dev_setting = 0x7f090281;
        public static int scrollView = 0x7f090293;
        public static int spring_dot = 0x7f0902c0;
        public static int sw_button = 0x7f0902db;
        public static int tvMissingPermissions = 0x7f09032f;
        public static int tvPermissionIndicate = 0x7f090330;
        public static int tvPermissionSecondTitle = 0x7f090331;
        public static int tvTip = 0x7f090332;
        public static int tv_desc = 0x7f09034d;
        public static int tv_describe = 0x7f09034e;
        public static int tv_error = 0x7f090352;
        public static int tv_title = 0x7f0903ba;
        public static int view_glow_ripple_tag = 0x7f0903e3;
        public static int worm_dot = 0x7f090447;

        private id() {
        }
    }

    public static final class layout {
        /**
         * Device information page
         */
        public static int activity_dev_info = 0x7f0c0020;
        /**
         * Device settings page
         */
        public static int activity_dev_setting = 0x7f0c0021;
        /**
         * Centered prompt box
         */
        public static int d_dialog_center_tip = 0x7f0c0046;
        /**
         * Icon prompt box
         */
        public static int d_dialog_icon_tip = 0x7f0c0048;
        /**
         * Input dialog
         */
        public static int d_dialog_input_text = 0x7f0c0049;
        /**
         * List selection dialog
         */
        public static int d_dialog_list_select = 0x7f0c004a;
        /**
         * Loading dialog
         */
        public static int d_dialog_loading = 0x7f0c004b;
        /**
         * Indicator layout
         */
        public static int dot_layout = 0x7f0c005e;
        /**
         * Device information - Information item
         */
        public static int item_dev_info_layout = 0x7f0c007a;
        /**
         * Device settings - Button item
         */
        public static int item_dev_set_button_layout = 0x7f0c007b;
        /**
         * Device settings - Switch item
         */
        public static int item_dev_set_sw_layout = 0x7f0c007c;
        /**
         * Selection item for list
         */
        public static int item_list_dialog_select_layout = 0x7f0c007d;
        /**
         * Common page for requesting missing permissions
         */
        public static int layout_missing_permission = 0x7f0c0096;
        public static int spring_dot_layout = 0x7f0c00e7;
        /**
         * Input field
         */
        public static int view_input_field = 0x7f0c00ec;
        public static int worm_dot_layout = 0x7f0c00f2;

        private layout() {
        }
    }

    public static final class raw {
        public static int empty_voice = 0x7f110002;
        public static int tip_start = 0x7f110004;

        private raw() {
        }
    }

    public static final class string {
        public static int common_ascertain = 0x7f120070;
        public static int common_audio_focus_failed = 0x7f120071;
        public static int common_cancel = 0x7f120072;
        /**
         * Confirm
         */
        public static int common_confirm = 0x7f120075;
        public static int common_discard = 0x7f120080;
        public static int common_downloading = 0x7f120082;
        public static int common_fetch_new_data = 0x7f120085;
        /**
         * Get verification code
         */
        public static int common_get_code = 0x7f120087;
        public static int common_input_code_hint = 0x7f120098;
        public static int common_input_not_be_blank = 0x7f12009a;
        public static int common_max_length = 0x7f12009d;
        public static int common_net_error = 0x7f1200a1;
        public static int common_no_data = 0x7f1200a2;
        public static int common_no_down_data = 0x7f1200a4;
        public static int common_resend_code = 0x7f1200af;
        public static int common_resend_code_text = 0x7f1200b0;
        public static int common_save = 0x7f1200b2;
        public static int common_save_failed = 0x7f1200b3;
        public static int common_save_success = 0x7f1200b5;
        public static int common_saving = 0x7f1200b7;
        public static int common_token_invalidate_title = 0x7f1200c8;
        public static int common_token_invlidate_desc = 0x7f1200c9;
        public static int dev_about_app = 0x7f1200d0;
        public static int dev_build_version = 0x7f1200d2;
        public static int dev_cache_cleared = 0x7f1200d3;
        public static int dev_clear_cache = 0x7f1200d4;
        public static int dev_clear_cache_desc = 0x7f1200d5;
        public static int dev_clear_data = 0x7f1200d6;
        public static int dev_clear_data_desc = 0x7f1200d7;
        public static int dev_config_cleared = 0x7f1200d8;
        public static int dev_confirm_clear_data = 0x7f1200d9;
        public static int dev_confirm_kill_process = 0x7f1200da;
        public static int dev_copied_to_clipboard = 0x7f1200db;
        public static int dev_current_server_type = 0x7f1200dc;
        public static int dev_current_server_type_prefix = 0x7f1200dd;
        public static int dev_dangerous_operation = 0x7f1200de;
        public static int dev_debug_options = 0x7f1200df;
        public static int dev_developer_mode_activated = 0x7f1200e0;
        public static int dev_device_id = 0x7f1200e1;
        public static int dev_device_ip = 0x7f1200e2;
        public static int dev_device_model = 0x7f1200e3;
        public static int dev_kill_process = 0x7f1200e4;
        public static int dev_kill_process_desc = 0x7f1200e5;
        public static int dev_missing_opt = 0x7f1200e6;
        public static int dev_network_log = 0x7f1200e7;
        public static int dev_network_log_desc = 0x7f1200e8;
        public static int dev_network_log_plus = 0x7f1200e9;
        public static int dev_not_obtained = 0x7f1200eb;
        public static int dev_open_settings = 0x7f1200ec;
        public static int dev_open_settings_desc = 0x7f1200ed;
        public static int dev_restart_app_to_take_effect = 0x7f1200ee;
        public static int dev_saving_config = 0x7f1200ef;
        public static int dev_select_server_type = 0x7f1200f0;
        public static int dev_server_setting = 0x7f1200f1;
        public static int dev_upload_log = 0x7f1200f3;
        public static int dev_upload_log_desc = 0x7f1200f4;
        public static int dev_version_number = 0x7f1200f5;
        public static int func_need_audio_permission = 0x7f120111;
        public static int language_set_test_string = 0x7f120135;
        public static int log_clear_cancel = 0x7f120139;
        public static int log_clear_confirm = 0x7f12013a;
        public static int log_clear_content = 0x7f12013b;
        public static int log_clear_finish = 0x7f12013c;
        public static int log_clear_log = 0x7f12013d;
        public static int log_clear_title = 0x7f12013e;
        public static int log_load_finish = 0x7f12013f;
        public static int log_loading_fullscreen = 0x7f120140;
        public static int log_log_is_empty = 0x7f120141;
        public static int log_scroll_to_down = 0x7f120142;
        public static int log_scroll_to_up = 0x7f120143;
        public static int log_upload_cancel = 0x7f120144;
        public static int log_upload_cannot_delete = 0x7f120145;
        public static int log_upload_confirm = 0x7f120146;
        public static int log_upload_content = 0x7f120147;
        public static int log_upload_failure = 0x7f120148;
        public static int log_upload_in_background = 0x7f120149;
        public static int log_upload_success = 0x7f12014a;
        public static int log_upload_title = 0x7f12014b;
        public static int log_upload_uploading = 0x7f12014c;
        public static int permission_deny = 0x7f120212;
        public static int permission_deny_too_fast = 0x7f120213;
        public static int permission_video_tran_deny = 0x7f120214;
        public static int service_running = 0x7f12022c;

        private string() {
        }
    }

    public static final class style {
        public static int BottomSheetDialogModal = 0x7f130121;
        public static int BottomSheetDialogStyle = 0x7f130122;
        public static int Circular = 0x7f13012c;
        public static int CornerCut = 0x7f13012e;
        public static int DiamondCut = 0x7f13012f;
        public static int RoundedSquare = 0x7f130155;
        public static int SpecificCornerCut = 0x7f1301a6;
        public static int SpecificCornerRounded = 0x7f1301a7;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] DotsIndicator = {0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f0401a1, 0x7f0403da, 0x7f040402};
        public static int[] InputFieldView = {0x7f0400f8, 0x7f04023e, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040352, 0x7f04050e, 0x7f040520};
        public static int[] SpringDotsIndicator = {0x7f040180, 0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0404ab};
        public static int[] VoiceFadeBarView = {0x7f0400bd};
        public static int[] WormDotsIndicator = {0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f0401a0};

        public static int DotsIndicator_dotsClickable = 0;
        public static int DotsIndicator_dotsColor = 1;
        public static int DotsIndicator_dotsCornerRadius = 2;
        public static int DotsIndicator_dotsElevation = 3;
        public static int DotsIndicator_dotsSize = 4;
        public static int DotsIndicator_dotsSpacing = 5;
        public static int DotsIndicator_dotsWidthFactor = 6;
        public static int DotsIndicator_progressMode = 7;
        public static int DotsIndicator_selectedDotColor = 8;
        public static int InputFieldView_codeDuration = 0;
        public static int InputFieldView_hintColor = 1;
        public static int InputFieldView_inputHint = 2;
        public static int InputFieldView_inputMode = 3;
        public static int InputFieldView_inputText = 4;
        public static int InputFieldView_maxLength = 5;
        public static int InputFieldView_textColor = 6;
        public static int InputFieldView_textSize = 7;
        public static int SpringDotsIndicator_dampingRatio = 0;
        public static int SpringDotsIndicator_dotsClickable = 1;
        public static int SpringDotsIndicator_dotsColor = 2;
        public static int SpringDotsIndicator_dotsCornerRadius = 3;
        public static int SpringDotsIndicator_dotsSize = 4;
        public static int SpringDotsIndicator_dotsSpacing = 5;
        public static int SpringDotsIndicator_dotsStrokeColor = 6;
        public static int SpringDotsIndicator_dotsStrokeWidth = 7;
        public static int SpringDotsIndicator_stiffness = 8;
        public static int VoiceFadeBarView_centerText = 0;
        public static int WormDotsIndicator_dotsClickable = 0;
        public static int WormDotsIndicator_dotsColor = 1;
        public static int WormDotsIndicator_dotsCornerRadius = 2;
        public static int WormDotsIndicator_dotsSize = 3;
        public static int WormDotsIndicator_dotsSpacing = 4;
        public static int WormDotsIndicator_dotsStrokeColor = 5;
        public static int WormDotsIndicator_dotsStrokeWidth = 6;

        private styleable() {
        }
    }
}
