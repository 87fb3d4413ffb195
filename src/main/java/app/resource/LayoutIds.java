/*
 * Gives names to int ids for layouts, kept as compile-time constants that the Java compiler
 * inlines into each caller, so a changed value needs its callers rebuilt. Values rise strictly
 * down the listing. None of them matches a value in DrawableIds, whose numbers all stay below
 * 2131427328.
 */
package app.resource;

// Layout resource ids.
public final class LayoutIds {
	/**
	 * This is the smallest value here, and the entries through abc_tooltip run without gaps from
	 * 2131427328 to 2131427355, which is 28 fields for 28 numbers.
	 */
	public static final int abc_action_bar_title_item = 2131427328;
	public static final int abc_action_bar_up_container = 2131427329;
	public static final int abc_action_menu_item_layout = 2131427330;
	public static final int abc_action_menu_layout = 2131427331;
	public static final int abc_action_mode_bar = 2131427332;
	public static final int abc_action_mode_close_item_material = 2131427333;
	public static final int abc_activity_chooser_view = 2131427334;
	public static final int abc_activity_chooser_view_list_item = 2131427335;
	public static final int abc_alert_dialog_button_bar_material = 2131427336;
	public static final int abc_alert_dialog_material = 2131427337;
	public static final int abc_alert_dialog_title_material = 2131427338;
	public static final int abc_cascading_menu_item_layout = 2131427339;
	public static final int abc_dialog_title_material = 2131427340;
	public static final int abc_expanded_menu_layout = 2131427341;
	public static final int abc_list_menu_item_checkbox = 2131427342;
	public static final int abc_list_menu_item_icon = 2131427343;
	public static final int abc_list_menu_item_layout = 2131427344;
	public static final int abc_list_menu_item_radio = 2131427345;
	public static final int abc_popup_menu_header_item_layout = 2131427346;
	public static final int abc_popup_menu_item_layout = 2131427347;
	public static final int abc_screen_content_include = 2131427348;
	public static final int abc_screen_simple = 2131427349;
	public static final int abc_screen_simple_overlay_action_mode = 2131427350;
	public static final int abc_screen_toolbar = 2131427351;
	public static final int abc_search_dropdown_item_icons_2line = 2131427352;
	public static final int abc_search_view = 2131427353;
	public static final int abc_select_dialog_material = 2131427354;
	public static final int abc_tooltip = 2131427355;
	/**
	 * custom_dialog breaks that run at 2131427368, thirteen past abc_tooltip. Later entries skip
	 * further still, for example from 2131427368 to 2131427491 for notification_action.
	 */
	public static final int custom_dialog = 2131427368;
	public static final int notification_action = 2131427491;
	public static final int notification_action_tombstone = 2131427492;
	/**
	 * The values jump from 2131427492 to 2131427499, and part_chronometer at 2131427504 is four
	 * past icon_group at 2131427500, so an id cannot be worked out from its neighbours by
	 * arithmetic.
	 */
	public static final int notification_template_custom_big = 2131427499;
	public static final int notification_template_icon_group = 2131427500;
	public static final int notification_template_part_chronometer = 2131427504;
	public static final int notification_template_part_time = 2131427505;
	public static final int select_dialog_item_material = 2131427525;
	public static final int select_dialog_multichoice_material = 2131427526;
	public static final int select_dialog_singlechoice_material = 2131427527;
	/**
	 * This is the largest value in the class, 2131427536, nine past
	 * select_dialog_singlechoice_material at 2131427527.
	 */
	public static final int support_simple_spinner_dropdown_item = 2131427536;
}
