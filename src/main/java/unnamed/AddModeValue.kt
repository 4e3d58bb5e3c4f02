package unnamed

/**
 * What a dialog or a started screen is for: the request code of the screen started for a result, the
 * mode a dialog is shown in, or the choice a dialog reports back. Each value is distinct.
 */
enum class AddModeValue(val value: Int) {
    ADD_BEHAVIOR_SENSOR(1),
    CHOOSE_ZONE(2),
    ADD_CAMERA(3),
    ADD_CONTROLLER(4),
    EDIT_CAMERA(5),
    ADD_AUTOMATE(6),
    SELECT_FORM_GALLERY(7),
    TAKE_PHOTO(8),
    WEB_POP(9),
    WEB_SCAN(10),
    RESEND_CODE(12)
}
