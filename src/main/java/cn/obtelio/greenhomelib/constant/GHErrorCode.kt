/*
 * Maps error-code strings to enum constants, and each constant pairs a string code with an Android
 * string resource that supplies its user-facing text. Callers turn a code and an optional message
 * into a constant through the two companion lookups. fromCode falls back to Unknown, and
 * fromCodeOrRequired falls back to RequiredFail. Both lookups write to the constants' mutable code
 * and message, and each enum constant is a single instance, so every later caller and every later
 * lookup sees those writes. Reading message returns an assigned text if there is one, else the
 * resource text looked up through AppContext, else an empty string.
 */
package cn.obtelio.greenhomelib.constant

import cn.obtelio.greenhomelib.R

import unnamed.AppContext

/**
 * code is a var so that the fallback constants can carry a code no constant declares. messageResId
 * is fixed per constant and is read only when message has no assigned text.
 */
enum class GHErrorCode(var code: String, private val messageResId: Int) {
    /**
     * Fallback for fromCode. It holds INNER_0 only until an unmatched non-null code is written to
     * it, and after that its code is whatever the last such lookup passed in.
     */
    Unknown("INNER_0", R.string.error_msg_unknown),
    Timeout("INNER_1", R.string.error_msg_timeout),
    HttpFail("INNER_2", R.string.error_msg_http),
    NO_DEFAULT_APARTMENT("INNER_3", R.string.no_default_apartment),
    NO_LOGIN_TOKEN("INNER_4", R.string.error_msg_autologin),
    /**
     * Uses the same resource as WISP_ACCOUNT_PASSWORD_NO_FOUND, so both show identical text while
     * their codes differ.
     */
    NO_SET_PASSWORD("INNER_5", R.string.error_custom_wisp_account_password_no_found),
    /**
     * Fallback for fromCodeOrRequired. Like Unknown, its code and message are rewritten by
     * unmatched lookups, so INNER_6 is its code only at start or after a null-code call resets it.
     */
    RequiredFail("INNER_6", R.string.error_msg_required_fail),

    //////系统错误码
    SYS_UNKNOWN("SYS_0", R.string.error_custom_sys_unknown),
    /**
     * Codes are compared as whole strings, so SYS_1 and SYS_0010 are unrelated despite the shared
     * prefix. Numeric order means nothing to the lookup; only the order of declaration decides
     * which constant the scan reaches first.
     */
    SYS_INTERNAL("SYS_1", R.string.error_custom_sys_internal),
    SYS_SERVER_NOT_FOUND("SYS_0010", R.string.error_custom_sys_server_not_found),
    SYS_TOKEN_ERROE("SYS_0011", R.string.error_custom_sys_token_erroe),
    SYS_SERVER_REQ_TIMEOUT("SYS_0012", R.string.error_custom_sys_server_req_timeout),
    SYS_SERVER_REQ_ERROR("SYS_0013", R.string.error_custom_sys_server_req_error),
    SYS_TOKEN_NULL("SYS_0020", R.string.error_custom_sys_token_null),
    SYS_APPID_NULL("SYS_0021", R.string.error_custom_sys_appid_null),
    SYS_ACCEPT_NULL("SYS_0022", R.string.error_custom_sys_accept_null),
    SYS_HEADER_NULL("SYS_0023", R.string.error_custom_sys_header_null),
    SYS_PARAM_ERROR("SYS_0024", R.string.error_custom_sys_param_error),
    SYS_VERIFY_CODE_ERROR("SYS_0025", R.string.error_custom_sys_verify_code_error),
    SYS_PARAM_PHONE_ERROR("SYS_0026", R.string.error_custom_sys_param_phone_error),
    SYS_PARAM_LENTH_ERROR("SYS_0027", R.string.error_custom_sys_param_lenth_error),
    SYS_APP_NO_FOUND("SYS_0053", R.string.error_custom_sys_app_no_found),
    SYS_APARTMENT_NO_FOUND("SYS_0054", R.string.error_custom_sys_apartment_no_found),
    SYS_COMMNITY_NO_FOUND("SYS_0055", R.string.error_custom_sys_commnity_no_found),
    SYS_NO_PERMISSION("SYS_0060", R.string.error_custom_sys_no_permission),
    SYS_VENDOR_NO_PERMISSION("SYS_0065", R.string.error_custom_sys_vendor_no_permission),

    //////会员模块错误码
    WISP_ACCOUNT_NO_FOUND("WISP_ACCOUNT_1001", R.string.error_custom_wisp_account_no_found),
    WISP_ACCOUNT_PHONE_INVALID("WISP_ACCOUNT_1002", R.string.error_custom_wisp_account_phone_invalid),
    WISP_ACCOUNT_PASSWORD_INVALID("WISP_ACCOUNT_1003", R.string.error_custom_wisp_account_password_invalid),
    WISP_ACCOUNT_PASSWORD_DIFFERENT("WISP_ACCOUNT_1004", R.string.error_custom_wisp_account_password_different),
    WISP_ACCOUNT_PASSWORD_SAME("WISP_ACCOUNT_1005", R.string.error_custom_wisp_account_password_same),
    WISP_ACCOUNT_REGISTER_ERROR("WISP_ACCOUNT_1006", R.string.error_custom_wisp_account_register_error),
    WISP_ACCOUNT_LOGIN_ERROR("WISP_ACCOUNT_1007", R.string.error_custom_wisp_account_login_error),
    WISP_ACCOUNT_ALREADY_REGISTER("WISP_ACCOUNT_1008", R.string.error_custom_wisp_account_already_register),
    WISP_ACCOUNT_USER_INFO_NO_FOUND("WISP_ACCOUNT_1009", R.string.error_custom_wisp_account_user_info_no_found),
    WISP_ACCOUNT_PASSWORD_ERROR("WISP_ACCOUNT_1010", R.string.error_custom_wisp_account_password_error),
    WISP_ACCOUNT_PASSWORD_ALREADY_EXIT("WISP_ACCOUNT_1011", R.string.error_custom_wisp_account_password_already_exit),
    WISP_ACCOUNT_PASSWORD_NO_FOUND("WISP_ACCOUNT_1012", R.string.error_custom_wisp_account_password_no_found),
    WISP_ACCOUNT_NO_APARTMENT("WISP_ACCOUNT_1013", R.string.error_custom_wisp_account_no_apartment),
    WISP_ACCOUNT_OWNER_NO_FOUND("WISP_ACCOUNT_1014", R.string.error_custom_wisp_account_owner_no_found),

    //////物管模块错误码
    WISP_ESTATE_USER_INFO_NO_FOUND("WISP_ESTATE_1001", R.string.error_custom_wisp_estate_user_info_no_found),
    WISP_ESTATE_USER_ALREADY_REGISTER(
        "WISP_ESTATE_1002", R.string.error_custom_wisp_estate_user_already_register
    ),
    WISP_ESTATE_USER_INFO_NO_MATCH("WISP_ESTATE_1003", R.string.error_custom_wisp_estate_user_info_no_match),
    WISP_ESTATE_USER_NO_HAVE_APARMENT(
        "WISP_ESTATE_1005", R.string.error_custom_wisp_estate_user_no_have_aparment
    ),
    WISP_ESTATE_USER_APARTMENT_ALREADY_EXIT(
        "WISP_ESTATE_1006", R.string.error_custom_wisp_estate_user_apartment_already_exit
    ),
    WISP_ESTATE_USER_APARTMENT_ALREADY_EXIT_NO_VERIFY(
        "WISP_ESTATE_1007", R.string.error_custom_wisp_estate_user_apartment_already_exit_no_verify
    ),
    WISP_ESTATE_USER_APARTMENT_FULL("WISP_ESTATE_1008", R.string.error_custom_wisp_estate_user_apartment_full),
    WISP_ESTATE_USER_APARTMENT_IS_OWNER(
        "WISP_ESTATE_1009", R.string.error_custom_wisp_estate_user_apartment_is_owner
    ),
    WISP_ESTATE_USER_APARTMENT_NO_OWNER(
        "WISP_ESTATE_1010", R.string.error_custom_wisp_estate_user_apartment_no_owner
    ),
    WISP_ESTATE_USER_APARTMENT_ALREADY_BOUND(
        "WISP_ESTATE_1013", R.string.error_custom_wisp_estate_user_apartment_already_bound
    ),
    WISP_ESTATE_USER_APARTMENT_AUTO_AUTH_FAILED(
        "WISP_ESTATE_1014", R.string.error_custom_wisp_estate_user_apartment_auto_auth_failed
    ),
    WISP_ESTATE_USER_APARTMENT_ALREADY_AUTH_RECORD(
        "WISP_ESTATE_1015", R.string.error_custom_wisp_estate_user_apartment_already_auth_record
    ),
    WISP_ESTATE_USER_APARTMENT_MISMATCHING(
        "WISP_ESTATE_1016", R.string.error_custom_wisp_estate_user_apartment_mismatching
    ),
    WISP_ESTATE_VENDOR_INFO_NO_FOUND(
        "WISP_ESTATE_1101", R.string.error_custom_wisp_estate_vendor_info_no_found
    ),
    WISP_ESTATE_BULLETIN_INFO_NO_FOUND(
        "WISP_ESTATE_1201", R.string.error_custom_wisp_estate_bulletin_info_no_found
    ),
    WISP_ESTATE_INVITE_RECORD_NO_FOUND(
        "WISP_ESTATE_1401", R.string.error_custom_wisp_estate_invite_record_no_found
    ),
    WISP_ESTATE_FACE_NO_FOUND("WISP_ESTATE_1501", R.string.error_custom_wisp_estate_face_no_found),
    WISP_ESTATE_WORKORDER_NO_FOUND("WISP_ESTATE_1601", R.string.error_custom_wisp_estate_workorder_no_found),
    WISP_ESTATE_WORKORDER_DAILY_COUNT_OVER(
        "WISP_ESTATE_1602", R.string.error_custom_wisp_estate_workorder_daily_count_over
    ),
    WISP_ESTATE_EMPLOYEE_INFO_NO_FOUND(
        "WISP_ESTATE_1701", R.string.error_custom_wisp_estate_employee_info_no_found
    ),
    WISP_ESTATE_ROLE_NO_FOUND("WISP_ESTATE_1801", R.string.error_custom_wisp_estate_role_no_found),
    WISP_ESTATE_ROLE_ALREADY_EXIT("WISP_ESTATE_1802", R.string.error_custom_wisp_estate_role_already_exit),
    WISP_ESTATE_COMMUNITY_NO_FOUND("WISP_ESTATE_1901", R.string.error_custom_wisp_estate_community_no_found),
    WISP_ESTATE_APARTMENT_NO_FOUND("WISP_ESTATE_2001", R.string.error_custom_wisp_estate_apartment_no_found),
    WISP_ESTATE_AD_NO_FOUND("WISP_ESTATE_2101", R.string.error_custom_wisp_estate_ad_no_found),
    WISP_ESTATE_YELLOW_PAGE_NO_FOUND("WISP_ESTATE_2201", R.string.error_custom_wisp_estate_yellow_page_no_found),
    WISP_ESTATE_QUERY_WEATHER_FAIL("WISP_ESTATE_2301", R.string.error_custom_wisp_estate_query_weather_fail),
    WISP_ESTATE_ALREADY_APPLY_FAIL("WISP_ESTATE_2302", R.string.error_custom_wisp_estate_already_apply_fail),
    WISP_ESTATE_APP_VERSION_ALREADY_EXIT("WISP_ESTATE_2401", R.string.error_custom_wisp_estate_app_version_already_exit),
    WISP_ESTATE_APP_VERSION_NO_FOUND("WISP_ESTATE_2402", R.string.error_custom_wisp_estate_app_version_no_found),
    WISP_ESTATE_SYSTEM_CONFIG_ALREADY_EXIT(
        "WISP_ESTATE_2501", R.string.error_custom_wisp_estate_system_config_already_exit
    ),
    WISP_ESTATE_SYSTEM_CONFIG_NO_FOUND(
        "WISP_ESTATE_2502", R.string.error_custom_wisp_estate_system_config_no_found
    ),
    WISP_ESTATE_DATA_CREATE_DUPLICATE_DATABASE(
        "WISP_ESTATE_2601", R.string.error_custom_wisp_estate_data_create_duplicate_database
    ),
    WISP_ESTATE_DATA_CREATE_RELATION_NO_FOUND(
        "WISP_ESTATE_2602", R.string.error_custom_wisp_estate_data_create_relation_no_found
    ),
    WISP_ESTATE_DATA_CREATE_DUPLICATE_IMPORT(
        "WISP_ESTATE_2603", R.string.error_custom_wisp_estate_data_create_duplicate_import
    ),
    /**
     * These WISP_ESTATE_ACTIVITY constants use the WISP_ACTIVITY_ prefix in their codes. A lookup
     * must pass a string such as WISP_ACTIVITY_2701 to reach them; a WISP_ESTATE_ string with the
     * same number falls back instead.
     */
    WISP_ESTATE_ACTIVITY_NO_FOUND("WISP_ACTIVITY_2701", R.string.error_custom_wisp_estate_activity_no_found),
    WISP_ESTATE_ACTIVITY_NO_ENTRY("WISP_ACTIVITY_2702", R.string.error_custom_wisp_estate_activity_no_entry),
    WISP_ESTATE_ACTIVITY_NO_END("WISP_ACTIVITY_2703", R.string.error_custom_wisp_estate_activity_no_end),
    WISP_ESTATE_ACTIVITY_APPLY_NO_ALLOW(
        "WISP_ACTIVITY_2704", R.string.error_custom_wisp_estate_activity_apply_no_allow
    ),
    WISP_ESTATE_ACTIVITY_EXCEED_LIMIT(
        "WISP_ACTIVITY_2705", R.string.error_custom_wisp_estate_activity_exceed_limit
    ),
    WISP_ESTATE_ACTIVITY_EXCEED_END_TIME(
        "WISP_ACTIVITY_2706", R.string.error_custom_wisp_estate_activity_exceed_end_time
    ),
    WISP_ESTATE_ACTIVITY_EXCEED_MAX_NUMBER_FOR_ACTIVITY(
        "WISP_ACTIVITY_2707", R.string.error_custom_wisp_estate_activity_exceed_max_number_for_activity
    ),

    //////公众号模块错误码
    WISP_PUBLICS_EXT_COMMUNITY_NO_FOUND(
        "WISP_PUBLICS_1001", R.string.error_custom_wisp_publics_ext_community_no_found
    ),
    WISP_PUBLICS_EXT_APP_INFO_ERROR("WISP_PUBLICS_1002", R.string.error_custom_wisp_publics_ext_app_info_error),
    WISP_PUBLICS_EXT_COMMUNITY_OFFLINE(
        "WISP_PUBLICS_1003", R.string.error_custom_wisp_publics_ext_community_offline
    ),
    WISP_PUBLICS_EXT_COMMUNITY_REQUEST_ERROR(
        "WISP_PUBLICS_1004", R.string.error_custom_wisp_publics_ext_community_request_error
    ),
    WISP_PUBLICS_EXT_COMMUNITY_RELATION_NO_FOUND(
        "WISP_PUBLICS_1005", R.string.error_custom_wisp_publics_ext_community_relation_no_found
    ),
    WISP_PUBLICS_NO_SUPPORT_ACCESS("WISP_PUBLICS_1006", R.string.error_custom_wisp_publics_no_support_access),
    WISP_PUBLICS_ACCESS_ALREADY_EXIST("WISP_PUBLICS_1007", R.string.error_custom_wisp_publics_access_already_exist),
    WISP_PUBLICS_ACCESS_NO_FOUND("WISP_PUBLICS_1008", R.string.error_custom_wisp_publics_access_no_found),
    WISP_PUBLICS_ACCESS_NO_MATCH("WISP_PUBLICS_1009", R.string.error_custom_wisp_publics_access_no_match),
    WISP_PUBLICS_ACCESS_NO_RESPONSE("WISP_PUBLICS_1010", R.string.error_custom_wisp_publics_access_no_response),
    WISP_PUBLICS_ACCESS_BIND_MAX_LIMIT(
        "WISP_PUBLICS_1011", R.string.error_custom_wisp_publics_access_bind_max_limit
    ),
    WISP_PUBLICS_ACCESS_NO_FIND_APARTMENT(
        "WISP_PUBLICS_1012", R.string.error_custom_wisp_publics_access_no_find_apartment
    ),
    WISP_PUBLICS_ACCESS_NO_FOUND_APP("WISP_PUBLICS_1013", R.string.error_custom_wisp_publics_access_no_found_app),
    WISP_PUBLICS_ACCESS_NO_FOUND_COMMUNITY(
        "WISP_PUBLICS_1014", R.string.error_custom_wisp_publics_access_no_found_community
    ),
    WISP_PUBLICS_ACCESS_INFO_NO_FOUND("WISP_PUBLICS_1015", R.string.error_custom_wisp_publics_access_info_no_found),
    WISP_PUBLICS_ACCESS_NO_PERMIT_TO_ADD_HOUSE(
        "WISP_PUBLICS_1017", R.string.error_custom_wisp_publics_access_no_permit_to_add_house
    ),
    WISP_PUBLICS_ACCESS_DEVICE_NO_FOUND(
        "WISP_PUBLICS_1018", R.string.error_custom_wisp_publics_access_device_no_found
    ),
    WISP_PUBLICS_ACCESS_REQUEST_ERROR(
        "WISP_PUBLICS_1019", R.string.error_custom_wisp_publics_access_request_error
    ),
    WISP_PUBLICS_ACCESS_DEVICE_NO_RESPONSE(
        "WISP_PUBLICS_1020", R.string.error_custom_wisp_publics_access_device_no_response
    ),
    WISP_PUBLICS_ACCESS_DEVICE_ERROR_STREAM(
        "WISP_PUBLICS_1021", R.string.error_custom_wisp_publics_access_error_stream
    ),
    WISP_PUBLICS_ACCESS_DEVICE_PLAY_COUNT_MAX(
        "WISP_PUBLICS_1022", R.string.error_custom_wisp_publics_access_play_count_max
    ),
    WISP_PUBLICS_ACCESS_DEVICE_NVR_PLAY_COUNT_MAX(
        "WISP_PUBLICS_1023", R.string.error_custom_wisp_publics_access_nvr_play_count_max
    ),
    WISP_PUBLICS_ACCESS_DEVICE_STREAM_NOT_SUPPORT(
        "WISP_PUBLICS_1024", R.string.error_custom_wisp_publics_access_stream_not_support
    ),
    WISP_PUBLICS_ACCESS_DEVICE_NO_PERMISSION(
        "WISP_PUBLICS_1025", R.string.error_custom_wisp_publics_access_no_permission
    ),
    WISP_PUBLICS_ACCESS_DEVICE_NOT_FOUND_STREAM(
        "WISP_PUBLICS_1026", R.string.error_custom_wisp_publics_access_not_found_stream
    ),
    WISP_PUBLICS_ACCESS_DEVICE_EXPIRED_TIME(
        "WISP_PUBLICS_1027", R.string.error_custom_wisp_publics_access_expired_time
    ),
    /**
     * Uses the same resource as WISP_PUBLICS_ACCESS_DEVICE_NO_FOUND (WISP_PUBLICS_1018), so codes
     * 1018 and 2201 display the same text.
     */
    WISP_PUBLICS_ACCESS_PUBLIC_DEVICE_NOT_FOUND(
        "WISP_PUBLICS_2201", R.string.error_custom_wisp_publics_access_device_no_found
    ),
    WISP_PUBLICS_ACCESS_DEVICE_NOT_SUPPORT_TYPE(
        "WISP_PUBLICS_2202", R.string.error_custom_wisp_publics_access_not_support_device
    ),

    //////推送模块错误码
    WISP_PUSH_UUID_DUPLICATED("WISP_PUSH_1001", R.string.error_custom_wisp_push_uuid_duplicated),

    //////人脸识别模块错误码
    WISP_FACE_DOWNLOAD_FAIL("WISP_FACE_1001", R.string.error_custom_wisp_face_download_fail),
    WISP_FACE_EXTRACT_FAIL("WISP_FACE_1002", R.string.error_custom_wisp_face_extract_fail),
    WISP_FACE_MORE_ONE("WISP_FACE_1003", R.string.error_custom_wisp_face_more_one),
    WISP_FACE_NO_FOUND("WISP_FACE_1004", R.string.error_custom_wisp_face_no_found),
    WISP_FACE_TOO_UP("WISP_FACE_1005", R.string.error_custom_wisp_face_too_up),
    WISP_FACE_TOO_DOWN("WISP_FACE_1006", R.string.error_custom_wisp_face_too_down),
    WISP_FACE_TOO_LEFT("WISP_FACE_1007", R.string.error_custom_wisp_face_too_left),
    WISP_FACE_TOO_RIGHT("WISP_FACE_1008", R.string.error_custom_wisp_face_too_right),
    WISP_FACE_SHAKE("WISP_FACE_1009", R.string.error_custom_wisp_face_shake),

    //////智能家居模块错误码
    WISP_SMARTHOME_PAAS_EXCEPTION(
        "WISP_SMARTHOME_1001", R.string.error_custom_wisp_smarthome_paas_exception
    ),
    WISP_SMARTHOME_PAAS_ERROR("WISP_SMARTHOME_1002", R.string.error_custom_wisp_smarthome_paas_error),
    WISP_SMARTHOME_CONTROL_DEVICE_FAIL(
        "WISP_SMARTHOME_1003", R.string.error_custom_wisp_smarthome_control_device_fail
    ),
    WISP_SMARTHOME_CONTROL_SCENE_FAIL(
        "WISP_SMARTHOME_1004", R.string.error_custom_wisp_smarthome_control_scene_fail
    ),
    WISP_SMARTHOME_DEVICE_NO_FOUND("WISP_SMARTHOME_1005", R.string.error_custom_wisp_smarthome_device_no_found),
    WISP_SMARTHOME_SCENE_NO_FOUND("WISP_SMARTHOME_1006", R.string.error_custom_wisp_smarthome_scene_no_found),
    WISP_SMARTHOME_GATEWAY_NO_FOUND(
        "WISP_SMARTHOME_1007", R.string.error_custom_wisp_smarthome_gateway_no_found
    ),
    WISP_SMARTHOME_ZONE_NO_FOUND("WISP_SMARTHOME_1008", R.string.error_custom_wisp_smarthome_zone_no_found),
    WISP_SMARTHOME_PERMISSION_DENY(
        "WISP_SMARTHOME_1009", R.string.error_custom_wisp_smarthome_permission_deny
    ),
    WISP_SMARTHOME_APPID_NO_MATCH(
        "WISP_SMARTHOME_1010", R.string.error_custom_wisp_smarthome_appid_no_match
    ),
    WISP_SMARTHOME_CPU_OFFLINE("WISP_SMARTHOME_1011", R.string.error_custom_wisp_smarthome_cpu_offline),
    WISP_SMARTHOME_SYS_MISMATCHED_APP_ID(
        "WISP_SMARTHOME_1012", R.string.error_custom_wisp_smarthome_sys_mismatched_app_id
    ),
    WISP_SMARTHOME_ZONE_ALREADY_EXIST(
        "WISP_SMARTHOME_1013", R.string.error_custom_wisp_smarthome_zone_already_exist
    ),
    WISP_SMARTHOME_COMMUNITY_CODE_IS_EMPTY(
        "WISP_SMARTHOME_1014", R.string.error_custom_wisp_smarthome_community_code_is_empty
    ),
    WISP_SMARTHOME_APARTMENT_CODE_IS_EMPTY(
        "WISP_SMARTHOME_1015", R.string.error_custom_wisp_smarthome_apartment_code_is_empty
    ),
    WISP_SMARTHOME_NAME_IS_EMPTY("WISP_SMARTHOME_1016", R.string.error_custom_wisp_smarthome_name_is_empty),
    WISP_SMARTHOME_SCENE_CODE_ERROR(
        "WISP_SMARTHOME_1017", R.string.error_custom_wisp_smarthome_scene_code_error
    ),
    WISP_SMARTHOME_SCENE_ALREADY_EXIST(
        "WISP_SMARTHOME_1018", R.string.error_custom_wisp_smarthome_scene_already_exist
    ),
    WISP_SMARTHOME_SN_IS_EMPTY("WISP_SMARTHOME_1019", R.string.error_custom_wisp_smarthome_sn_is_empty),
    WISP_SMARTHOME_ADDRESS_IS_EMPTY(
        "WISP_SMARTHOME_1020", R.string.error_custom_wisp_smarthome_address_is_empty
    ),
    /**
     * Its code carries the WISP_DEVICE_ prefix, not WISP_SMARTHOME_. Only the exact string
     * WISP_DEVICE_1021 resolves here, and WISP_SMARTHOME_1021 matches nothing.
     */
    WISP_SMARTHOME_DEVICE_ALREADY_EXIST(
        "WISP_DEVICE_1021", R.string.error_custom_wisp_smarthome_device_already_exist
    ),
    WISP_SMARTHOME_GATEWAY_INFO_ERROR(
        "WISP_SMARTHOME_1022", R.string.error_custom_wisp_smarthome_gateway_info_error
    ),
    WISP_SMARTHOME_GATEWAY_ALREADY_EXIST(
        "WISP_SMARTHOME_1023", R.string.error_custom_wisp_smarthome_gateway_already_exist
    ),
    WISP_SMARTHOME_DEVICE_REPEAT("WISP_SMARTHOME_1024", R.string.error_custom_wisp_smarthome_device_repeat),
    WISP_SMARTHOME_DEVICE_UPDATE_FAIL(
        "WISP_SMARTHOME_1025", R.string.error_custom_wisp_smarthome_device_update_fail
    ),

    /**
     * These estate codes sit after the smart home block. Their position in the enum affects only
     * the scan order of the lookups, not which code they answer to.
     */
    WISP_ESTATE_CHECK_HOUSE_AUTHORIZATION_FAILED(
        "WISP_ESTATE_3001", R.string.error_custom_wisp_estate_check_house_authorization_failed
    ),
    WISP_ESTATE_CHECK_HOUSE_SIGN_NO_PERMISSION_FAILED(
        "WISP_ESTATE_3002",
        R.string.error_custom_wisp_estate_check_house_sign_no_permission_failed
    ),

    // 智能家居-接主第三方
    WISP_SMARTHOME_THIRD_PART_CAN_NOT_FIND_TOKEN(
        "WISP_SMARTHOME_1301", R.string.error_wisp_smarthome_third_part_can_not_find_token
    ),
    WISP_SMARTHOME_THIRD_PART_API_ERROR(
        "WISP_SMARTHOME_1302", R.string.error_wisp_smarthome_third_part_api_error
    ),

    /**
     * The lookup compares the full string, so these match only when the code arrives with the
     * whole WISP_SMARTHOME_YING_SHI_ prefix. A bare number such as 20002 falls back to Unknown or
     * RequiredFail.
     */
    WISP_SMARTHOME_YING_SHI_DEVICE_NOT_EXIST(
        "WISP_SMARTHOME_YING_SHI_20002", R.string.error_wisp_smarthome_ying_shi_device_not_exist
    ),
    WISP_SMARTHOME_YING_SHI_DEVICE_NOT_ON_LINE(
        "WISP_SMARTHOME_YING_SHI_20007", R.string.error_wisp_smarthome_ying_shi_device_not_on_line
    ),
    WISP_SMARTHOME_YING_SHI_DEVICE_VERIFICATION_CODE_ERROR(
        "WISP_SMARTHOME_YING_SHI_20010",
        R.string.error_wisp_smarthome_ying_shi_device_verification_code_error
    ),
    WISP_SMARTHOME_YING_SHI_DEVICE_ADDITION_FAILED(
        "WISP_SMARTHOME_YING_SHI_20011",
        R.string.error_wisp_smarthome_ying_shi_device_addition_failed
    ),
    WISP_SMARTHOME_YING_SHI_DEVICE_HAS_BEEN_ADDED(
        "WISP_SMARTHOME_YING_SHI_20013",
        R.string.error_wisp_smarthome_ying_shi_device_has_been_added
    ),
    WISP_SMARTHOME_YING_SHI_DEVICE_SERIAL_IS_ILLEGAL(
        "WISP_SMARTHOME_YING_SHI_20014",
        R.string.error_wisp_smarthome_ying_shi_device_serial_is_illegal
    ),

    //////Token相关错误
    ErrorTokenFormat("SYS_0050", R.string.error_custom_sys_token_invalid),
    /**
     * The token codes SYS_0050 to SYS_0052 fall numerically between SYS_0027 and SYS_0053 but are
     * declared here. ErrorUserRemoved below likewise fills WISP_ESTATE_1004 apart from the rest of
     * the estate range.
     */
    ErrorTokenExpire("SYS_0051", R.string.error_msg_token_expire),
    ErrorTokenReLogin("SYS_0052", R.string.error_msg_token),

    /// 物管模块错误码
    // 用户已删除
    ErrorUserRemoved("WISP_ESTATE_1004", R.string.error_msg_user_removed);

    // 未设置时取资源文本，无 Context 时为空串
    var message: String? = null
        get() {
            // The resource text is fetched on every read and never stored into the backing field,
            // so the field stays null. Assigning null to message therefore returns the constant to
            // its resource text.
            var msg = field
            if (msg == null) {
                // Without a context, the getter returns an empty string instead of throwing. A
                // later read, once AppContext.context is set, yields the resource text because
                // nothing was cached.
                val context = AppContext.context ?: return ""
                // getString resolves against the context's configuration at read time, so the text
                // follows whatever resources that context currently reports.
                msg = context.getString(messageResId)
            }
            return msg ?: ""
        }


    /**
     * Both lookups return one of the shared constants rather than a new object. What they write to
     * code and message is visible through every other reference to that constant, including ones
     * handed out earlier.
     */
    companion object {
        /** 从 code 反查 GHErrorCode，找不到返回 Unknown */
        fun fromCode(code: String?, message: String?): GHErrorCode {
            // Scans every constant in declaration order with an exact, case-sensitive equality
            // check; a null code matches nothing because every code is a non-null String. The
            // current, possibly rewritten, codes of Unknown and RequiredFail also take part. For
            // example, after fromCode("X_9", "boom"), a later fromCode("X_9", null) matches
            // Unknown directly and returns it still carrying "boom".
            var errorCode = values().firstOrNull { it.code == code }
            if (errorCode != null) {
                // A supplied message is stored on the shared constant and outlives this call. A
                // null message leaves whatever text the constant already has, whether assigned
                // earlier or taken from its resource.
                if (null != message) {
                    errorCode.message = message
                }
            } else {
                // Unknown takes over the unmatched code, so callers can still read the incoming
                // code from the returned constant. For example, fromCode("ABC_1", "bad") returns
                // Unknown with code ABC_1 and message bad.
                errorCode = Unknown
                // A null code restores Unknown to its starting code INNER_0, and a null message
                // restores the resource text.
                errorCode.code = code ?: "INNER_0"
                errorCode.message = message
            }
            return errorCode
        }

        /** 从 code 反查 GHErrorCode，code 为空或找不到返回 RequiredFail */
        fun fromCodeOrRequired(code: String?, message: String?): GHErrorCode {
            // A null code returns RequiredFail restored to its starting code and resource text.
            if (code == null) {
                RequiredFail.code = "INNER_6"
                RequiredFail.message = null
                return RequiredFail
            }
            // Uses the same exact scan as fromCode, but a match is returned unchanged. The message
            // argument is ignored, and the constant keeps whatever message it already holds.
            var errorCode = values().firstOrNull { it.code == code }
            // Only this unmatched path writes to RequiredFail. For example,
            // fromCodeOrRequired("Q_7", null) returns RequiredFail with code Q_7 and its resource
            // text.
            if (errorCode == null) {
                errorCode = RequiredFail
                // The incoming code stays on RequiredFail after the call. A later fromCode("Q_7",
                // …) therefore matches RequiredFail in its scan instead of falling back to
                // Unknown.
                errorCode.code = code
                errorCode.message = message
            }
            return  errorCode
        }
    }
}
