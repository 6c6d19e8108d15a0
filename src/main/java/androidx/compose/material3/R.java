package androidx.compose.material3;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static int m3c_bottom_sheet_collapse_description = 2131886187;
        public static int m3c_bottom_sheet_dismiss_description = 2131886188;
        public static int m3c_bottom_sheet_drag_handle_description = 2131886189;
        public static int m3c_bottom_sheet_expand_description = 2131886190;
        public static int m3c_bottom_sheet_pane_title = 2131886191;
        public static int m3c_date_input_headline = 2131886192;
        public static int m3c_date_input_headline_description = 2131886193;
        public static int m3c_date_input_invalid_for_pattern = 2131886194;
        public static int m3c_date_input_invalid_not_allowed = 2131886195;
        public static int m3c_date_input_invalid_year_range = 2131886196;
        public static int m3c_date_input_label = 2131886197;
        public static int m3c_date_input_no_input_description = 2131886198;
        public static int m3c_date_input_title = 2131886199;
        public static int m3c_date_picker_headline = 2131886200;
        public static int m3c_date_picker_headline_description = 2131886201;
        public static int m3c_date_picker_navigate_to_year_description = 2131886202;
        public static int m3c_date_picker_no_selection_description = 2131886203;
        public static int m3c_date_picker_scroll_to_earlier_years = 2131886204;
        public static int m3c_date_picker_scroll_to_later_years = 2131886205;
        public static int m3c_date_picker_switch_to_calendar_mode = 2131886206;
        public static int m3c_date_picker_switch_to_day_selection = 2131886207;
        public static int m3c_date_picker_switch_to_input_mode = 2131886208;
        public static int m3c_date_picker_switch_to_next_month = 2131886209;
        public static int m3c_date_picker_switch_to_previous_month = 2131886210;
        public static int m3c_date_picker_switch_to_year_selection = 2131886211;
        public static int m3c_date_picker_title = 2131886212;
        public static int m3c_date_picker_today_description = 2131886213;
        public static int m3c_date_picker_year_picker_pane_title = 2131886214;
        public static int m3c_date_range_input_invalid_range_input = 2131886215;
        public static int m3c_date_range_input_title = 2131886216;
        public static int m3c_date_range_picker_day_in_range = 2131886217;
        public static int m3c_date_range_picker_end_headline = 2131886218;
        public static int m3c_date_range_picker_scroll_to_next_month = 2131886219;
        public static int m3c_date_range_picker_scroll_to_previous_month = 2131886220;
        public static int m3c_date_range_picker_start_headline = 2131886221;
        public static int m3c_date_range_picker_title = 2131886222;
        public static int m3c_dialog = 2131886223;
        public static int m3c_dropdown_menu_collapsed = 2131886224;
        public static int m3c_dropdown_menu_expanded = 2131886225;
        public static int m3c_search_bar_search = 2131886226;
        public static int m3c_snackbar_dismiss = 2131886227;
        public static int m3c_suggestions_available = 2131886228;
        public static int m3c_time_picker_am = 2131886229;
        public static int m3c_time_picker_hour = 2131886230;
        public static int m3c_time_picker_hour_24h_suffix = 2131886231;
        public static int m3c_time_picker_hour_selection = 2131886232;
        public static int m3c_time_picker_hour_suffix = 2131886233;
        public static int m3c_time_picker_hour_text_field = 2131886234;
        public static int m3c_time_picker_minute = 2131886235;
        public static int m3c_time_picker_minute_selection = 2131886236;
        public static int m3c_time_picker_minute_suffix = 2131886237;
        public static int m3c_time_picker_minute_text_field = 2131886238;
        public static int m3c_time_picker_period_toggle_description = 2131886239;
        public static int m3c_time_picker_pm = 2131886240;
        public static int m3c_tooltip_long_press_label = 2131886241;
        public static int m3c_tooltip_pane_description = 2131886242;
    }
}
