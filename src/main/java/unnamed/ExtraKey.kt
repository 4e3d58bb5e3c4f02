package unnamed

/**
 * Names of the intent and bundle extras pages pass to each other. key, value and key() are the
 * same string.
 */
enum class ExtraKey(val key: String) {
    ADDRESS("address"),
    AREAS("areas"),
    AUTH("auth"),
    BILL("bill"),
    CONFIGURE_WIFI("configure_wifi"),
    DATA("data"),
    DEVICE("device"),
    ENCRYPT("encrypt"),
    ENTRANCE("entrance"),
    FINISH("finish"),
    ID("id"),
    IMAGES("images"),
    INDEX("index"),
    IPC("ipc"),
    MIRROR("mirror"),
    MONITOR("monitor"),
    NAME("name"),
    PASSWORD("password"),
    SN("sn"),
    SSID("ssid"),
    TEST("test"),
    THIRD_WEB("third_web"),
    TIMES("times"),
    TITLE("title"),
    TYPE("type"),
    URL("url"),
    VALUE("value"),
    VERIFY_CODE("verify_code"),
    WEB_PAGE("web_page"),
    ZONE("zone");

    val value: String
        get() = key

    fun key(): String = key
}
