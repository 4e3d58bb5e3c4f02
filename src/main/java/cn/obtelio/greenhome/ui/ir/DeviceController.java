/*
 * Builds infrared remote key templates. getTemplate maps a device type to one of the factory
 * methods. Each factory method fills a newly created GHTemplateItem with an ordered array of
 * GHKeyItem codes and a template id string, so every call returns a fresh object. Code "1" appears
 * in every non-empty template, and codes 42 and 46 to 49 recur in the STB, DVD, Pro, PA, SLR, TV
 * and box templates. The public codeValue strings are static but not final, so any code can
 * reassign them.
 */
package cn.obtelio.greenhome.ui.ir;

import cn.obtelio.greenhomelib.gen.GHKeyItem;
import cn.obtelio.greenhomelib.gen.GHRcsDeviceTypeId;
import cn.obtelio.greenhomelib.gen.GHTemplateItem;

import java.util.ArrayList;

public class DeviceController {

    public static GHTemplateItem getTemplate(GHRcsDeviceTypeId typeId) {
        // The AC template is built first as a fallback, so any type id that matches no case below
        // returns the empty AC template. A null type id throws NullPointerException at the switch,
        // as with any enum switch in Java.
        GHTemplateItem item = createAcTemplate();
        switch (typeId) {
        case PA:
            item = createPaTemplate();
            break;
        case SLR:
            item = createSlrTemplate();
            break;
        case Pro:
            item = createProTemplate();
            break;
        case STB:
            item = createStbTemplate();
            break;
        case BOX:
            item = createBoxTemplate();
            break;
        case TV:
            item = createTvTemplate();
            break;
        case DVD:
            item = createDvdTemplate();
            break;
        case AC:
            item = createAcTemplate();
            break;
        case AirClean:
            item = createAirCleanTemplate();
            break;
        case FAN:
            item = createFanTemplate();
            break;
        case WaterHeat:
            item = createWaterHeatTemplate();
            break;
        case Light:
            item = createLightTemplate();
            break;
        }
        return item;
    }

    /**
     *
     * 机顶盒
     */
    public static String codeValue18 = "18";
    /**
     * Numeric strings in the same form as the GHKeyItem codes below, grouped with codeValue18
     * under the existing comment.
     */
    public static String codeValue20 = "20";
    public static String codeValue142 = "142";

    /**
     * Set-top box template with 24 keys in this order. Its code set matches the TV template's,
     * except that it has 106 where TV has 111; the order also differs.
     */
    public static GHTemplateItem createStbTemplate() {
        GHTemplateItem keys = new GHTemplateItem();
        // Double-brace initialization: an anonymous ArrayList subclass adds the keys in its
        // instance initializer, then toArray with a zero-length array returns a new GHKeyItem
        // array sized to the 24 entries, in insertion order.
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("45", 0, null));
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("116", 0, null));
                add(new GHKeyItem("136", 0, null));
                add(new GHKeyItem("106", 0, null));
                add(new GHKeyItem("50", 0, null));
                add(new GHKeyItem("51", 0, null));
                add(new GHKeyItem("43", 0, null));
                add(new GHKeyItem("44", 0, null));
                add(new GHKeyItem("46", 0, null));
                add(new GHKeyItem("47", 0, null));
                add(new GHKeyItem("48", 0, null));
                add(new GHKeyItem("49", 0, null));
                add(new GHKeyItem("42", 0, null));
                add(new GHKeyItem("56", 0, null));
                add(new GHKeyItem("61", 0, null));
                add(new GHKeyItem("66", 0, null));
                add(new GHKeyItem("71", 0, null));
                add(new GHKeyItem("76", 0, null));
                add(new GHKeyItem("81", 0, null));
                add(new GHKeyItem("86", 0, null));
                add(new GHKeyItem("91", 0, null));
                add(new GHKeyItem("96", 0, null));
                add(new GHKeyItem("101", 0, null));
            }}.toArray(new GHKeyItem[0]));
        // The id is set separately from the keys; here it matches the enum name, whereas the
        // AirClean, BOX, WaterHeat and FAN templates use "AP", "SB", "WH" and "Fan".
        keys.setTemplateId("STB");
        return keys;

    }

    /**
     * Same text as a code added in several templates, including the STB, Pro, PA, SLR, TV and box
     * ones.
     */
    public static String codeValue116 = "116";

    /**
     * DVD template with 14 keys. Unlike the other audio-visual templates it lacks 116, and its
     * codes 146, 161, 201, 206, 141 and 151 appear in no other template here.
     */
    public static GHTemplateItem createDvdTemplate() {
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("146", 0, null));
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("161", 0, null));
                add(new GHKeyItem("201", 0, null));
                add(new GHKeyItem("206", 0, null));
                add(new GHKeyItem("141", 0, null));
                add(new GHKeyItem("151", 0, null));
                add(new GHKeyItem("51", 0, null));
                add(new GHKeyItem("50", 0, null));
                add(new GHKeyItem("46", 0, null));
                add(new GHKeyItem("47", 0, null));
                add(new GHKeyItem("48", 0, null));
                add(new GHKeyItem("49", 0, null));
                add(new GHKeyItem("42", 0, null));
            }}.toArray(new GHKeyItem[0]));
        keys.setTemplateId("DVD");
        return keys;
    }

    /**
     * 投影仪
     */
    public static String codeValue136 = "136";
    /**
     * codeValue136_ holds the same text as codeValue136 under a separate name, so each can be
     * reassigned without affecting the other.
     */
    public static String codeValue171 = "171";
    public static String codeValue136_ = "136";

    /**
     * 8 keys: the same set as the box template without 136, 50 and 51, listed in a different
     * order.
     */
    public static GHTemplateItem createProTemplate() {
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("45", 0, null));
                add(new GHKeyItem("116", 0, null));
                add(new GHKeyItem("46", 0, null));
                add(new GHKeyItem("47", 0, null));
                add(new GHKeyItem("48", 0, null));
                add(new GHKeyItem("49", 0, null));
                add(new GHKeyItem("42", 0, null));
                add(new GHKeyItem("1", 0, null));
            }}.toArray(new GHKeyItem[0]));
        keys.setTemplateId("Pro");
        return keys;

    }

    /**
     * The smallest non-empty template, holding only code 1.
     */
    public static GHTemplateItem createLightTemplate() {
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("1", 0, null));
            }}.toArray(new GHKeyItem[0]));
        keys.setTemplateId("Light");
        return keys;

    }

    /**
     * 功放
     */
    public static GHTemplateItem createPaTemplate() {
        // 11 keys: the box template's set with 1012 in place of 136; 1012 appears in no other
        // template here.
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("45", 0, null));
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("1012", 0, null));
                add(new GHKeyItem("116", 0, null));
                add(new GHKeyItem("50", 0, null));
                add(new GHKeyItem("51", 0, null));
                add(new GHKeyItem("46", 0, null));
                add(new GHKeyItem("47", 0, null));
                add(new GHKeyItem("48", 0, null));
                add(new GHKeyItem("49", 0, null));
                add(new GHKeyItem("42", 0, null));
            }}.toArray(new GHKeyItem[0]));
        keys.setTemplateId("PA");
        return keys;

    }

    /**
     * 单反照相机
     */
    public static GHTemplateItem createSlrTemplate() {
        // 10 keys; code 9637 appears only in this template.
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("45", 0, null));
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("116", 0, null));
                add(new GHKeyItem("46", 0, null));
                add(new GHKeyItem("47", 0, null));
                add(new GHKeyItem("48", 0, null));
                add(new GHKeyItem("49", 0, null));
                add(new GHKeyItem("42", 0, null));
                add(new GHKeyItem("136", 0, null));
                add(new GHKeyItem("9637", 0, null));
            }}.toArray(new GHKeyItem[0]));
        keys.setTemplateId("SLR");
        return keys;

    }

    /**
     * 电视机
     */
    public static GHTemplateItem createTvTemplate() {
        // 24 keys, tied with STB for the largest template. Codes 56 to 101 in steps of 5 are
        // listed out of numeric order (71, 56, 81, and so on), and the array keeps that order.
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("136", 0, null));
                add(new GHKeyItem("116", 0, null));
                add(new GHKeyItem("50", 0, null));
                add(new GHKeyItem("51", 0, null));
                add(new GHKeyItem("43", 0, null));
                add(new GHKeyItem("44", 0, null));
                add(new GHKeyItem("45", 0, null));
                add(new GHKeyItem("46", 0, null));
                add(new GHKeyItem("47", 0, null));
                add(new GHKeyItem("48", 0, null));
                add(new GHKeyItem("49", 0, null));
                add(new GHKeyItem("42", 0, null));
                add(new GHKeyItem("71", 0, null));
                add(new GHKeyItem("56", 0, null));
                add(new GHKeyItem("81", 0, null));
                add(new GHKeyItem("66", 0, null));
                add(new GHKeyItem("96", 0, null));
                add(new GHKeyItem("61", 0, null));
                add(new GHKeyItem("76", 0, null));
                add(new GHKeyItem("86", 0, null));
                add(new GHKeyItem("91", 0, null));
                add(new GHKeyItem("101", 0, null));
                add(new GHKeyItem("111", 0, null));
            }}.toArray(new GHKeyItem[0]));
        keys.setTemplateId("TV");
        return keys;

    }

    /**
     * 空气净化器
     */
    public static GHTemplateItem createAirCleanTemplate() {
        // 4 keys, including 9367, which it shares with the fan template.
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("9367", 0, null));
                add(new GHKeyItem("699", 0, null));
                add(new GHKeyItem("22", 0, null));

            }}.toArray(new GHKeyItem[0]));
        // The id is "AP", not the enum name AirClean, so anything matching on template ids sees
        // this string.
        keys.setTemplateId("AP");
        return keys;

    }

    /**
     * 盒子
     */
    public static GHTemplateItem createBoxTemplate() {
        // 11 keys: code 1 first, then 45, 136 and 116, followed by the block shared with the PA
        // and Pro templates.
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("45", 0, null));
                add(new GHKeyItem("136", 0, null));
                add(new GHKeyItem("116", 0, null));
                add(new GHKeyItem("51", 0, null));
                add(new GHKeyItem("50", 0, null));
                add(new GHKeyItem("46", 0, null));
                add(new GHKeyItem("47", 0, null));
                add(new GHKeyItem("48", 0, null));
                add(new GHKeyItem("49", 0, null));
                add(new GHKeyItem("42", 0, null));
            }}.toArray(new GHKeyItem[0]));
        // Id "SB" rather than the enum name BOX.
        keys.setTemplateId("SB");
        return keys;

    }

    /**
     * Ac
     */
    public static GHTemplateItem createAcTemplate() {
        // Air-conditioner template with no keys at all.
        GHTemplateItem keys = new GHTemplateItem();
        // This anonymous subclass has no initializer block, so nothing is added and toArray
        // returns an empty array. As a result, getTemplate yields zero keys for AC and for any
        // unmatched type.
        keys.setKeys(new ArrayList<GHKeyItem>() {
        }.toArray(new GHKeyItem[0]));
        keys.setTemplateId("AC");
        return keys;

    }

    /**
     * 风扇
     */
    public static GHTemplateItem createFanTemplate() {
        // 5 keys, with code 1 last rather than first. It shares 9367 with the air purifier
        // template, while 23, 9362 and 9372 appear nowhere else here.
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("23", 0, null));
                add(new GHKeyItem("9367", 0, null));
                add(new GHKeyItem("9362", 0, null));
                add(new GHKeyItem("9372", 0, null));
                add(new GHKeyItem("1", 0, null));
            }}.toArray(new GHKeyItem[0]));
        // "Fan" differs in case from the enum constant FAN.
        keys.setTemplateId("Fan");
        return keys;
    }

    /**
     * 热水器
     */
    public static GHTemplateItem createWaterHeatTemplate() {
        // 4 keys: codes 1 to 4 stored in the order 1, 3, 4, 2; no other template uses 2, 3 or 4.
        GHTemplateItem keys = new GHTemplateItem();
        keys.setKeys(new ArrayList<GHKeyItem>() {{
                add(new GHKeyItem("1", 0, null));
                add(new GHKeyItem("3", 0, null));
                add(new GHKeyItem("4", 0, null));
                add(new GHKeyItem("2", 0, null));
            }}.toArray(new GHKeyItem[0]));
        keys.setTemplateId("WH");
        return keys;
    }

    /**
     * 自定义Custom
     */
    public static GHTemplateItem createCustomTemplate() {
        // getTemplate has no case that returns this template; it carries an empty key array and
        // the id "Custom".
        GHTemplateItem keys = new GHTemplateItem();
        // A plain empty ArrayList converted directly, giving the same empty array as the AC
        // template without an anonymous subclass.
        keys.setKeys(new ArrayList<GHKeyItem>().toArray(new GHKeyItem[0]));
        keys.setTemplateId("Custom");
        return keys;

    }


}
