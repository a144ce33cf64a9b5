package com.app.tblnursing_v5;

/** Application-specific resources. */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int slide_in = 0x7f01002c;
        public static final int slide_out = 0x7f01002d;
    }

    public static final class color {
        private color() {}

        public static final int action_bar_back = 0x7f06001b;
        public static final int alert_negative_red = 0x7f06001c;
        public static final int alert_positive_blue = 0x7f06001d;
        public static final int background_color = 0x7f060020;
        public static final int black = 0x7f060026;
        public static final int button_blue = 0x7f06002d;
        public static final int colorAccent = 0x7f060036;
        public static final int colorPrimary = 0x7f060037;
        public static final int colorPrimaryDark = 0x7f060038;
        public static final int dark_gray = 0x7f060039;
        public static final int green = 0x7f060068;
        public static final int green_dark = 0x7f060069;
        public static final int light_white = 0x7f06006c;
        public static final int line_bg = 0x7f06006d;
        public static final int line_bg_2 = 0x7f06006e;
        public static final int organe_color = 0x7f060300;
        public static final int red_color = 0x7f060309;
        public static final int text_color = 0x7f060316;
        public static final int text_grey_color = 0x7f060317;
        public static final int twttr_blue_color = 0x7f06031a;
        public static final int white = 0x7f06031b;
        public static final int yellow = 0x7f06031c;
    }

    public static final class dimen {
        private dimen() {}

        public static final int eight_margin = 0x7f070388;
        public static final int eighteen_text_size = 0x7f070389;
        public static final int fifteen_margin = 0x7f07038d;
        public static final int fifteen_text_size = 0x7f07038e;
        public static final int five_margin = 0x7f070390;
        public static final int forty_five_margin = 0x7f070391;
        public static final int forty_margin = 0x7f070392;
        public static final int fourteen_text_size = 0x7f070393;
        public static final int nineteen_text_size = 0x7f07060d;
        public static final int seventeen_text_size = 0x7f07061d;
        public static final int sixteen_text_size = 0x7f07061e;
        public static final int sixty_five_margin = 0x7f07061f;
        public static final int ten_margin = 0x7f070624;
        public static final int thirty_margin = 0x7f070625;
        public static final int three_margin = 0x7f070626;
        public static final int tweenty_text_size = 0x7f07062f;
        public static final int twenty_margin = 0x7f070630;
        public static final int two_margin = 0x7f070631;
    }

    public static final class drawable {
        private drawable() {}

        public static final int app_logo = 0x7f080077;
        public static final int approved_img = 0x7f080078;
        public static final int arrival_img = 0x7f080079;
        public static final int back_img = 0x7f08007c;
        public static final int bin = 0x7f08007d;
        public static final int black_background = 0x7f08007e;
        public static final int blue_border = 0x7f08007f;
        public static final int blue_button = 0x7f080080;
        public static final int border_line = 0x7f080081;
        public static final int calendar_icon = 0x7f08008a;
        public static final int calendar_img = 0x7f08008b;
        public static final int call_icon = 0x7f08008c;
        public static final int departure_img = 0x7f08008d;
        public static final int edit_icon = 0x7f080093;
        public static final int green_border_dark = 0x7f080096;
        public static final int grey_border = 0x7f080097;
        public static final int grey_border_corner = 0x7f080098;
        public static final int ic_add_more = 0x7f080099;
        public static final int ic_calender = 0x7f08009b;
        public static final int ic_edit = 0x7f0800a4;
        public static final int icon_fingerprint = 0x7f0800ae;
        public static final int icon_note = 0x7f0800af;
        public static final int icon_setting = 0x7f0800b0;
        public static final int logout_icon = 0x7f0800b2;
        public static final int new_logo = 0x7f0800ee;
        public static final int new_logo_big = 0x7f0800ef;
        public static final int new_logo_icon_all = 0x7f0800f0;
        public static final int note_icon = 0x7f0800f1;
        public static final int red_background = 0x7f0800ff;
        public static final int red_background_dark = 0x7f080100;
    }

    public static final class id {
        private id() {}

        public static final int abtb_back_icon = 0x7f09000e;
        public static final int abtb_logout_icon = 0x7f09000f;
        public static final int abtb_screen_label_txt = 0x7f090010;
        public static final int al_frame_container = 0x7f090048;
        public static final int al_login_btn = 0x7f090049;
        public static final int al_login_label = 0x7f09004a;
        public static final int al_logo_img = 0x7f09004b;
        public static final int al_main_layout = 0x7f09004c;
        public static final int al_password_et = 0x7f09004d;
        public static final int al_spinner = 0x7f09004e;
        public static final int al_username_et = 0x7f09004f;
        public static final int al_vehicle_btn = 0x7f090050;
        public static final int as_app_logo = 0x7f090059;
        public static final int btnCall = 0x7f090066;
        public static final int btnState = 0x7f090067;
        public static final int btnUndo = 0x7f090068;
        public static final int btn_vichicle_name = 0x7f090069;
        public static final int call_icon = 0x7f09006b;
        public static final int cardDepartureTime = 0x7f09006e;
        public static final int cardEvent = 0x7f09006f;
        public static final int cardHotel = 0x7f090070;
        public static final int cardHub = 0x7f090071;
        public static final int datatype_spinner = 0x7f09008f;
        public static final int dsel_cancel_btn = 0x7f0900a9;
        public static final int dsel_spinner = 0x7f0900aa;
        public static final int dsel_submit_btn = 0x7f0900ab;
        public static final int ed_name = 0x7f0900af;
        public static final int ed_unit_name = 0x7f0900b0;
        public static final int fme_passenger_list = 0x7f0900d0;
        public static final int fml_arrival_count_txt = 0x7f0900d1;
        public static final int fml_calendar_icon = 0x7f0900d2;
        public static final int fml_check_in_btn = 0x7f0900d3;
        public static final int fml_check_out_btn = 0x7f0900d4;
        public static final int fml_depature_count_txt = 0x7f0900d5;
        public static final int fml_filter_by_date_layout = 0x7f0900d6;
        public static final int fml_main_layout = 0x7f0900d7;
        public static final int fml_move_event_btn = 0x7f0900d8;
        public static final int fml_remaining_count_txt = 0x7f0900d9;
        public static final int fml_selected_date = 0x7f0900da;
        public static final int fml_selected_date_label = 0x7f0900db;
        public static final int fml_ship_img = 0x7f0900dc;
        public static final int fml_spinner = 0x7f0900dd;
        public static final int fml_spinner_DepartureTime = 0x7f0900de;
        public static final int fml_spinner_customer = 0x7f0900df;
        public static final int fml_spinner_hotel = 0x7f0900e0;
        public static final int fml_spinner_hub = 0x7f0900e1;
        public static final int fml_total_count_txt = 0x7f0900e2;
        public static final int fml_view_tocheckin_btn = 0x7f0900e3;
        public static final int fpd_arrival_count_txt = 0x7f0900e5;
        public static final int fpd_call_btn = 0x7f0900e6;
        public static final int fpd_count_layout = 0x7f0900e7;
        public static final int fpd_depature_count_txt = 0x7f0900e8;
        public static final int fpd_recycler_view = 0x7f0900e9;
        public static final int fpd_total_count_txt = 0x7f0900ea;
        public static final int fpd_undo_arrival_btn = 0x7f0900eb;
        public static final int fpd_undo_departure_btn = 0x7f0900ec;
        public static final int fpl_arrival_count_txt = 0x7f0900ed;
        public static final int fpl_count_layout = 0x7f0900ee;
        public static final int fpl_depature_count_txt = 0x7f0900ef;
        public static final int fpl_main_layout = 0x7f0900f0;
        public static final int fpl_passenger_list = 0x7f0900f1;
        public static final int fpl_reamining_count_txt = 0x7f0900f2;
        public static final int fpl_total_count_txt = 0x7f0900f3;
        public static final int iv_delete = 0x7f090115;
        public static final int iv_edit = 0x7f090116;
        public static final int iv_setting = 0x7f090117;
        public static final int ldd_cancel_btn = 0x7f09011c;
        public static final int ldd_done_btn = 0x7f09011d;
        public static final int linearLayout = 0x7f090124;
        public static final int llAirDetail = 0x7f090127;
        public static final int llButtons = 0x7f090128;
        public static final int llCallSection = 0x7f090129;
        public static final int llCustomerSpinnerLayout = 0x7f09012a;
        public static final int llCustomerSpinnerLayoutDepartureTime = 0x7f09012b;
        public static final int llCustomerSpinnerLayoutHotel = 0x7f09012c;
        public static final int llDeoartureScheduleData = 0x7f09012d;
        public static final int llHUbSpinnerLayout = 0x7f09012e;
        public static final int llListView = 0x7f09012f;
        public static final int llORLayout = 0x7f090130;
        public static final int llfingerprintlayout = 0x7f090131;
        public static final int mSpinFilter = 0x7f090133;
        public static final int mSpinOrderBy = 0x7f090134;
        public static final int mSpinSortBy = 0x7f090135;
        public static final int main_ab_toolbar = 0x7f090136;
        public static final int mer_edit_icon = 0x7f090150;
        public static final int mer_event_name = 0x7f090151;
        public static final int mer_first_name = 0x7f090152;
        public static final int mer_last_name = 0x7f090153;
        public static final int mer_text_layout = 0x7f090154;
        public static final int notes = 0x7f090182;
        public static final int pdei_key_name = 0x7f0901a1;
        public static final int pdei_key_val = 0x7f0901a2;
        public static final int plei_approved_img = 0x7f0901a6;
        public static final int plei_card_layout = 0x7f0901a7;
        public static final int plei_check_in_btn = 0x7f0901a8;
        public static final int plei_check_out_btn = 0x7f0901a9;
        public static final int plei_first_name = 0x7f0901aa;
        public static final int plei_last_name = 0x7f0901ab;
        public static final int plei_name_layout = 0x7f0901ac;
        public static final int plei_note_icon = 0x7f0901ad;
        public static final int plei_undo_btn = 0x7f0901ae;
        public static final int switch_touchid = 0x7f0901f8;
        public static final int toolbar = 0x7f09021c;
        public static final int tvContactNumber = 0x7f09022b;
        public static final int tvDatabaseSpinnerTitle = 0x7f09022c;
        public static final int tvEventSpinnerTitle = 0x7f09022d;
        public static final int tvFullName = 0x7f09022e;
        public static final int tvNmae = 0x7f09022f;
        public static final int tvUnitName = 0x7f090230;
        public static final int txtAirline = 0x7f090231;
        public static final int txtAirlineDepartureTime = 0x7f090232;
        public static final int txtAirport = 0x7f090233;
        public static final int txtCopyright = 0x7f090234;
        public static final int txtDeparttureTime = 0x7f090235;
        public static final int txtHotel = 0x7f090236;
        public static final int txtairline = 0x7f090237;
        public static final int txtarrivalAirport = 0x7f090238;
        public static final int txtarrivaltime = 0x7f090239;
        public static final int txtflight = 0x7f09023a;
        public static final int txtflydrive = 0x7f09023b;
        public static final int txtlastleg = 0x7f09023c;
        public static final int viewSpinFilter = 0x7f090242;
    }

    public static final class layout {
        private layout() {}

        public static final int action_bar_text_based = 0x7f0c001c;
        public static final int activity_landing = 0x7f0c001d;
        public static final int activity_login = 0x7f0c001e;
        public static final int activity_splash = 0x7f0c001f;
        public static final int dialog_select_event_layout = 0x7f0c0030;
        public static final int dialog_unit_name = 0x7f0c0031;
        public static final int dialog_vehicle_name = 0x7f0c0032;
        public static final int fragment_main_landing = 0x7f0c0035;
        public static final int fragment_move_event = 0x7f0c0036;
        public static final int fragment_passenger_detail = 0x7f0c0037;
        public static final int fragment_passenger_list = 0x7f0c0038;
        public static final int fragment_setting = 0x7f0c0039;
        public static final int fragment_unit_list = 0x7f0c003a;
        public static final int luggage_detail_dialog = 0x7f0c003d;
        public static final int move_event_row = 0x7f0c0051;
        public static final int passenger_detail_each_item = 0x7f0c0081;
        public static final int passenger_list_each_item = 0x7f0c0082;
        public static final int spin_item = 0x7f0c0088;
        public static final int toolbar = 0x7f0c008b;
        public static final int unit_list_each_item = 0x7f0c008c;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0e0000;
    }

    public static final class string {
        private string() {}

        public static final int all_right_reserved = 0x7f10001b;
        public static final int app_name = 0x7f10001d;
        public static final int arrival = 0x7f10001f;
        public static final int call = 0x7f100026;
        public static final int cancel_text = 0x7f10002e;
        public static final int check_in = 0x7f100032;
        public static final int check_internet = 0x7f100033;
        public static final int check_out = 0x7f100034;
        public static final int choose_event_type = 0x7f100035;
        public static final int company_label = 0x7f100037;
        public static final int copyright_label = 0x7f100039;
        public static final int data_for_selected_date = 0x7f10003a;
        public static final int departure = 0x7f10003c;
        public static final int design_label = 0x7f10003d;
        public static final int dialog_not_allow_button = 0x7f10003e;
        public static final int error_occurred = 0x7f100041;
        public static final int filter_by = 0x7f100045;
        public static final int filterby_drive = 0x7f100046;
        public static final int filterby_fly = 0x7f100047;
        public static final int info_title = 0x7f100054;
        public static final int internet_not_available = 0x7f100055;
        public static final int lbl_airlone = 0x7f100057;
        public static final int lbl_arrival_time = 0x7f100058;
        public static final int lbl_ascending = 0x7f100059;
        public static final int lbl_departure_time = 0x7f10005a;
        public static final int lbl_descending = 0x7f10005b;
        public static final int lbl_first_name = 0x7f10005c;
        public static final int lbl_hotel = 0x7f10005d;
        public static final int lbl_last_leg = 0x7f10005e;
        public static final int lbl_last_name = 0x7f10005f;
        public static final int lbl_order_by = 0x7f100060;
        public static final int lbl_sort_by = 0x7f100061;
        public static final int login_btn_text = 0x7f100062;
        public static final int login_in_account = 0x7f100063;
        public static final int login_label = 0x7f100064;
        public static final int mobile_data_available = 0x7f10008b;
        public static final int move_event = 0x7f10008c;
        public static final int name_label = 0x7f1000cb;
        public static final int no_guest_found = 0x7f1000cc;
        public static final int ok_text = 0x7f1000cd;
        public static final int password_error = 0x7f1000ce;
        public static final int password_text = 0x7f1000cf;
        public static final int patent_pending = 0x7f1000d1;
        public static final int refresh = 0x7f1000d6;
        public static final int remaining = 0x7f1000d7;
        public static final int return_to_dashnoard = 0x7f1000d8;
        public static final int select_DepartureTime = 0x7f1000dd;
        public static final int select_customer = 0x7f1000de;
        public static final int select_datatype = 0x7f1000df;
        public static final int select_event_type = 0x7f1000e0;
        public static final int select_hotel = 0x7f1000e1;
        public static final int select_hub = 0x7f1000e2;
        public static final int setting_text = 0x7f1000e3;
        public static final int success_title = 0x7f1000e7;
        public static final int tbl_list = 0x7f1000e8;
        public static final int total = 0x7f1000e9;
        public static final int try_again_text = 0x7f1000ea;
        public static final int undo_arrival = 0x7f1000eb;
        public static final int undo_departure = 0x7f1000ec;
        public static final int unlock_with_fingerprint = 0x7f1000ed;
        public static final int username_error = 0x7f1000ee;
        public static final int username_text = 0x7f1000ef;
        public static final int view_tocheckin = 0x7f1000f0;
        public static final int welcome_to_tbl_group = 0x7f1000f1;
        public static final int wifi_available = 0x7f1000f2;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 0x7f11000b;
        public static final int CustomDialogTheme = 0x7f110123;
        public static final int Theme_Dialog = 0x7f1102ed;
    }
}
