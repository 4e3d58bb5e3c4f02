/*
 * Maps string resource names to fixed int identifiers that code can pass to Android's
 * Resources.getString or Context.getString to fetch the matching text at run time. The class holds
 * no state and no methods, and every member is a public static final int set from a literal. Each
 * field is therefore a compile-time constant that Java copies into any class that reads it. Values
 * rise strictly from top to bottom in the same order as the field names, so no two names share an
 * identifier. Callers read fields directly, and no call order is needed.
 */
package cn.obtelio.greenhomelib;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one that
 * nothing here needs. Because the fields are constant variables, they can serve as case labels in
 * a switch on a resource id. A changed value only reaches another class once that class is
 * recompiled, since the old number was copied into it.
 */
public final class R$string {
    /**
     * The abc_ names hold 27 consecutive values, from 2131689477 to 2131689503 (2131689503 −
     * 2131689477 + 1 = 27). Each number must match an entry in the app's packaged resource table.
     * If a value is edited by hand, getString returns some other entry's text or throws
     * Resources.NotFoundException when no entry has that id.
     */
    public static final int abc_action_bar_home_description = 2131689477;
    public static final int abc_action_bar_up_description = 2131689478;
    public static final int abc_action_menu_overflow_description = 2131689479;
    public static final int abc_action_mode_done = 2131689480;
    /**
     * Ordering compares names character by character, with '_' placed before lowercase letters. So
     * abc_activity_chooser_view_see_all (2131689481) comes just before
     * abc_activitychooserview_choose_application (2131689482).
     */
    public static final int abc_activity_chooser_view_see_all = 2131689481;
    public static final int abc_activitychooserview_choose_application = 2131689482;
    public static final int abc_capital_off = 2131689483;
    public static final int abc_capital_on = 2131689484;
    public static final int abc_menu_alt_shortcut_label = 2131689485;
    public static final int abc_menu_ctrl_shortcut_label = 2131689486;
    public static final int abc_menu_delete_shortcut_label = 2131689487;
    public static final int abc_menu_enter_shortcut_label = 2131689488;
    public static final int abc_menu_function_shortcut_label = 2131689489;
    public static final int abc_menu_meta_shortcut_label = 2131689490;
    public static final int abc_menu_shift_shortcut_label = 2131689491;
    public static final int abc_menu_space_shortcut_label = 2131689492;
    public static final int abc_menu_sym_shortcut_label = 2131689493;
    public static final int abc_prepend_shortcut_label = 2131689494;
    public static final int abc_search_hint = 2131689495;
    public static final int abc_searchview_description_clear = 2131689496;
    public static final int abc_searchview_description_query = 2131689497;
    public static final int abc_searchview_description_search = 2131689498;
    public static final int abc_searchview_description_submit = 2131689499;
    public static final int abc_searchview_description_voice = 2131689500;
    public static final int abc_shareactionprovider_share_with = 2131689501;
    public static final int abc_shareactionprovider_share_with_application = 2131689502;
    public static final int abc_toolbar_collapse_description = 2131689503;
    /**
     * No field here carries 2131689504 through 2131689508. Ascending order still holds because
     * 2131689509 is larger than the last abc_ value, 2131689503.
     */
    public static final int accs_permission_description = 2131689509;
    public static final int accs_permission_label = 2131689510;
    public static final int agoo_permission_description = 2131689525;
    public static final int agoo_permission_label = 2131689526;
    public static final int all_photo = 2131689534;
    /**
     * The ams_ names fill seven consecutive values, 2131689537 to 2131689543. The fields hold only
     * identifiers: the text behind each one is read from resources at run time and does not appear
     * in this class.
     */
    public static final int ams_accountId = 2131689537;
    public static final int ams_appKey = 2131689538;
    public static final int ams_appSecret = 2131689539;
    public static final int ams_hotfix_idSecret = 2131689540;
    public static final int ams_hotfix_rsaSecret = 2131689541;
    public static final int ams_httpdns_secretKey = 2131689542;
    public static final int ams_packageName = 2131689543;
    /**
     * app_name follows ams_packageName (2131689543) with one unnamed value, 2131689544, between
     * them.
     */
    public static final int app_name = 2131689545;
    /**
     * From copy onward the values jump ahead: 2131689629 − 2131689545 = 84 past app_name. Within
     * this short run, crop_fail and crop_suc sit on neighbouring values, 2131689631 and
     * 2131689632.
     */
    public static final int copy = 2131689629;
    public static final int crop_fail = 2131689631;
    public static final int crop_suc = 2131689632;
    public static final int edit_letoff_photo_format = 2131689666;
    public static final int empty_sdcard = 2131689672;
    /**
     * The error_ names start here and continue without a break through 2131689850. That is 172
     * names on 172 consecutive values (2131689850 − 2131689679 + 1 = 172). As a reading check,
     * error_custom_sys_unknown sits 19 places below this field and is 2131689679 + 19 =
     * 2131689698.
     */
    public static final int error_custom_sys_accept_null = 2131689679;
    public static final int error_custom_sys_apartment_no_found = 2131689680;
    public static final int error_custom_sys_app_no_found = 2131689681;
    public static final int error_custom_sys_appid_null = 2131689682;
    public static final int error_custom_sys_commnity_no_found = 2131689683;
    public static final int error_custom_sys_header_null = 2131689684;
    public static final int error_custom_sys_internal = 2131689685;
    public static final int error_custom_sys_no_permission = 2131689686;
    public static final int error_custom_sys_param_error = 2131689687;
    public static final int error_custom_sys_param_lenth_error = 2131689688;
    public static final int error_custom_sys_param_phone_error = 2131689689;
    public static final int error_custom_sys_server_not_found = 2131689690;
    public static final int error_custom_sys_server_req_error = 2131689691;
    public static final int error_custom_sys_server_req_timeout = 2131689692;
    public static final int error_custom_sys_token_erroe = 2131689693;
    public static final int error_custom_sys_token_expired = 2131689694;
    public static final int error_custom_sys_token_invalid = 2131689695;
    public static final int error_custom_sys_token_no_stolen = 2131689696;
    public static final int error_custom_sys_token_null = 2131689697;
    public static final int error_custom_sys_unknown = 2131689698;
    public static final int error_custom_sys_vendor_no_permission = 2131689699;
    public static final int error_custom_sys_verify_code_error = 2131689700;
    /**
     * The error_custom_wisp_ names run from 2131689701 to 2131689822, 122 consecutive values.
     * Sorting by name groups the account, estate, face, publics, push and smarthome sub-groups
     * together. Renaming a field breaks any code that refers to it by name, even though the number
     * stays the same.
     */
    public static final int error_custom_wisp_account_already_register = 2131689701;
    public static final int error_custom_wisp_account_login_error = 2131689702;
    public static final int error_custom_wisp_account_no_apartment = 2131689703;
    public static final int error_custom_wisp_account_no_found = 2131689704;
    public static final int error_custom_wisp_account_owner_no_found = 2131689705;
    public static final int error_custom_wisp_account_password_already_exit = 2131689706;
    public static final int error_custom_wisp_account_password_different = 2131689707;
    public static final int error_custom_wisp_account_password_error = 2131689708;
    public static final int error_custom_wisp_account_password_invalid = 2131689709;
    public static final int error_custom_wisp_account_password_no_found = 2131689710;
    public static final int error_custom_wisp_account_password_same = 2131689711;
    public static final int error_custom_wisp_account_phone_invalid = 2131689712;
    public static final int error_custom_wisp_account_register_error = 2131689713;
    public static final int error_custom_wisp_account_user_info_no_found = 2131689714;
    /**
     * The estate sub-group spans 45 values, 2131689715 to 2131689759, with no gaps.
     */
    public static final int error_custom_wisp_estate_activity_apply_no_allow = 2131689715;
    public static final int error_custom_wisp_estate_activity_exceed_end_time = 2131689716;
    public static final int error_custom_wisp_estate_activity_exceed_limit = 2131689717;
    public static final int error_custom_wisp_estate_activity_exceed_max_number_for_activity = 2131689718;
    public static final int error_custom_wisp_estate_activity_no_end = 2131689719;
    public static final int error_custom_wisp_estate_activity_no_entry = 2131689720;
    public static final int error_custom_wisp_estate_activity_no_found = 2131689721;
    public static final int error_custom_wisp_estate_ad_no_found = 2131689722;
    public static final int error_custom_wisp_estate_already_apply_fail = 2131689723;
    public static final int error_custom_wisp_estate_apartment_no_found = 2131689724;
    public static final int error_custom_wisp_estate_app_version_already_exit = 2131689725;
    public static final int error_custom_wisp_estate_app_version_no_found = 2131689726;
    public static final int error_custom_wisp_estate_bulletin_info_no_found = 2131689727;
    public static final int error_custom_wisp_estate_check_house_authorization_failed = 2131689728;
    public static final int error_custom_wisp_estate_check_house_sign_no_permission_failed = 2131689729;
    public static final int error_custom_wisp_estate_community_no_found = 2131689730;
    public static final int error_custom_wisp_estate_data_create_duplicate_database = 2131689731;
    public static final int error_custom_wisp_estate_data_create_duplicate_import = 2131689732;
    public static final int error_custom_wisp_estate_data_create_relation_no_found = 2131689733;
    public static final int error_custom_wisp_estate_employee_info_no_found = 2131689734;
    public static final int error_custom_wisp_estate_face_no_found = 2131689735;
    public static final int error_custom_wisp_estate_invite_record_no_found = 2131689736;
    public static final int error_custom_wisp_estate_query_weather_fail = 2131689737;
    public static final int error_custom_wisp_estate_role_already_exit = 2131689738;
    public static final int error_custom_wisp_estate_role_no_found = 2131689739;
    public static final int error_custom_wisp_estate_system_config_already_exit = 2131689740;
    public static final int error_custom_wisp_estate_system_config_no_found = 2131689741;
    public static final int error_custom_wisp_estate_user_already_register = 2131689742;
    public static final int error_custom_wisp_estate_user_apartment_already_auth_record = 2131689743;
    public static final int error_custom_wisp_estate_user_apartment_already_bound = 2131689744;
    public static final int error_custom_wisp_estate_user_apartment_already_exit = 2131689745;
    public static final int error_custom_wisp_estate_user_apartment_already_exit_no_verify = 2131689746;
    public static final int error_custom_wisp_estate_user_apartment_auto_auth_failed = 2131689747;
    public static final int error_custom_wisp_estate_user_apartment_full = 2131689748;
    public static final int error_custom_wisp_estate_user_apartment_is_owner = 2131689749;
    public static final int error_custom_wisp_estate_user_apartment_mismatching = 2131689750;
    public static final int error_custom_wisp_estate_user_apartment_no_found = 2131689751;
    public static final int error_custom_wisp_estate_user_apartment_no_owner = 2131689752;
    public static final int error_custom_wisp_estate_user_info_no_found = 2131689753;
    public static final int error_custom_wisp_estate_user_info_no_match = 2131689754;
    public static final int error_custom_wisp_estate_user_no_have_aparment = 2131689755;
    public static final int error_custom_wisp_estate_vendor_info_no_found = 2131689756;
    public static final int error_custom_wisp_estate_workorder_daily_count_over = 2131689757;
    public static final int error_custom_wisp_estate_workorder_no_found = 2131689758;
    public static final int error_custom_wisp_estate_yellow_page_no_found = 2131689759;
    /**
     * The nine face names take 2131689760 to 2131689768, in alphabetical order. For example,
     * too_down (2131689765) comes before too_left, too_right and too_up.
     */
    public static final int error_custom_wisp_face_download_fail = 2131689760;
    public static final int error_custom_wisp_face_extract_fail = 2131689761;
    public static final int error_custom_wisp_face_more_one = 2131689762;
    public static final int error_custom_wisp_face_no_found = 2131689763;
    public static final int error_custom_wisp_face_shake = 2131689764;
    public static final int error_custom_wisp_face_too_down = 2131689765;
    public static final int error_custom_wisp_face_too_left = 2131689766;
    public static final int error_custom_wisp_face_too_right = 2131689767;
    public static final int error_custom_wisp_face_too_up = 2131689768;
    /**
     * The publics_access names fill 22 consecutive values, 2131689769 through 2131689790. The five
     * publics_ext names then take 2131689791 to 2131689795, because "access" sorts before "ext".
     */
    public static final int error_custom_wisp_publics_access_already_exist = 2131689769;
    public static final int error_custom_wisp_publics_access_bind_max_limit = 2131689770;
    public static final int error_custom_wisp_publics_access_device_no_found = 2131689771;
    public static final int error_custom_wisp_publics_access_device_no_response = 2131689772;
    public static final int error_custom_wisp_publics_access_error_stream = 2131689773;
    public static final int error_custom_wisp_publics_access_expired_time = 2131689774;
    public static final int error_custom_wisp_publics_access_info_no_found = 2131689775;
    public static final int error_custom_wisp_publics_access_no_apartment = 2131689776;
    public static final int error_custom_wisp_publics_access_no_find_apartment = 2131689777;
    public static final int error_custom_wisp_publics_access_no_found = 2131689778;
    public static final int error_custom_wisp_publics_access_no_found_app = 2131689779;
    public static final int error_custom_wisp_publics_access_no_found_community = 2131689780;
    public static final int error_custom_wisp_publics_access_no_match = 2131689781;
    public static final int error_custom_wisp_publics_access_no_permission = 2131689782;
    public static final int error_custom_wisp_publics_access_no_permit_to_add_house = 2131689783;
    public static final int error_custom_wisp_publics_access_no_response = 2131689784;
    public static final int error_custom_wisp_publics_access_not_found_stream = 2131689785;
    public static final int error_custom_wisp_publics_access_not_support_device = 2131689786;
    public static final int error_custom_wisp_publics_access_nvr_play_count_max = 2131689787;
    public static final int error_custom_wisp_publics_access_play_count_max = 2131689788;
    public static final int error_custom_wisp_publics_access_request_error = 2131689789;
    public static final int error_custom_wisp_publics_access_stream_not_support = 2131689790;
    public static final int error_custom_wisp_publics_ext_app_info_error = 2131689791;
    public static final int error_custom_wisp_publics_ext_community_no_found = 2131689792;
    public static final int error_custom_wisp_publics_ext_community_offline = 2131689793;
    public static final int error_custom_wisp_publics_ext_community_relation_no_found = 2131689794;
    public static final int error_custom_wisp_publics_ext_community_request_error = 2131689795;
    public static final int error_custom_wisp_publics_no_support_access = 2131689796;
    /**
     * error_custom_wisp_push_uuid_duplicated (2131689797) sits between the publics and smarthome
     * names because "push" sorts after "publics" and before "smarthome".
     */
    public static final int error_custom_wisp_push_uuid_duplicated = 2131689797;
    /**
     * The smarthome sub-group holds 25 values, 2131689798 to 2131689822, which closes the
     * error_custom_wisp_ run.
     */
    public static final int error_custom_wisp_smarthome_address_is_empty = 2131689798;
    public static final int error_custom_wisp_smarthome_apartment_code_is_empty = 2131689799;
    public static final int error_custom_wisp_smarthome_appid_no_match = 2131689800;
    public static final int error_custom_wisp_smarthome_community_code_is_empty = 2131689801;
    public static final int error_custom_wisp_smarthome_control_device_fail = 2131689802;
    public static final int error_custom_wisp_smarthome_control_scene_fail = 2131689803;
    public static final int error_custom_wisp_smarthome_cpu_offline = 2131689804;
    public static final int error_custom_wisp_smarthome_device_already_exist = 2131689805;
    public static final int error_custom_wisp_smarthome_device_no_found = 2131689806;
    public static final int error_custom_wisp_smarthome_device_repeat = 2131689807;
    public static final int error_custom_wisp_smarthome_device_update_fail = 2131689808;
    public static final int error_custom_wisp_smarthome_gateway_already_exist = 2131689809;
    public static final int error_custom_wisp_smarthome_gateway_info_error = 2131689810;
    public static final int error_custom_wisp_smarthome_gateway_no_found = 2131689811;
    public static final int error_custom_wisp_smarthome_name_is_empty = 2131689812;
    public static final int error_custom_wisp_smarthome_paas_error = 2131689813;
    public static final int error_custom_wisp_smarthome_paas_exception = 2131689814;
    public static final int error_custom_wisp_smarthome_permission_deny = 2131689815;
    public static final int error_custom_wisp_smarthome_scene_already_exist = 2131689816;
    public static final int error_custom_wisp_smarthome_scene_code_error = 2131689817;
    public static final int error_custom_wisp_smarthome_scene_no_found = 2131689818;
    public static final int error_custom_wisp_smarthome_sn_is_empty = 2131689819;
    public static final int error_custom_wisp_smarthome_sys_mismatched_app_id = 2131689820;
    public static final int error_custom_wisp_smarthome_zone_already_exist = 2131689821;
    public static final int error_custom_wisp_smarthome_zone_no_found = 2131689822;
    /**
     * This name sorts after every error_custom_wisp_ name ('y' follows 'w') and before error_msg_
     * ('c' follows from "custom" and precedes 'm'). That places it at 2131689823.
     */
    public static final int error_custom_ys_token_null = 2131689823;
    /**
     * The error_msg_ names take 19 consecutive values, 2131689824 to 2131689842.
     */
    public static final int error_msg_autologin = 2131689824;
    public static final int error_msg_http = 2131689825;
    public static final int error_msg_http_download_fail = 2131689826;
    public static final int error_msg_oss_fail_upload = 2131689827;
    public static final int error_msg_param_illegal = 2131689828;
    public static final int error_msg_param_json_illegal = 2131689829;
    public static final int error_msg_param_null = 2131689830;
    public static final int error_msg_required_fail = 2131689831;
    public static final int error_msg_timeout = 2131689832;
    public static final int error_msg_token = 2131689833;
    public static final int error_msg_token_expire = 2131689834;
    public static final int error_msg_type_unsupport = 2131689835;
    public static final int error_msg_unknown = 2131689836;
    public static final int error_msg_user_removed = 2131689837;
    public static final int error_msg_web_api_error = 2131689838;
    public static final int error_msg_web_request_fail = 2131689839;
    public static final int error_msg_web_response_data_null = 2131689840;
    public static final int error_msg_web_response_null = 2131689841;
    public static final int error_msg_ys_web_request_fail = 2131689842;
    /**
     * These eight names (2131689843 to 2131689850) lack the custom_ part, so they sort after
     * error_msg_ rather than beside error_custom_wisp_smarthome_. Anyone looking up a smarthome
     * error id has to check both places.
     */
    public static final int error_wisp_smarthome_third_part_api_error = 2131689843;
    public static final int error_wisp_smarthome_third_part_can_not_find_token = 2131689844;
    public static final int error_wisp_smarthome_ying_shi_device_addition_failed = 2131689845;
    public static final int error_wisp_smarthome_ying_shi_device_has_been_added = 2131689846;
    public static final int error_wisp_smarthome_ying_shi_device_not_exist = 2131689847;
    public static final int error_wisp_smarthome_ying_shi_device_not_on_line = 2131689848;
    public static final int error_wisp_smarthome_ying_shi_device_serial_is_illegal = 2131689849;
    public static final int error_wisp_smarthome_ying_shi_device_verification_code_error = 2131689850;
    /**
     * Five values, 2131689851 to 2131689855, lie unnamed between the last error_ entry and
     * expand_button_title.
     */
    public static final int expand_button_title = 2131689856;
    public static final int folder_photo_size = 2131689865;
    public static final int gallery = 2131689871;
    /**
     * The hms_ names take nine consecutive values, 2131689886 to 2131689894.
     */
    public static final int hms_apk_not_installed_hints = 2131689886;
    public static final int hms_bindfaildlg_message = 2131689887;
    public static final int hms_bindfaildlg_title = 2131689888;
    public static final int hms_confirm = 2131689889;
    public static final int hms_is_spoof = 2131689890;
    public static final int hms_push_channel = 2131689891;
    public static final int hms_push_google = 2131689892;
    public static final int hms_push_vmall = 2131689893;
    public static final int hms_spoof_hints = 2131689894;
    /**
     * Between hms_spoof_hints and this field, 85 values (2131689895 to 2131689979) have no name
     * here.
     */
    public static final int maxsize_zero_tip = 2131689980;
    /**
     * The sequence jumps by 52 here (2131690032 − 2131689980), and order is still kept.
     */
    public static final int no_default_apartment = 2131690032;
    public static final int no_photo = 2131690039;
    public static final int not_set = 2131690044;
    public static final int open_gallery_fail = 2131690050;
    /**
     * permissions_denied_tips comes before permissions_tips_gallery because 'd' precedes 't'. That
     * gives them 2131690068 and 2131690069.
     */
    public static final int permissions_denied_tips = 2131690068;
    public static final int permissions_tips_gallery = 2131690069;
    public static final int photo_crop = 2131690075;
    public static final int photo_edit = 2131690076;
    public static final int photo_list_empty = 2131690077;
    public static final int please_reopen_gf = 2131690100;
    public static final int preference_copied = 2131690106;
    public static final int preview = 2131690109;
    public static final int privacy_confirm = 2131690110;
    public static final int privacy_update = 2131690113;
    /**
     * push_cat_body gets the lower of the two neighbouring values (2131690124) because "body"
     * sorts before "head".
     */
    public static final int push_cat_body = 2131690124;
    public static final int push_cat_head = 2131690125;
    public static final int saving = 2131690166;
    public static final int search_menu_title = 2131690189;
    public static final int select_max_tips = 2131690194;
    public static final int selected = 2131690195;
    /**
     * The remaining names keep the ascending order: status_bar_notification_info_overflow at
     * 2131690220 is followed by summary_collapsed_preference_list at 2131690225 and
     * system_default_channel at 2131690233.
     */
    public static final int status_bar_notification_info_overflow = 2131690220;
    public static final int summary_collapsed_preference_list = 2131690225;
    public static final int system_default_channel = 2131690233;
    public static final int take_photo_fail = 2131690235;
    /**
     * v7_preference_off takes 2131690278 and v7_preference_on takes 2131690279, since 'f' sorts
     * before 'n'.
     */
    public static final int v7_preference_off = 2131690278;
    public static final int v7_preference_on = 2131690279;
    /**
     * At 2131690296, waiting holds the largest value in the class. It stays 15793351 below
     * Integer.MAX_VALUE (2147483647), so every field fits in a positive int. The full span from
     * the smallest value, 2131689477, is 819.
     */
    public static final int waiting = 2131690296;
}
