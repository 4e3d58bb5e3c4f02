/*
 * Describes a page to open: a URL, an snCode, a name, a title and a jumpType, with three string
 * constants for the values native, web and browser.
 */
package cn.obtelio.greenhome.cordova.event;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put in an Intent extra or a Bundle.
 */
public class JumpPageEvent implements Serializable {

    public static final String JUMP_TYPE_NATIVE = "native";
    public static final String JUMP_TYPE_WEB = "web";
    public static final String JUMP_TYPE_BROWSER = "browser";
    public String url;
    public String snCode;
    /**
     * Stays web with the no-arg constructor; the three-arg constructor replaces it with whatever
     * is passed, including null.
     */
    public String jumpType = JUMP_TYPE_WEB;
    public String name;
    public String title;

    public String getJumpType() {
        return jumpType;
    }

    public String getName() {
        return name;
    }

    public String getSnCode() {
        return snCode;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JumpPageEvent(String url, String snCode, String jumpType) {
        this.url = url;
        this.snCode = snCode;
        this.jumpType = jumpType;
    }

    /**
     * Leaves url, snCode, name and title null.
     */
    public JumpPageEvent() {

    }
}
