// Stand-in for the SaaS server of StandInServer (not served by any registry): a plain server that lets the app run,
// keeping accounts, tokens, SMS codes, apartments, devices, scenes, automations, residents and so on in memory,
// seeded from stubs/data/seed.json. Answers use the envelope and field names the app's decoders (gen/*) read.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every account, token, home and log in static in-memory maps that load() rebuilds from the
 * seed file, so nothing the app changes outlives the process, unlike a server with its own
 * storage.
 */
final class Saas {

    static final Object LOCK = new Object();
    private static final SecureRandom RND = new SecureRandom();
    private static final long DAY = 24L * 3600 * 1000;

    static JSONObject data;                                   // the seed, live (content lists, products, monitors...)
    static Map<String, JSONObject> users;                     // phone -> user
    static Map<String, JSONObject> homes;                     // apartment id -> smart-home state
    static Map<String, JSONObject[]> apartmentIndex;          // apartment id -> {community, group, building, apartment}
    static Map<String, String> smsCodes;                      // phone -> last code
    static Map<String, String> lastTokens;                    // phone -> last token issued
    static Map<String, JSONObject> tokens;                    // token -> {phone, createTime, expireTime}
    static Map<String, String> resetTokens;                   // token from SMS verification -> phone
    static Map<String, Long> ysTokens, wmTokens;              // camera cloud / mall tokens -> expiry
    static Map<String, Integer> shareStatus;                  // user code -> 1 agreed / 0 refused
    static Map<String, JSONArray> pending;                    // phone not yet registered -> apartment links waiting
    static Map<String, JSONObject> streams;                   // stream code -> session
    static Map<String, JSONArray> eventLog;                   // kind -> records
    private static int seq;

    private Saas() {}

    // ---------------------------------------------------------------- state

    static void load() throws JSONException {
        data = new JSONObject(StandInServer.readText(StandInServer.dataFile("seed.json")));
        users = new LinkedHashMap<>();
        homes = new LinkedHashMap<>();
        apartmentIndex = new LinkedHashMap<>();
        smsCodes = new HashMap<>();
        lastTokens = new HashMap<>();
        tokens = new HashMap<>();
        resetTokens = new HashMap<>();
        ysTokens = new HashMap<>();
        wmTokens = new HashMap<>();
        shareStatus = new HashMap<>();
        pending = new HashMap<>();
        streams = new HashMap<>();
        eventLog = new LinkedHashMap<>();
        seq = 1000;
        for (Object c : each(data.getJSONArray("communities"))) {
            for (Object g : each(((JSONObject) c).getJSONArray("groups"))) {
                for (Object b : each(((JSONObject) g).getJSONArray("buildings"))) {
                    for (Object a : each(((JSONObject) b).getJSONArray("apartments"))) {
                        JSONObject ap = (JSONObject) a;
                        apartmentIndex.put(ap.getString("id"), new JSONObject[] {(JSONObject) c, (JSONObject) g, (JSONObject) b, ap});
                    }
                }
            }
        }
        for (Object o : each(data.getJSONArray("users"))) {
            JSONObject u = (JSONObject) o;
            String pw = u.optString("password", "");
            u.remove("password");
            u.put("passwordMd5", pw.isEmpty() ? JSONObject.NULL : StandInServer.md5(pw));
            if (!u.has("apartments")) u.put("apartments", new JSONArray());
            if (!u.has("attentionCommunities")) u.put("attentionCommunities", new JSONArray());
            if (!u.has("attentionFunctions")) u.put("attentionFunctions", new JSONArray());
            u.put("messages", new JSONArray(data.getJSONArray("messages").toString()));
            u.put("identifyRecords", new JSONArray());
            users.put(u.getString("phone"), u);
        }
        JSONObject seededHomes = data.getJSONObject("homes");
        for (String id : keys(seededHomes)) homes.put(id, fillHome(seededHomes.getJSONObject(id)));
    }

    private static JSONObject fillHome(JSONObject h) throws JSONException {
        for (String k : new String[] {"zones", "devices", "scenes", "reactors", "visitors", "latestScenes"}) {
            if (!h.has(k)) h.put(k, new JSONArray());
        }
        if (!h.has("tenantPermissions")) h.put("tenantPermissions", new JSONObject());
        return h;
    }

    static JSONObject homeOf(String apartmentId) throws JSONException {
        if (apartmentId == null) return null;
        JSONObject h = homes.get(apartmentId);
        if (h == null && apartmentIndex.containsKey(apartmentId)) {
            h = fillHome(new JSONObject());
            homes.put(apartmentId, h);
        }
        return h;
    }

    static String nextId(String prefix) { return prefix + "-" + (++seq); }

    static String random(int n) {
        String abc = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
        return sb.toString();
    }

    static void event(String kind, JSONObject record) throws JSONException {
        synchronized (LOCK) {
            record.put("time", System.currentTimeMillis());
            eventLog.computeIfAbsent(kind, k -> new JSONArray()).put(record);
        }
    }

    static JSONArray events(String kind) {
        JSONArray a = eventLog.get(kind);
        return a == null ? new JSONArray() : a;
    }

    static void expireToken(String token) throws JSONException {
        JSONObject t = tokens.get(token);
        if (t != null) t.put("expireTime", System.currentTimeMillis() - 1);
    }

    static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        o.keys().forEachRemaining(l::add);
        return l;
    }

    static String s(JSONObject o, String k) {
        Object v = o == null ? null : o.opt(k);
        return v == null || v == JSONObject.NULL ? null : v.toString();
    }

    /** org.json's JSONArray (the Android one) is not Iterable. */
    static Iterable<Object> each(JSONArray a) {
        List<Object> l = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) l.add(a.opt(i));
        return l;
    }

    static JSONObject copy(JSONObject o) throws JSONException { return new JSONObject(o.toString()); }

    static JSONObject find(JSONArray a, String key, String value) {
        if (a == null || value == null) return null;
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && value.equals(s(o, key))) return o;
        }
        return null;
    }

    static boolean remove(JSONArray a, String key, String value) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && value != null && value.equals(s(o, key))) { a.remove(i); return true; }
        }
        return false;
    }

    static StandInServer.ApiError err(String code, String desc) { return new StandInServer.ApiError(code, desc); }

    /** A list answer as GHSaasListResult decodes it; page is 0-based, size absent = everything. */
    static JSONObject page(JSONArray all, StandInServer.Req r) throws JSONException {
        int size = r.pInt("size", r.pInt("pageSize", 0));
        int page = Math.max(0, r.pInt("page", 0));
        JSONArray el = new JSONArray();
        int from = size > 0 ? page * size : 0, to = size > 0 ? Math.min(all.length(), from + size) : all.length();
        for (int i = from; i < to; i++) el.put(all.get(i));
        int pages = size > 0 ? (all.length() + size - 1) / size : (all.length() > 0 ? 1 : 0);
        return new JSONObject().put("elements", el).put("totalElements", all.length()).put("totalPages", pages).put("currentPage", page);
    }

    // ---------------------------------------------------------------- accounts and tokens

    private static JSONObject currentUser;
    private static String currentToken;

    /** Resolves the Authorization token; missing -> SYS_0020, unknown -> SYS_0052, expired -> SYS_0051 (all but PUT /token). */
    static void requireUser(StandInServer.Req r, boolean refreshing) throws JSONException {
        currentUser = null;
        String auth = r.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) auth = auth.substring(7);
        if (auth == null || auth.isEmpty()) throw err("SYS_0020", "token is missing");
        JSONObject t = tokens.get(auth);
        if (t == null || !users.containsKey(t.getString("phone"))) throw err("SYS_0052", "token is not valid, please log in again");
        if (!refreshing && t.getLong("expireTime") < System.currentTimeMillis()) throw err("SYS_0051", "token expired");
        currentToken = auth;
        currentUser = users.get(t.getString("phone"));
    }

    static JSONObject user() { return currentUser; }

    static JSONObject issueToken(String phone) throws JSONException {
        long now = System.currentTimeMillis();
        String token = random(32);
        JSONObject t = new JSONObject().put("phone", phone).put("createTime", now).put("expireTime", now + 7 * DAY);
        tokens.put(token, t);
        lastTokens.put(phone, token);
        return new JSONObject().put("token", token).put("thirdPartyCheckToken", random(24))
                .put("expireTime", t.getLong("expireTime")).put("createTime", now);
    }

    static JSONObject loginResult(JSONObject u) throws JSONException {
        JSONObject info = new JSONObject().put("loginName", u.getString("phone")).put("avatar", u.optString("avatar", ""));
        if (s(u, "passwordMd5") != null) info.put("password", u.getString("passwordMd5"));
        return new JSONObject().put("tokenInfo", issueToken(u.getString("phone"))).put("userInfo", info).put("authCode", random(8));
    }

    static JSONObject userInfo(JSONObject u) throws JSONException {
        JSONObject o = new JSONObject().put("name", u.optString("name", "")).put("code", u.getString("code"))
                .put("mobilePhone", u.getString("phone")).put("avatar", u.optString("avatar", "")).put("userId", u.getString("userId"));
        if (s(u, "faceUrl") != null) o.put("faceUrl", u.getString("faceUrl")).put("faceImageKey", u.optString("faceImageKey", ""));
        return o;
    }

    static JSONObject newUser(String phone, String passwordMd5) throws JSONException {
        int n = users.size() + 10001;
        while (find(new JSONArray(users.values()), "userId", String.valueOf(n)) != null) n++;
        JSONObject u = new JSONObject().put("phone", phone).put("name", "User " + phone.substring(Math.max(0, phone.length() - 4)))
                .put("code", "U" + n).put("userId", String.valueOf(n)).put("avatar", "")
                .put("passwordMd5", passwordMd5 == null ? JSONObject.NULL : passwordMd5)
                .put("apartments", new JSONArray()).put("attentionCommunities", new JSONArray()).put("attentionFunctions", new JSONArray())
                .put("messages", new JSONArray()).put("identifyRecords", new JSONArray());
        users.put(phone, u);
        JSONArray waiting = pending.remove(phone);
        if (waiting != null) for (Object l : each(waiting)) u.getJSONArray("apartments").put(l);
        return u;
    }

    static void checkSms(String phone, String code) {
        String want = phone == null ? null : smsCodes.get(phone);
        if (want == null || !want.equals(code)) throw err("SYS_0025", "wrong verification code");
    }

    static boolean samePassword(JSONObject u, String md5) {
        String have = s(u, "passwordMd5");
        return have != null && md5 != null && have.equalsIgnoreCase(md5);
    }

    static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw err("SYS_0026", "invalid phone number");
    }

    private static Object smsCode(StandInServer.Req r) {
        String phone = r.p("mobilePhone");
        checkPhone(phone);
        int type = r.pInt("type", -1);
        if (type == 0 && users.containsKey(phone)) throw err("WISP_ACCOUNT_1008", "this phone is already registered");
        if ((type == 1 || type == 6) && !users.containsKey(phone)) throw err("WISP_ACCOUNT_1001", "account not found");
        String code = String.format("%06d", RND.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code only goes to standard output, for whoever runs the stub to read, and no text
        // message is sent to the phone.
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return null;
    }

    private static Object verifySms(StandInServer.Req r) throws JSONException {
        String phone = r.p("mobilePhone");
        checkSms(phone, r.p("smsCode"));
        String token = random(32);
        resetTokens.put(token, phone);
        return new JSONObject().put("token", token).put("createTime", System.currentTimeMillis())
                .put("expireTime", System.currentTimeMillis() + 600_000L);
    }

    private static Object login(StandInServer.Req r) throws JSONException {
        JSONObject u = users.get(r.p("loginName"));
        if (u == null) throw err("WISP_ACCOUNT_1001", "account not found");
        if (s(u, "passwordMd5") == null) throw err("WISP_ACCOUNT_1012", "no password set for this account, log in with an SMS code");
        if (!samePassword(u, r.p("password"))) throw err("WISP_ACCOUNT_1010", "wrong password");
        return loginResult(u);
    }

    private static Object loginSms(StandInServer.Req r) throws JSONException {
        String phone = r.p("mobilePhone");
        checkSms(phone, r.p("smsCode"));
        smsCodes.remove(phone);
        JSONObject u = users.get(phone);
        if (u == null) u = newUser(phone, null);
        return loginResult(u);
    }

    private static Object register(StandInServer.Req r) throws JSONException {
        String phone = r.p("mobilePhone");
        checkPhone(phone);
        if (users.containsKey(phone)) throw err("WISP_ACCOUNT_1008", "this phone is already registered");
        checkSms(phone, r.p("smsCode"));
        if (r.p("password") == null) throw err("SYS_0024", "password is missing");
        smsCodes.remove(phone);
        return loginResult(newUser(phone, r.p("password").toLowerCase()));
    }

    private static Object setPassword(StandInServer.Req r) throws JSONException {
        String pw = r.p("password");
        if (pw == null || !pw.equals(r.p("confirmPassword"))) throw err("WISP_ACCOUNT_1004", "the two passwords differ");
        user().put("passwordMd5", pw.toLowerCase());
        return null;
    }

    private static Object changePassword(StandInServer.Req r) throws JSONException {
        JSONObject u = user();
        if (!samePassword(u, r.p("oldPassword"))) throw err("WISP_ACCOUNT_1010", "wrong old password");
        String pw = r.p("newPassword");
        if (pw == null || !pw.equals(r.p("confirmNewPassword"))) throw err("WISP_ACCOUNT_1004", "the two passwords differ");
        if (samePassword(u, pw)) throw err("WISP_ACCOUNT_1005", "the new password is the same as the old one");
        u.put("passwordMd5", pw.toLowerCase());
        return null;
    }

    private static Object forgetPassword(StandInServer.Req r) throws JSONException {
        String phone = r.p("mobilePhone"), token = r.p("token");
        String owner = token == null ? null : resetTokens.get(token);
        if (owner == null && token != null && tokens.containsKey(token)) owner = tokens.get(token).getString("phone");
        if (owner == null || !owner.equals(phone)) throw err("SYS_0011", "reset token is not valid");
        JSONObject u = users.get(phone);
        if (u == null) throw err("WISP_ACCOUNT_1001", "account not found");
        if (r.p("password") == null) throw err("SYS_0024", "password is missing");
        u.put("passwordMd5", r.p("password").toLowerCase());
        resetTokens.remove(token);
        return null;
    }

    private static Object logout(StandInServer.Req r) {
        tokens.remove(currentToken);
        return null;
    }

    private static Object unRegister(StandInServer.Req r) throws JSONException {
        JSONObject u = user();
        String phone = u.getString("phone");
        if (r.p("mobilePhone") != null && !phone.equals(r.p("mobilePhone"))) throw err("SYS_0026", "phone does not match the account");
        checkSms(phone, r.p("smsCode"));
        smsCodes.remove(phone);
        users.remove(phone);
        tokens.values().removeIf(t -> phone.equals(t.optString("phone")));
        return null;
    }

    private static Object refreshToken(StandInServer.Req r) throws JSONException {
        return issueToken(user().getString("phone"));
    }

    private static Object changeUserInfo(StandInServer.Req r) throws JSONException {
        if (r.p("avatar") != null) user().put("avatar", r.p("avatar"));
        return userInfo(user());
    }

    private static Object setFace(StandInServer.Req r) throws JSONException {
        JSONObject u = user();
        long now = System.currentTimeMillis();
        // the app sends the object key of the photo it uploaded to the private bucket: the face is that photo
        String key = r.p("faceImageKey"), url = r.p("faceUrl");
        // Any file stored under that key in the private bucket is taken as the face photo with no
        // face detection on it, so WISP_FACE_1004 comes only when neither a URL nor a stored file
        // is found.
        if (url == null && key != null && java.nio.file.Files.isRegularFile(Cloud.ossRoot().resolve("private").resolve(key)))
            url = StandInServer.url() + "/oss/private/" + key;
        if (url == null) throw err("WISP_FACE_1004", "no face found in the picture");
        if (s(u, "faceCreateTime") == null) u.put("faceCreateTime", now);
        u.put("faceUrl", url).put("faceImageKey", r.p("faceImageKey") == null ? "" : r.p("faceImageKey")).put("faceUpdateTime", now);
        return face(u);
    }

    private static Object face(JSONObject u) throws JSONException {
        if (s(u, "faceUrl") == null) throw err("WISP_ESTATE_1501", "no face registered");
        return new JSONObject().put("faceUrl", u.getString("faceUrl")).put("faceImageKey", u.optString("faceImageKey"))
                .put("createTime", u.getLong("faceCreateTime")).put("updateTime", u.getLong("faceUpdateTime"));
    }

    private static Object removeFace(StandInServer.Req r) {
        JSONObject u = user();
        if (s(u, "faceUrl") == null) throw err("WISP_ESTATE_1501", "no face registered");
        u.remove("faceUrl");
        u.remove("faceImageKey");
        u.remove("faceCreateTime");
        return null;
    }

    // ---------------------------------------------------------------- communities and apartments

    static JSONObject apartmentOut(String apartmentId) throws JSONException {
        JSONObject[] x = apartmentIndex.get(apartmentId);
        if (x == null) return null;
        JSONObject c = x[0], g = x[1], b = x[2], a = x[3];
        JSONObject community = new JSONObject().put("id", c.getString("id")).put("code", c.getString("code")).put("city", c.getString("city"))
                .put("name", c.getString("name")).put("emergencyPhone", c.optString("emergencyPhone")).put("area", c.optJSONObject("area"));
        return new JSONObject().put("id", a.getString("id")).put("code", a.getString("code")).put("name", a.getString("name"))
                .put("fullName", c.getString("name") + " " + g.getString("name") + " " + b.getString("name") + " " + a.getString("name"))
                .put("buildingCode", b.getString("code")).put("buildingName", b.getString("name"))
                .put("groupCode", g.getString("code")).put("groupName", g.getString("name"))
                .put("unit", a.optString("unit")).put("floor", a.optString("floor")).put("isDisplaySensorBigData", 1)
                .put("community", community);
    }

    static JSONObject userApartmentOut(JSONObject link) throws JSONException {
        JSONObject o = new JSONObject().put("id", link.getString("id")).put("type", link.getInt("type"))
                .put("apartment", apartmentOut(link.getString("apartmentId"))).put("isDefault", link.optBoolean("isDefault"));
        if (link.has("expiredTime")) o.put("expiredTime", link.get("expiredTime"));
        return o;
    }

    static String defaultApartmentId(String phone) throws JSONException {
        JSONObject u = users.get(phone);
        JSONObject l = u == null ? null : find(u.getJSONArray("apartments"), "isDefault", "true");
        return l == null ? null : l.getString("apartmentId");
    }

    /** The user's apartment link of this request: the Apartment-Id header (a link id), else the default one. */
    static JSONObject currentLink(StandInServer.Req r) throws JSONException {
        JSONArray links = user().getJSONArray("apartments");
        String id = r.header("Apartment-Id");
        JSONObject l = find(links, "id", id);
        return l != null ? l : find(links, "isDefault", "true");
    }

    static JSONObject currentHome(StandInServer.Req r, boolean required) throws JSONException {
        JSONObject l = currentLink(r);
        JSONObject h = l == null ? null : homeOf(l.getString("apartmentId"));
        if (h == null && required) throw err("SYS_0054", "no apartment selected");
        return h;
    }

    static JSONArray homeList(StandInServer.Req r, String key) throws JSONException {
        JSONObject h = currentHome(r, false);
        return h == null ? new JSONArray() : h.getJSONArray(key);
    }

    private static JSONObject community(String idOrCode) throws JSONException {
        for (Object c : each(data.getJSONArray("communities"))) {
            JSONObject o = (JSONObject) c;
            if (o.getString("id").equals(idOrCode) || o.getString("code").equals(idOrCode)) return o;
        }
        return null;
    }

    private static JSONObject idCodeName(JSONObject o) throws JSONException {
        return new JSONObject().put("id", o.getString("id")).put("code", o.getString("code")).put("name", o.getString("name"));
    }

    private static Object communities(StandInServer.Req r) throws JSONException {
        String name = r.p("communityName"), city = r.p("cityName");
        boolean filter = "true".equals(r.p("isFilterAttention"));
        JSONArray out = new JSONArray();
        for (Object c : each(data.getJSONArray("communities"))) {
            JSONObject o = (JSONObject) c;
            if (name != null && !name.isEmpty() && !o.getString("name").toLowerCase().contains(name.toLowerCase())) continue;
            if (city != null && !city.isEmpty() && !o.getString("city").equals(city)) continue;
            if (filter && find(user().getJSONArray("attentionCommunities"), "communityId", o.getString("id")) != null) continue;
            out.put(idCodeName(o));
        }
        return out;
    }

    private static Object groups(StandInServer.Req r) throws JSONException {
        JSONObject c = community(r.arg(0));
        if (c == null) throw err("WISP_ESTATE_1901", "community not found");
        JSONArray out = new JSONArray();
        for (Object g : each(c.getJSONArray("groups"))) out.put(idCodeName((JSONObject) g));
        return out;
    }

    private static Object buildings(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Object c : each(data.getJSONArray("communities"))) {
            JSONObject g = find(((JSONObject) c).getJSONArray("groups"), "id", r.arg(0));
            if (g != null) for (Object b : each(g.getJSONArray("buildings"))) out.put(idCodeName((JSONObject) b));
        }
        return out;
    }

    private static Object authApartments(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject[] x : apartmentIndex.values()) {
            if (!x[2].getString("id").equals(r.arg(0))) continue;
            JSONObject a = apartmentOut(x[3].getString("id"));
            out.put(new JSONObject().put("id", a.getString("id")).put("code", a.getString("code")).put("name", a.getString("name"))
                    .put("fullName", a.getString("fullName")).put("unit", a.getString("unit")));
        }
        return out;
    }

    private static JSONObject attentionOut(JSONObject at) throws JSONException {
        JSONObject c = community(at.getString("communityId"));
        return new JSONObject().put("id", at.getString("id")).put("communityId", c.getString("id")).put("communityCode", c.getString("code"))
                .put("communityName", c.getString("name")).put("isDefault", at.optBoolean("isDefault"));
    }

    private static Object attentions(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Object a : each(user().getJSONArray("attentionCommunities"))) out.put(attentionOut((JSONObject) a));
        return out;
    }

    private static Object addAttention(StandInServer.Req r) throws JSONException {
        JSONObject c = community(r.p("id") != null ? r.p("id") : r.p("code"));
        if (c == null) throw err("WISP_ESTATE_1901", "community not found");
        JSONArray list = user().getJSONArray("attentionCommunities");
        JSONObject at = find(list, "communityId", c.getString("id"));
        if (at == null) {
            at = new JSONObject().put("id", nextId("at")).put("communityId", c.getString("id")).put("isDefault", false);
            list.put(at);
        }
        return new JSONObject().put("id", at.getString("id"));
    }

    private static Object delAttention(StandInServer.Req r) throws JSONException {
        if (!remove(user().getJSONArray("attentionCommunities"), "id", r.arg(0))) throw err("WISP_ESTATE_1901", "not following this community");
        return null;
    }

    private static Object selectAttention(StandInServer.Req r) throws JSONException {
        JSONArray list = user().getJSONArray("attentionCommunities");
        // No id: no followed community is current any more (the app sends this after choosing an apartment).
        if (r.p("id") == null) {
            for (Object o : each(list)) ((JSONObject) o).put("isDefault", false);
            return null;
        }
        JSONObject at = find(list, "id", r.p("id"));
        if (at == null) throw err("WISP_ESTATE_1901", "not following this community");
        for (Object o : each(list)) ((JSONObject) o).put("isDefault", false);
        for (Object o : each(user().getJSONArray("apartments"))) ((JSONObject) o).put("isDefault", false);
        at.put("isDefault", true);
        return null;
    }

    private static Object apartments(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        String type = r.p("type");
        for (Object o : each(user().getJSONArray("apartments"))) {
            JSONObject l = (JSONObject) o;
            if (type == null || type.equals(String.valueOf(l.getInt("type")))) out.put(userApartmentOut(l));
        }
        return page(out, r);
    }

    private static JSONObject link(String id) throws JSONException {
        JSONObject l = find(user().getJSONArray("apartments"), "id", id);
        if (l == null) throw err("WISP_ESTATE_2001", "apartment not found");
        return l;
    }

    private static Object selectApartment(StandInServer.Req r) throws JSONException {
        JSONObject l = link(r.arg(0));
        for (Object o : each(user().getJSONArray("apartments"))) ((JSONObject) o).put("isDefault", false);
        for (Object o : each(user().getJSONArray("attentionCommunities"))) ((JSONObject) o).put("isDefault", false);
        l.put("isDefault", true);
        return userApartmentOut(l);
    }

    private static Object identifyNew(StandInServer.Req r) throws JSONException {
        JSONObject u = user();
        checkSms(r.p("mobilePhone"), r.p("smsCode"));
        JSONObject c = community(r.p("communityCode"));
        if (c == null) throw err("WISP_ESTATE_1901", "community not found");
        String apartmentId = null;
        for (JSONObject[] x : apartmentIndex.values()) {
            if (x[0] == c && x[3].getString("code").equals(r.p("apartmentCode"))) apartmentId = x[3].getString("id");
        }
        if (apartmentId == null) throw err("WISP_ESTATE_2001", "apartment not found");
        JSONArray links = u.getJSONArray("apartments");
        if (find(links, "apartmentId", apartmentId) != null) throw err("WISP_ESTATE_1006", "you are already bound to this apartment");
        smsCodes.remove(r.p("mobilePhone"));
        int type = r.pInt("type", 1);
        // Auto authentication: an owner's name must match the owner the estate has on record for the apartment, if
        // any; otherwise the request waits for the estate's review and the app is told that auto authentication failed.
        String owner = apartmentIndex.get(apartmentId)[3].optString("owner", "");
        if (type == 0 && !owner.isEmpty() && !owner.equals(r.p("name"))) {
            JSONObject a = apartmentOut(apartmentId);
            u.getJSONArray("identifyRecords").put(new JSONObject().put("id", nextId("idr")).put("apartmentCode", a.getString("code"))
                    .put("apartmentFullName", a.getString("fullName")).put("communityCode", c.getString("code")).put("communityName", c.getString("name"))
                    .put("type", type).put("status", 0).put("resultMsg", "waiting for review").put("createTime", System.currentTimeMillis()));
            throw err("WISP_ESTATE_1014", "the name does not match the owner on record; the estate will review the request");
        }
        JSONObject l = new JSONObject().put("id", nextId("ua")).put("apartmentId", apartmentId).put("type", type)
                .put("isDefault", find(links, "isDefault", "true") == null);
        if (r.p("expiredTime") != null) l.put("expiredTime", Long.parseLong(r.p("expiredTime")));
        links.put(l);
        if (r.p("name") != null && !r.p("name").isEmpty()) u.put("name", r.p("name"));
        JSONObject a = apartmentOut(apartmentId);
        long now = System.currentTimeMillis();
        u.getJSONArray("identifyRecords").put(new JSONObject().put("id", nextId("idr")).put("apartmentCode", a.getString("code"))
                .put("apartmentFullName", a.getString("fullName")).put("communityCode", c.getString("code")).put("communityName", c.getString("name"))
                .put("type", type).put("status", 1).put("resultMsg", "approved").put("createTime", now).put("auditTime", now));
        message(u, "Apartment authenticated", "You are now bound to " + a.getString("fullName") + ".");
        return new JSONObject().put("id", l.getString("id")).put("userCode", u.getString("code")).put("communityCode", c.getString("code"))
                .put("apartmentCode", a.getString("code")).put("type", type);
    }

    private static Object identify(StandInServer.Req r) throws JSONException {
        JSONObject u = user();
        if (r.p("name") != null) u.put("name", r.p("name"));
        if (r.p("certificateNumber") != null) u.put("certificateNumber", r.p("certificateNumber")).put("certificateType", r.pInt("certificateType", 1));
        return loginResult(u);
    }

    static void message(JSONObject u, String title, String content) throws JSONException {
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JSONArray msgs = u.getJSONArray("messages");
        JSONArray copy = new JSONArray().put(new JSONObject().put("id", nextId("msg")).put("title", title).put("content", content)
                .put("payload", "").put("createtime", time).put("type", 1));
        for (Object m : each(msgs)) copy.put(m);
        u.put("messages", copy);
    }

    // ---------------------------------------------------------------- residents, tenants, visitors

    private static JSONObject requireAdmin(StandInServer.Req r) throws JSONException {
        JSONObject l = currentLink(r);
        if (l == null) throw err("SYS_0054", "no apartment selected");
        if (l.getInt("type") != 0) throw err("SYS_0060", "only the owner may do this");
        return l;
    }

    /** Everyone bound to the apartment with one of these types: [link, phone, name]; unregistered invitees too. */
    private static List<Object[]> members(String apartmentId, int... types) throws JSONException {
        List<Object[]> out = new ArrayList<>();
        Map<String, JSONArray> all = new LinkedHashMap<>();
        for (JSONObject u : users.values()) all.put(u.getString("phone"), u.getJSONArray("apartments"));
        all.putAll(pending);
        for (Map.Entry<String, JSONArray> e : all.entrySet()) {
            for (Object o : each(e.getValue())) {
                JSONObject l = (JSONObject) o;
                if (!l.getString("apartmentId").equals(apartmentId)) continue;
                for (int t : types) if (l.getInt("type") == t) {
                    JSONObject u = users.get(e.getKey());
                    out.add(new Object[] {l, e.getKey(), u != null ? u.optString("name") : l.optString("name")});
                }
            }
        }
        return out;
    }

    private static JSONObject memberOut(Object[] m) throws JSONException {
        JSONObject l = (JSONObject) m[0];
        JSONObject u = users.get((String) m[1]);
        return new JSONObject().put("id", l.getString("id")).put("name", m[2]).put("phone", m[1]).put("type", l.getInt("type"))
                .put("accountInfo", new JSONObject().put("loginName", m[1]).put("avatar", u == null ? "" : u.optString("avatar")));
    }

    private static JSONObject bind(String phone, String name, String apartmentId, int type, Long expiredTime) throws JSONException {
        JSONObject u = users.get(phone);
        JSONArray links = u != null ? u.getJSONArray("apartments") : pending.computeIfAbsent(phone, k -> new JSONArray());
        if (find(links, "apartmentId", apartmentId) != null) throw err("WISP_ESTATE_1006", phone + " is already bound to this apartment");
        JSONObject l = new JSONObject().put("id", nextId("ua")).put("apartmentId", apartmentId).put("type", type)
                .put("isDefault", find(links, "isDefault", "true") == null).put("name", name == null ? "" : name);
        if (expiredTime != null) l.put("expiredTime", expiredTime);
        links.put(l);
        if (u != null) message(u, "New apartment", "You were added to " + apartmentOut(apartmentId).getString("fullName") + ".");
        return l;
    }

    private static Object[] member(String apartmentId, String linkId, int... types) throws JSONException {
        for (Object[] m : members(apartmentId, types)) if (((JSONObject) m[0]).getString("id").equals(linkId)) return m;
        throw err("WISP_ESTATE_1001", "no such member");
    }

    private static void unbind(Object[] m) throws JSONException {
        JSONObject u = users.get((String) m[1]);
        JSONArray links = u != null ? u.getJSONArray("apartments") : pending.get((String) m[1]);
        remove(links, "id", ((JSONObject) m[0]).getString("id"));
    }

    /** The apartment the owner names (a link id or an apartment id of theirs), else the current one. */
    private static String ownedApartment(StandInServer.Req r, String given) throws JSONException {
        if (given == null || given.isEmpty()) return requireAdmin(r).getString("apartmentId");
        for (Object o : each(user().getJSONArray("apartments"))) {
            JSONObject l = (JSONObject) o;
            if ((given.equals(l.getString("id")) || given.equals(l.getString("apartmentId"))) && l.getInt("type") == 0) return l.getString("apartmentId");
        }
        throw err("SYS_0060", "only the owner may do this");
    }

    private static Object addResident(StandInServer.Req r) throws JSONException {
        String phone = r.p("phone");
        checkPhone(phone);
        List<String> apartments = new ArrayList<>();
        JSONArray given = r.body.optJSONArray("apartmentId");
        if (given != null) for (Object o : each(given)) apartments.add(ownedApartment(r, o.toString()));
        if (apartments.isEmpty()) apartments.add(ownedApartment(r, null));
        Object[] first = null;
        for (String apartmentId : apartments) {
            JSONObject l = bind(phone, r.p("name"), apartmentId, 1, null);
            if (first == null) first = member(apartmentId, l.getString("id"), 1);
        }
        return memberOut(first);
    }

    private static Object residents(StandInServer.Req r) throws JSONException {
        JSONObject l = currentLink(r);
        JSONArray out = new JSONArray();
        if (l != null) for (Object[] m : members(l.getString("apartmentId"), 0, 1)) out.put(memberOut(m));
        return page(out, r);
    }

    private static Object delResident(StandInServer.Req r) throws JSONException {
        String apartmentId = requireAdmin(r).getString("apartmentId");
        List<String> ids = new ArrayList<>();
        if (!r.args.isEmpty()) ids.add(r.arg(0));
        JSONArray list = r.body.optJSONArray("idList");
        if (list != null) for (Object o : each(list)) ids.add(o.toString());
        for (String id : ids) unbind(member(apartmentId, id, 1));
        return null;
    }

    private static Object changeHost(StandInServer.Req r) throws JSONException {
        JSONObject me = requireAdmin(r);
        Object[] m = member(me.getString("apartmentId"), r.arg(0), 1);
        ((JSONObject) m[0]).put("type", 0);
        me.put("type", 1);
        return null;
    }

    private static JSONObject tenantOut(Object[] m) throws JSONException {
        return memberOut(m);
    }

    private static Object addTenant(StandInServer.Req r) throws JSONException {
        String apartmentId = ownedApartment(r, r.p("apartmentId"));
        String phone = r.p("phone");
        checkPhone(phone);
        JSONObject l = bind(phone, r.p("name"), apartmentId, 2, System.currentTimeMillis() + 365 * DAY);
        JSONObject perms = new JSONObject();
        for (Object p : each(data.getJSONArray("tenantPermissions"))) perms.put(((JSONObject) p).getString("id"), 1);
        homeOf(apartmentId).getJSONObject("tenantPermissions").put(l.getString("id"), perms);
        return tenantOut(member(apartmentId, l.getString("id"), 2));
    }

    private static Object tenants(StandInServer.Req r) throws JSONException {
        JSONObject l = currentLink(r);
        JSONArray out = new JSONArray();
        if (l != null) for (Object[] m : members(l.getString("apartmentId"), 2)) out.put(tenantOut(m));
        return page(out, r);
    }

    private static Object delTenant(StandInServer.Req r) throws JSONException {
        String apartmentId = requireAdmin(r).getString("apartmentId");
        List<String> ids = new ArrayList<>();
        if (!r.args.isEmpty()) ids.add(r.arg(0));
        JSONArray list = r.body.optJSONArray("idList");
        if (list != null) for (Object o : each(list)) ids.add(o.toString());
        for (String id : ids) {
            unbind(member(apartmentId, id, 2));
            homeOf(apartmentId).getJSONObject("tenantPermissions").remove(id);
        }
        return null;
    }

    private static JSONObject tenantPerms(StandInServer.Req r) throws JSONException {
        String apartmentId = requireAdmin(r).getString("apartmentId");
        member(apartmentId, r.arg(0), 2);
        JSONObject all = homeOf(apartmentId).getJSONObject("tenantPermissions");
        if (!all.has(r.arg(0))) all.put(r.arg(0), new JSONObject());
        return all.getJSONObject(r.arg(0));
    }

    private static Object tenantPermission(StandInServer.Req r) throws JSONException {
        JSONObject perms = tenantPerms(r);
        JSONArray out = new JSONArray();
        for (Object p : each(data.getJSONArray("tenantPermissions"))) {
            JSONObject o = (JSONObject) p;
            out.put(new JSONObject().put("id", o.getString("id")).put("name", o.getString("name")).put("permission", perms.optInt(o.getString("id"), 0)));
        }
        return page(out, r);
    }

    private static Object setTenantPermission(StandInServer.Req r) throws JSONException {
        JSONObject perms = tenantPerms(r);
        JSONArray list = r.body.optJSONArray("permissionInfoList");
        if (list != null) for (Object o : each(list)) {
            JSONObject p = (JSONObject) o;
            if (s(p, "id") != null) perms.put(p.getString("id"), p.optInt("permission", 0));
        }
        return null;
    }

    private static Object addVisitor(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        if (r.p("name") == null || r.p("phone") == null) throw err("SYS_0024", "name and phone are required");
        long now = System.currentTimeMillis();
        JSONObject v = new JSONObject().put("id", nextId("vis")).put("name", r.p("name")).put("phone", r.p("phone"))
                .put("carPlateNo", r.p("carPlateNo") == null ? "" : r.p("carPlateNo")).put("count", r.pInt("count", 1))
                .put("startTime", r.p("startTime") == null ? now : Long.parseLong(r.p("startTime")))
                .put("endTime", r.p("endTime") == null ? now + DAY : Long.parseLong(r.p("endTime")))
                .put("accessType", 2).put("accessResource", "VISIT-" + random(12).toUpperCase());
        h.getJSONArray("visitors").put(v);
        return v;
    }

    private static Object visitor(StandInServer.Req r) throws JSONException {
        JSONObject v = find(homeList(r, "visitors"), "id", r.arg(0));
        if (v == null) throw err("WISP_ESTATE_1401", "visitor record not found");
        return v;
    }

    private static Object delVisitor(StandInServer.Req r) throws JSONException {
        if (!remove(homeList(r, "visitors"), "id", r.arg(0))) throw err("WISP_ESTATE_1401", "visitor record not found");
        return null;
    }

    // ---------------------------------------------------------------- smart home: devices

    static JSONObject product(String id) throws JSONException {
        return id == null ? null : find(data.getJSONArray("products"), "id", id);
    }

    static JSONObject findDevice(JSONObject home, String idOrAddress) throws JSONException {
        if (home == null) return null;
        JSONObject d = find(home.getJSONArray("devices"), "id", idOrAddress);
        return d != null ? d : find(home.getJSONArray("devices"), "address", idOrAddress);
    }

    static JSONObject findDeviceAnywhere(String idOrAddress) throws JSONException {
        for (JSONObject h : homes.values()) {
            JSONObject d = findDevice(h, idOrAddress);
            if (d != null) return d;
        }
        return null;
    }

    private static JSONObject device(StandInServer.Req r, String idOrAddress) throws JSONException {
        JSONObject d = findDevice(currentHome(r, true), idOrAddress);
        if (d == null) throw err("WISP_SMARTHOME_1005", "device not found");
        return d;
    }

    static JSONObject deviceOut(JSONObject home, JSONObject d) throws JSONException {
        JSONObject p = product(s(d, "productId"));
        JSONObject zone = find(home.getJSONArray("zones"), "id", s(d, "zoneId"));
        JSONObject o = new JSONObject();
        for (String k : new String[] {"id", "productId", "name", "address", "validateCode", "type", "zoneId", "protocol", "template", "status"}) {
            if (d.has(k)) o.put(k, d.get(k));
        }
        o.put("productName", p == null ? "" : p.optString("name")).put("productImage", p == null ? "" : p.optString("image"))
                .put("iotDeviceName", d.getString("address")).put("nodeType", d.has("parent") ? 1 : 0)
                .put("zoneName", zone == null ? "" : zone.getString("name")).put("physicalName", d.getString("name"));
        JSONObject props = d.getJSONObject("properties");
        String main = props.has("PowerSwitch") ? "PowerSwitch" : (props.length() > 0 ? keys(props).get(0) : null);
        if (main != null) {
            o.put("deviceProperty", new JSONObject().put("address", d.getString("address")).put("identifier", main).put("value", props.getString(main)));
        }
        return o;
    }

    private static Object devices(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, false);
        JSONArray out = new JSONArray();
        if (h != null) {
            String zone = r.p("zoneId"), name = r.p("name");
            boolean often = "1".equals(r.p("isOften"));
            for (Object o : each(h.getJSONArray("devices"))) {
                JSONObject d = (JSONObject) o;
                if (zone != null && !zone.isEmpty() && !zone.equals(s(d, "zoneId"))) continue;
                if (often && !d.optBoolean("often")) continue;
                if (name != null && !name.isEmpty() && !d.getString("name").contains(name)) continue;
                out.put(deviceOut(h, d));
            }
        }
        return page(out, r);
    }

    private static JSONObject defaultProperties(JSONObject product) throws JSONException {
        JSONObject props = new JSONObject();
        if (product != null) for (Object o : each(product.optJSONArray("properties") == null ? new JSONArray() : product.getJSONArray("properties"))) {
            JSONObject p = (JSONObject) o;
            JSONObject type = p.optJSONObject("type");
            props.put(p.getString("identifier"), type == null ? "0" : type.optString("defaultValue", "0"));
        }
        return props;
    }

    private static Object createDevice(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        String address = r.p("address") != null ? r.p("address") : random(8).toUpperCase();
        // A remote controller is created on its IR hub's address: it gets an address of its own under the hub.
        JSONObject hub = findDevice(h, address);
        boolean onHub = hub != null && ("20".equals(s(hub, "productId")) || "18".equals(s(hub, "productId")));
        if (onHub) address = random(8).toUpperCase();
        if (findDevice(h, address) != null) throw err("WISP_DEVICE_1021", "device already exists");
        JSONObject p = product(r.p("productId"));
        JSONObject d = new JSONObject().put("id", nextId("d")).put("productId", r.p("productId") == null ? JSONObject.NULL : r.p("productId"))
                .put("name", r.p("name") != null ? r.p("name") : (p != null ? p.getString("name") : "Device " + address))
                .put("address", address).put("type", r.pInt("type", 0)).put("zoneId", r.p("zoneId") == null ? JSONObject.NULL : r.p("zoneId"))
                .put("protocol", r.pInt("protocol", p == null ? 0 : p.optInt("protocol"))).put("status", 2).put("often", false)
                .put("properties", defaultProperties(p));
        if (r.body.optJSONObject("template") != null) d.put("template", r.body.getJSONObject("template"));
        if (r.p("validateCode") != null) d.put("validateCode", r.p("validateCode"));
        if (r.p("model") != null) d.put("model", r.p("model"));
        if (onHub) d.put("parent", hub.getString("address"));
        h.getJSONArray("devices").put(d);
        return new JSONObject().put("device", deviceOut(h, d));
    }

    private static Object changeDevice(StandInServer.Req r) throws JSONException {
        JSONObject d = device(r, r.arg(0));
        for (String k : new String[] {"productId", "name", "address", "zoneId"}) if (r.p(k) != null) d.put(k, r.p(k));
        if (r.p("type") != null) d.put("type", r.pInt("type", d.optInt("type")));
        if (r.p("protocol") != null) d.put("protocol", r.pInt("protocol", d.optInt("protocol")));
        if (r.body.optJSONObject("template") != null) d.put("template", r.body.getJSONObject("template"));
        return null;
    }

    private static Object deleteDevice(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        JSONObject d = device(r, r.arg(0));
        remove(h.getJSONArray("devices"), "id", d.getString("id"));
        return null;
    }

    private static Object modifyDevices(StandInServer.Req r) throws JSONException {
        JSONArray list = r.body.optJSONArray("devices");
        if (list != null) for (Object o : each(list)) {
            JSONObject m = (JSONObject) o;
            JSONObject d = device(r, s(m, "address"));
            if (s(m, "group") != null) d.put("group", m.getString("group"));
        }
        return null;
    }

    /** Writes a property the way the hub would, then runs the automations it triggers. */
    static void setProperty(JSONObject home, JSONObject d, String identifier, String value, int depth) throws JSONException {
        JSONObject p = product(s(d, "productId"));
        JSONArray defs = p == null ? null : p.optJSONArray("properties");
        if (defs != null && defs.length() > 0) {
            JSONObject def = find(defs, "identifier", identifier);
            if (def == null || def.optInt("accessMode", 3) == 1) throw err("WISP_SMARTHOME_1003", identifier + " cannot be written on " + d.getString("name"));
        }
        if (d.optInt("status", 2) != 2) throw err("WISP_SMARTHOME_1003", d.getString("name") + " is offline");
        d.getJSONObject("properties").put(identifier, value);
        if (depth < 4) runReactors(home, d.getString("address"), identifier, depth + 1);
    }

    /** A reading the device itself reports (e.g. a sensor): stored as is, then the automations it triggers run. */
    static void report(String idOrAddress, String identifier, String value) throws JSONException {
        for (JSONObject h : homes.values()) {
            JSONObject d = findDevice(h, idOrAddress);
            if (d == null) continue;
            d.getJSONObject("properties").put(identifier, value);
            event("report", new JSONObject().put("address", d.getString("address")).put("identifier", identifier).put("value", value));
            runReactors(h, d.getString("address"), identifier, 1);
        }
    }

    private static Object control(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        JSONObject d = device(r, r.arg(0));
        if (r.p("identifier") == null || r.p("value") == null) throw err("SYS_0024", "identifier and value are required");
        setProperty(h, d, r.p("identifier"), r.p("value"), 0);
        event("control", new JSONObject().put("address", d.getString("address")).put("identifier", r.p("identifier")).put("value", r.p("value")));
        return null;
    }

    private static Object statuses(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, false);
        JSONArray out = new JSONArray();
        JSONArray addr = r.body.optJSONArray("address");
        if (addr != null) for (Object a : each(addr)) {
            JSONObject d = findDevice(h, a.toString());
            out.put(new JSONObject().put("address", a.toString()).put("status", d == null ? -1 : d.optInt("status", 2)));
        }
        return new JSONObject().put("deviceStatus", out);
    }

    private static Object realProperties(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, false);
        JSONArray out = new JSONArray();
        JSONArray asked = r.body.optJSONArray("properties");
        if (asked != null) for (Object o : each(asked)) {
            JSONObject q = (JSONObject) o;
            JSONObject d = findDevice(h, s(q, "address"));
            if (d == null) continue;
            JSONObject props = d.getJSONObject("properties");
            List<String> ids = new ArrayList<>();
            if (s(q, "identifier") != null) ids.add(q.getString("identifier")); else ids.addAll(keys(props));
            for (String id : ids) {
                if (!props.has(id)) continue;
                out.put(new JSONObject().put("address", d.getString("address")).put("identifier", id).put("value", props.getString(id)));
            }
        }
        return new JSONObject().put("deviceProperty", out);
    }

    private static Object propertyDefinitions(StandInServer.Req r) throws JSONException {
        String key = r.p("productKey");
        JSONObject p = product(key);
        if (p == null) {
            JSONObject d = findDevice(currentHome(r, false), key);
            p = d == null ? null : product(s(d, "productId"));
        }
        if (p == null) throw err("WISP_SMARTHOME_1005", "product not found");
        return new JSONObject().put("properties", p.optJSONArray("properties") == null ? new JSONArray() : p.getJSONArray("properties"));
    }

    private static JSONObject physicalOut(JSONObject h, JSONObject d) throws JSONException {
        JSONObject o = new JSONObject().put("productId", d.opt("productId")).put("address", d.getString("address"))
                .put("name", d.getString("name")).put("deviceId", d.getString("id")).put("protocol", d.optInt("protocol"))
                .put("type", d.optInt("type")).put("zoneId", d.opt("zoneId")).put("connectionType", 0)
                .put("sn", h.optJSONObject("gateway") == null ? "" : h.getJSONObject("gateway").getString("sn"))
                .put("configurations", d.optJSONArray("configurations") == null ? new JSONArray() : d.getJSONArray("configurations"));
        if (d.has("group")) o.put("group", d.get("group"));
        if (d.has("template")) o.put("template", d.get("template"));
        if (d.has("parent")) o.put("parent", d.get("parent")).put("deviceMetadata", new JSONObject().put("attachedAddress", d.get("parent")));
        return o;
    }

    private static Object physicalDevices(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, false);
        JSONArray out = new JSONArray();
        if (h != null) {
            JSONArray addr = r.body.optJSONArray("address");
            if (addr == null || addr.length() == 0) {
                for (Object o : each(h.getJSONArray("devices"))) out.put(physicalOut(h, (JSONObject) o));
            } else {
                for (Object a : each(addr)) {
                    JSONObject d = findDevice(h, a.toString());
                    if (d != null) out.put(physicalOut(h, d));
                }
            }
        }
        return new JSONObject().put("physicalDevices", out);
    }

    private static Object modifyPhysicalDevices(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        int changed = 0;
        JSONArray list = r.body.optJSONArray("devices");
        if (list != null) for (Object o : each(list)) {
            JSONObject m = (JSONObject) o;
            JSONObject d = device(r, s(m, "address"));
            for (String k : new String[] {"name", "zoneId", "parent", "group"}) if (s(m, k) != null) d.put(k, m.getString(k));
            if (m.optJSONArray("configurations") != null) d.put("configurations", m.getJSONArray("configurations"));
            changed++;
        }
        JSONArray loaded = r.body.optJSONArray("loadedDevices");
        if (loaded != null) for (Object o : each(loaded)) {
            JSONObject m = (JSONObject) o;
            String address = s(m, "address") != null ? m.getString("address") : random(8).toUpperCase();
            JSONObject d = findDevice(h, address);
            if (d == null) {
                d = new JSONObject().put("id", nextId("d")).put("address", address).put("status", 2).put("often", false)
                        .put("protocol", 0).put("properties", new JSONObject()).put("name", "Device " + address);
                h.getJSONArray("devices").put(d);
            }
            for (String k : new String[] {"name", "zoneId"}) if (s(m, k) != null) d.put(k, m.getString(k));
            if (s(m, "type") != null) d.put("type", m.optInt("type"));
            changed++;
        }
        return new JSONObject().put("result", changed);
    }

    private static Object products(StandInServer.Req r) throws JSONException {
        JSONArray ids = r.body.optJSONArray("productIds");
        JSONArray out = new JSONArray();
        for (Object o : each(data.getJSONArray("products"))) {
            JSONObject p = (JSONObject) o;
            boolean wanted = ids == null || ids.length() == 0;
            if (ids != null) for (Object id : each(ids)) if (id.toString().equals(p.getString("id"))) wanted = true;
            if (!wanted) continue;
            JSONObject c = copy(p);
            c.remove("image");
            out.put(c);
        }
        return new JSONObject().put("products", out);
    }

    private static Object gateway(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        if (h.optJSONObject("gateway") == null) throw err("WISP_SMARTHOME_1007", "no gateway in this apartment");
        return new JSONObject().put("sn", h.getJSONObject("gateway").getString("sn"));
    }

    private static Object gatewayFeatures(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        if (h.optJSONObject("gateway") == null) throw err("WISP_SMARTHOME_1007", "no gateway in this apartment");
        return new JSONObject().put("features", h.getJSONObject("gateway").optJSONArray("features"));
    }

    /**
     * The bottom-tab categories of the request's community: a category with a communityId is that community's own and
     * takes the place of the common category of its type (c-1's Service slot is its smart home).
     */
    private static Object categories(StandInServer.Req r) throws JSONException {
        String community = r.header("Community-Id");
        JSONArray all = data.getJSONArray("categories"), own = new JSONArray(), out = new JSONArray();
        for (Object o : each(all)) {
            JSONObject c = (JSONObject) o;
            if (community != null && community.equals(c.optString("communityId"))) own.put(c);
        }
        for (Object o : each(all)) {
            JSONObject c = (JSONObject) o;
            if (c.has("communityId") ? community != null && community.equals(c.optString("communityId"))
                    : find(own, "type", c.optString("type")) == null) out.put(c);
        }
        return page(out, r);
    }

    private static Object irHubs(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Object o : each(homeList(r, "devices"))) {
            JSONObject d = (JSONObject) o;
            String pid = s(d, "productId");
            if (("20".equals(pid) || "136".equals(pid) || "116".equals(pid)) && !d.has("parent")) {
                out.put(new JSONObject().put("id", d.getString("id")).put("address", d.getString("address"))
                        .put("name", d.getString("name")).put("productId", pid));
            }
        }
        return page(out, r);
    }

    private static Object irTemplates(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Object o : each(data.getJSONArray("irTemplates"))) {
            JSONObject t = (JSONObject) o;
            out.put(new JSONObject().put("templateId", t.getString("templateId")).put("templateName", t.getString("templateName")));
        }
        return out;
    }

    private static Object irTemplate(StandInServer.Req r) throws JSONException {
        JSONObject t = find(data.getJSONArray("irTemplates"), "templateId", r.arg(0));
        if (t == null) throw err("WISP_SMARTHOME_1005", "infrared template not found");
        return copy(t).put("requestId", random(16)).put("errors", new JSONArray());
    }

    private static JSONArray byDeviceType(String listName, StandInServer.Req r) throws JSONException {
        String type = r.p("deviceTypeId");
        JSONArray out = new JSONArray();
        for (Object o : each(data.getJSONArray(listName))) {
            JSONObject x = (JSONObject) o;
            if (type == null || type.isEmpty() || type.equals(s(x, "deviceTypeId"))) out.put(x);
        }
        return out;
    }

    private static Object testCodes(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        String brand = r.p("brandId");
        for (Object o : each(byDeviceType("testCodes", r))) {
            JSONObject t = (JSONObject) o;
            if (brand == null || brand.isEmpty() || brand.equals(s(t, "brandId"))) out.put(t);
        }
        return out;
    }

    private static Object cityRanks(StandInServer.Req r) throws JSONException {
        String city = r.p("cityName");
        JSONArray out = new JSONArray();
        for (Object o : each(data.getJSONArray("cityRanks"))) {
            JSONObject c = (JSONObject) o;
            if (city == null || city.isEmpty() || c.getString("name").equals(city)) out.put(c);
        }
        return out;
    }

    private static Object providers(StandInServer.Req r) throws JSONException {
        String region = r.p("regionId");
        JSONArray out = new JSONArray();
        for (Object o : each(data.getJSONArray("serviceProviders"))) {
            JSONObject c = (JSONObject) o;
            if (region == null || region.isEmpty() || region.equals(s(c, "regionId"))) out.put(c);
        }
        return out;
    }

    // ---------------------------------------------------------------- smart home: scenes and automations

    private static JSONObject sceneOut(JSONObject s) throws JSONException {
        JSONObject o = copy(s);
        o.remove("often");
        return o;
    }

    private static Object scenes(StandInServer.Req r) throws JSONException {
        boolean often = "1".equals(r.p("isOften"));
        JSONArray out = new JSONArray();
        for (Object o : each(homeList(r, "scenes"))) {
            JSONObject s = (JSONObject) o;
            if (!often || s.optBoolean("often")) out.put(sceneOut(s));
        }
        return page(out, r);
    }

    private static JSONObject scene(StandInServer.Req r, String id) throws JSONException {
        JSONObject s = find(currentHome(r, true).getJSONArray("scenes"), "id", id);
        if (s == null) throw err("WISP_SMARTHOME_1006", "scene not found");
        return s;
    }

    private static Object createScene(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        String name = r.p("name");
        if (name == null || name.isEmpty()) throw err("WISP_SMARTHOME_1016", "name is empty");
        if (find(h.getJSONArray("scenes"), "name", name) != null) throw err("WISP_SMARTHOME_1018", "a scene with this name exists");
        String id = nextId("s");
        JSONObject s = copy(r.body).put("id", id).put("often", false);
        if (!s.has("actions")) s.put("actions", new JSONArray());
        if (!s.has("protocol")) s.put("protocol", 1);
        s.put("metadata", new JSONObject().put("address", "").put("sceneId", id));
        h.getJSONArray("scenes").put(s);
        return null;
    }

    private static Object saveScene(StandInServer.Req r) throws JSONException {
        JSONObject s = scene(r, r.arg(0));
        if (r.p("name") != null) s.put("name", r.p("name"));
        if (r.p("icon") != null) s.put("icon", r.pInt("icon", s.optInt("icon")));
        if (r.body.optJSONArray("actions") != null) s.put("actions", r.body.getJSONArray("actions"));
        return null;
    }

    private static Object deleteScene(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        scene(r, r.arg(0));
        remove(h.getJSONArray("scenes"), "id", r.arg(0));
        JSONArray latest = h.getJSONArray("latestScenes");
        for (int i = latest.length() - 1; i >= 0; i--) if (latest.getString(i).equals(r.arg(0))) latest.remove(i);
        return null;
    }

    private static Object controlScene(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        JSONObject s = scene(r, r.arg(0));
        runScene(h, s, 0);
        JSONArray latest = new JSONArray().put(s.getString("id"));
        for (Object id : each(h.getJSONArray("latestScenes"))) if (!id.equals(s.getString("id")) && latest.length() < 4) latest.put(id);
        h.put("latestScenes", latest);
        event("scene", new JSONObject().put("sceneId", s.getString("id")));
        return null;
    }

    private static void runScene(JSONObject h, JSONObject s, int depth) throws JSONException {
        JSONArray actions = s.optJSONArray("actions");
        if (actions != null) for (Object o : each(actions)) runAction(h, (JSONObject) o, depth);
    }

    private static void runAction(JSONObject h, JSONObject a, int depth) throws JSONException {
        int target = a.optInt("targetType", 1);
        if (a.optInt("action", 1) != 1 || depth > 4) return;
        if (target == 1) {
            JSONObject d = findDevice(h, s(a, "target"));
            if (d != null && s(a, "identifier") != null && s(a, "value") != null) {
                try { setProperty(h, d, a.getString("identifier"), a.getString("value"), depth); }
                catch (StandInServer.ApiError ignored) { /* an offline or read-only target is skipped, like the hub does */ }
            }
        } else if (target == 2) {
            JSONObject s = find(h.getJSONArray("scenes"), "id", s(a, "target"));
            if (s != null) runScene(h, s, depth + 1);
        } else if (target == 4) {
            JSONObject re = find(h.getJSONArray("reactors"), "id", s(a, "target"));
            if (re != null && s(a, "value") != null) re.put("status", "1".equals(a.getString("value")) ? 1 : 0);
        }
    }

    private static boolean holds(JSONObject h, JSONObject cond) throws JSONException {
        int type = cond.optInt("type", 0);
        if (type == 0) {
            JSONObject pc = cond.optJSONObject("propertyCondition");
            JSONObject d = pc == null ? null : findDevice(h, s(pc, "target"));
            String have = d == null ? null : d.getJSONObject("properties").optString(pc.optString("identifier"), null);
            if (have == null) return false;
            String want = pc.optString("value"), op = pc.optString("operator", "==");
            try {
                double a = Double.parseDouble(have), b = Double.parseDouble(want);
                switch (op) {
                    case ">": return a > b;
                    case ">=": return a >= b;
                    case "<": return a < b;
                    case "<=": return a <= b;
                    case "!=": return a != b;
                    default: return a == b;
                }
            } catch (NumberFormatException e) {
                return op.equals("!=") != have.equals(want);
            }
        }
        JSONArray children = cond.optJSONArray("children");
        if (children == null || children.length() == 0 || type == 1) return type == 2 && children != null; // an empty "and" holds
        for (Object c : each(children)) {
            boolean ok = holds(h, (JSONObject) c);
            if (type == 3 && ok) return true;
            if (type == 2 && !ok) return false;
        }
        return type == 2;
    }

    private static boolean mentions(JSONObject cond, String address, String identifier) {
        JSONObject pc = cond.optJSONObject("propertyCondition");
        if (pc != null && address.equals(s(pc, "target")) && identifier.equals(s(pc, "identifier"))) return true;
        JSONArray children = cond.optJSONArray("children");
        if (children != null) for (Object c : each(children)) if (mentions((JSONObject) c, address, identifier)) return true;
        return false;
    }

    /** Enabled automations whose condition reads the changed property and now holds run their actions. */
    private static void runReactors(JSONObject h, String address, String identifier, int depth) throws JSONException {
        for (Object o : each(new JSONArray(h.getJSONArray("reactors").toString()))) {
            JSONObject re = find(h.getJSONArray("reactors"), "id", ((JSONObject) o).getString("id"));
            JSONObject cond = re == null ? null : re.optJSONObject("condition");
            if (cond == null || re.optInt("status") != 1 || !mentions(cond, address, identifier) || !holds(h, cond)) continue;
            event("reactor", new JSONObject().put("reactorId", re.getString("id")).put("cause", address + "." + identifier));
            JSONArray actions = re.optJSONArray("actions");
            if (actions != null) for (Object a : each(actions)) runAction(h, (JSONObject) a, depth);
        }
    }

    private static Object reactors(StandInServer.Req r) throws JSONException {
        return page(homeList(r, "reactors"), r);
    }

    private static JSONObject reactor(StandInServer.Req r, String id) throws JSONException {
        JSONObject re = find(currentHome(r, true).getJSONArray("reactors"), "id", id);
        if (re == null) throw err("WISP_SMARTHOME_1005", "automation not found");
        return re;
    }

    private static Object createReactor(StandInServer.Req r) throws JSONException {
        JSONObject h = currentHome(r, true);
        if (r.p("name") == null || r.p("name").isEmpty()) throw err("WISP_SMARTHOME_1016", "name is empty");
        String id = nextId("r");
        JSONObject re = copy(r.body).put("id", id).put("reactorId", id)
                .put("sn", h.optJSONObject("gateway") == null ? "" : h.getJSONObject("gateway").getString("sn"));
        if (!re.has("status")) re.put("status", 1);
        if (!re.has("type")) re.put("type", 1);
        h.getJSONArray("reactors").put(re);
        return re;
    }

    private static Object updateReactor(StandInServer.Req r) throws JSONException {
        JSONObject re = reactor(r, r.arg(0));
        for (String k : keys(r.body)) if (!k.equals("id") && !k.equals("reactorId") && !r.body.isNull(k)) re.put(k, r.body.get(k));
        return re;
    }

    private static Object deleteReactor(StandInServer.Req r) throws JSONException {
        reactor(r, r.arg(0));
        remove(currentHome(r, true).getJSONArray("reactors"), "id", r.arg(0));
        return null;
    }

    private static Object reactorStatus(StandInServer.Req r) throws JSONException {
        reactor(r, r.arg(0)).put("status", r.pInt("status", 0));
        return null;
    }

    // ---------------------------------------------------------------- community services

    private static JSONObject monitor(String code) throws JSONException {
        JSONObject m = find(data.getJSONArray("monitors"), "deviceCode", code);
        return m != null ? m : find(data.getJSONArray("monitors"), "id", code);
    }

    private static Object unlock(StandInServer.Req r) throws JSONException {
        if (currentLink(r) == null) throw err("WISP_PUBLICS_1012", "no apartment for this account");
        JSONObject m = monitor(r.p("deviceCode"));
        if (m == null) throw err("WISP_PUBLICS_1018", "door device not found");
        if (!m.optBoolean("online")) throw err("WISP_PUBLICS_1020", "door device does not answer");
        m.put("doorState", 2);
        JSONObject c = apartmentIndex.get(currentLink(r).getString("apartmentId"))[0];
        JSONArray logs = new JSONArray().put(new JSONObject().put("id", nextId("al")).put("construction", c.getString("name"))
                .put("deviceName", m.getString("location")).put("type", 2).put("typeName", "App unlock")
                .put("thumbUrl", "").put("time", System.currentTimeMillis()).put("sourceInfo", user().optString("name")));
        for (Object o : each(data.getJSONArray("accessLogs"))) logs.put(o);
        data.put("accessLogs", logs);
        event("unlock", new JSONObject().put("deviceCode", m.getString("deviceCode")).put("phone", user().getString("phone")));
        return null;
    }

    private static JSONObject videoSource(String id) throws JSONException {
        JSONObject v = find(data.getJSONArray("ipcs"), "id", id);
        if (v == null) v = monitor(id);
        if (v == null) throw err("WISP_PUBLICS_2201", "video device not found");
        return v;
    }

    private static Object videoDetail(StandInServer.Req r) throws JSONException {
        JSONObject v = videoSource(r.arg(0));
        int online = v.has("onlineStatus") ? v.getInt("onlineStatus") : (v.optBoolean("online") ? 1 : 0);
        return new JSONObject().put("id", r.arg(0)).put("onlineStatus", online).put("playbackTime", v.optInt("playbackTime", 0));
    }

    private static Object startStream(StandInServer.Req r) throws JSONException {
        JSONObject v = videoSource(r.arg(0));
        if (v.has("onlineStatus") ? v.getInt("onlineStatus") != 1 : !v.optBoolean("online")) throw err("WISP_PUBLICS_1020", "video device is offline");
        String code = random(12);
        long life = v.optInt("streamSeconds", 300) * 1000L; // how long a stream lasts before it must be renewed
        long exp = System.currentTimeMillis() + life;
        JSONObject st = new JSONObject().put("deviceId", r.arg(0)).put("streamCode", code).put("expiredTime", exp).put("life", life)
                .put("path", "rtsp://127.0.0.1/live/" + r.arg(0) + "/" + code).put("startDate", r.p("startDate") == null ? JSONObject.NULL : r.p("startDate"));
        streams.put(code, st);
        event("stream", new JSONObject().put("op", "start").put("streamCode", code));
        return new JSONObject().put("path", st.getString("path")).put("streamCode", code).put("expiredTime", exp);
    }

    private static JSONObject stream(StandInServer.Req r) throws JSONException {
        JSONObject st = streams.get(r.arg(1));
        if (st == null || !st.getString("deviceId").equals(r.arg(0))) throw err("WISP_PUBLICS_1026", "stream not found");
        return st;
    }

    private static Object renewStream(StandInServer.Req r) throws JSONException {
        JSONObject st = stream(r);
        st.put("expiredTime", System.currentTimeMillis() + st.getLong("life"));
        event("stream", new JSONObject().put("op", "renew").put("streamCode", r.arg(1)));
        return new JSONObject().put("path", st.getString("path")).put("streamCode", st.getString("streamCode")).put("expiredTime", st.getLong("expiredTime"));
    }

    private static Object stopStream(StandInServer.Req r) throws JSONException {
        stream(r);
        streams.remove(r.arg(1));
        event("stream", new JSONObject().put("op", "stop").put("streamCode", r.arg(1)));
        return null;
    }

    private static Object qrcode(StandInServer.Req r) throws JSONException {
        JSONObject l = currentLink(r);
        if (l == null) throw err("WISP_PUBLICS_1012", "no apartment for this account");
        long exp = System.currentTimeMillis() + DAY;
        String content = "QR1:" + user().getString("code") + ":" + l.getString("apartmentId") + ":" + exp + ":" + random(8);
        event("qrcode", new JSONObject().put("content", content));
        return new JSONObject().put("content", content);
    }

    private static Object wave(StandInServer.Req r) throws JSONException {
        JSONObject l = currentLink(r);
        if (l == null) throw err("WISP_PUBLICS_1012", "no apartment for this account");
        String content = "WV1:" + user().getString("code") + ":" + l.getString("apartmentId") + ":" + random(8);
        String key = "wave/" + random(12) + ".wav";
        try {
            java.nio.file.Path f = Cloud.ossRoot().resolve("public").resolve(key);
            java.nio.file.Files.createDirectories(f.getParent());
            java.nio.file.Files.write(f, tone(content));
        } catch (java.io.IOException e) {
            throw err("SYS_1", "cannot write the wave file");
        }
        event("wave", new JSONObject().put("content", content));
        return new JSONObject().put("audioUrl", StandInServer.url() + "/oss/public/" + key).put("content", content);
    }

    /** A short 16-bit mono WAV whose tones follow the characters of the content. */
    private static byte[] tone(String content) {
        int rate = 8000, per = 400, n = per * Math.min(content.length(), 40);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double f = 1000 + 40 * (content.charAt(i / per) % 50);
            b.putShort((short) (Math.sin(2 * Math.PI * f * i / rate) * 8000));
        }
        return b.array();
    }

    // ---------------------------------------------------------------- content

    private static JSONArray withType(JSONArray all, String key, String value) {
        JSONArray out = new JSONArray();
        for (Object o : each(all)) if (value == null || value.equals(s((JSONObject) o, key))) out.put(o);
        return out;
    }

    private static Object attentionFunctions(StandInServer.Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Object id : each(user().getJSONArray("attentionFunctions"))) {
            JSONObject f = find(data.getJSONArray("functions"), "id", id.toString());
            if (f != null) out.put(f);
        }
        return page(out, r);
    }

    private static Object setAttentionFunctions(StandInServer.Req r) throws JSONException {
        JSONArray ids = new JSONArray();
        JSONArray list = r.body.optJSONArray("attentionList");
        if (list != null) for (Object o : each(list)) {
            String id = o instanceof JSONObject ? s((JSONObject) o, "id") : o.toString();
            if (find(data.getJSONArray("functions"), "id", id) == null) throw err("SYS_0024", "unknown function " + id);
            ids.put(id);
        }
        user().put("attentionFunctions", ids);
        return null;
    }

    private static Object shareFlag(StandInServer.Req r, boolean disagree) throws JSONException {
        String code = r.p("userCode") != null ? r.p("userCode") : user().getString("code");
        Integer st = shareStatus.get(code);
        return new JSONObject().put("flag", disagree ? Integer.valueOf(0).equals(st) : st == null);
    }

    private static Object saveShare(StandInServer.Req r) throws JSONException {
        String code = r.p("userCode") != null ? r.p("userCode") : user().getString("code");
        shareStatus.put(code, r.pInt("status", 0));
        return new JSONObject().put("flag", true);
    }

    private static Object customToken(StandInServer.Req r) throws JSONException {
        String token = "ys-" + random(24);
        long exp = System.currentTimeMillis() + 7 * DAY;
        ysTokens.put(token, exp);
        return new JSONObject().put("accessToken", token).put("expireTime", exp);
    }

    private static Object mallToken(StandInServer.Req r) throws JSONException {
        long now = System.currentTimeMillis();
        String token = "wm-" + random(24);
        wmTokens.put(token, now + 2 * 3600_000L);
        return new JSONObject().put("accessToken", token).put("accessTokenExpiresTime", now + 2 * 3600_000L)
                .put("refreshToken", "wmr-" + random(24)).put("refreshTokenExpiresTime", now + 30 * DAY);
    }

    // ---------------------------------------------------------------- routing table

    static void routes(List<StandInServer.Route> t) {
        // account (open: no token needed)
        open(t, "POST", "/users/smsCode", Saas::smsCode);
        open(t, "POST", "/users/smsCode/verify", Saas::verifySms);
        open(t, "POST", "/users/login", Saas::login);
        open(t, "POST", "/users/loginSms", Saas::loginSms);
        open(t, "POST", "/users/register", Saas::register);
        open(t, "POST", "/users/forgetPassword", Saas::forgetPassword);
        auth(t, "POST", "/users/password", Saas::setPassword);
        auth(t, "PUT", "/users/password", Saas::changePassword);
        auth(t, "POST", "/users/logout", Saas::logout);
        auth(t, "POST", "/users/delete", Saas::unRegister);
        auth(t, "PUT", "/token", Saas::refreshToken);
        auth(t, "GET", "/users/info", r -> userInfo(user()));
        auth(t, "PUT", "/users/info", Saas::changeUserInfo);
        auth(t, "GET", "/users/faces", r -> face(user()));
        auth(t, "POST", "/users/faces", Saas::setFace);
        auth(t, "DELETE", "/users/faces", Saas::removeFace);
        auth(t, "POST", "/users/identify", Saas::identify);
        auth(t, "POST", "/users/identifyNew", Saas::identifyNew);
        auth(t, "GET", "/users/identify/records", r -> user().getJSONArray("identifyRecords"));
        // communities and apartments
        auth(t, "GET", "/users/city", r -> data.getJSONArray("cities"));
        auth(t, "GET", "/users/communities", Saas::communities);
        auth(t, "GET", "/users/communities/{}/groups", Saas::groups);
        auth(t, "GET", "/users/communities/groups/{}/buildings", Saas::buildings);
        auth(t, "GET", "/users/communities/buildings/{}/apartments", Saas::authApartments);
        auth(t, "GET", "/users/attentionCommunities", Saas::attentions);
        auth(t, "POST", "/users/attentionCommunities", Saas::addAttention);
        auth(t, "PUT", "/users/attentionCommunities", Saas::selectAttention);
        auth(t, "DELETE", "/users/attentionCommunities/{}", Saas::delAttention);
        auth(t, "GET", "/users/apartments", Saas::apartments);
        auth(t, "POST", "/users/apartments/userShare/judgeShare", r -> shareFlag(r, false));
        auth(t, "POST", "/users/apartments/userShare/judgeDisagreeShare", r -> shareFlag(r, true));
        auth(t, "POST", "/users/apartments/userShare/save", Saas::saveShare);
        open(t, "GET", "/users/apartments/privacyPolicy/version", r -> new JSONObject().put("versionCode", data.getString("privacyVersion")));
        auth(t, "GET", "/users/apartments/{}", r -> userApartmentOut(link(r.arg(0))));
        auth(t, "PUT", "/users/apartments/{}", Saas::selectApartment);
        auth(t, "GET", "/residents", Saas::residents);
        auth(t, "POST", "/residents", Saas::addResident);
        auth(t, "DELETE", "/residents", Saas::delResident);
        auth(t, "DELETE", "/residents/{}", Saas::delResident);
        auth(t, "PUT", "/residents/{}/host", Saas::changeHost);
        auth(t, "GET", "/tenants", Saas::tenants);
        auth(t, "POST", "/tenants", Saas::addTenant);
        auth(t, "DELETE", "/tenants", Saas::delTenant);
        auth(t, "DELETE", "/tenants/{}", Saas::delTenant);
        auth(t, "GET", "/tenants/{}/permission", Saas::tenantPermission);
        auth(t, "PUT", "/tenants/{}/permission", Saas::setTenantPermission);
        auth(t, "GET", "/visitors", r -> page(homeList(r, "visitors"), r));
        auth(t, "POST", "/visitors", Saas::addVisitor);
        auth(t, "GET", "/visitors/{}", Saas::visitor);
        auth(t, "DELETE", "/visitors/{}", Saas::delVisitor);
        // smart home
        auth(t, "GET", "/smarthome/gateway", Saas::gateway);
        auth(t, "GET", "/smarthome/gateway/services/features", Saas::gatewayFeatures);
        auth(t, "GET", "/smarthome/services/features", Saas::gatewayFeatures);
        auth(t, "GET", "/smarthome/zones", r -> page(homeList(r, "zones"), r));
        auth(t, "GET", "/smarthome/devices", Saas::devices);
        auth(t, "POST", "/smarthome/devices", Saas::createDevice);
        auth(t, "PUT", "/smarthome/devices", Saas::modifyDevices);
        auth(t, "GET", "/smarthome/devices/properties", Saas::propertyDefinitions);
        auth(t, "POST", "/smarthome/devices/status/realtime", Saas::statuses);
        auth(t, "POST", "/smarthome/devices/properties/realtime", Saas::realProperties);
        auth(t, "PUT", "/smarthome/devices/{}", Saas::changeDevice);
        auth(t, "DELETE", "/smarthome/devices/{}", Saas::deleteDevice);
        auth(t, "POST", "/smarthome/devices/{}/control", Saas::control);
        auth(t, "POST", "/smarthome/physicalDevices", Saas::physicalDevices);
        auth(t, "PUT", "/smarthome/physicalDevices", Saas::modifyPhysicalDevices);
        auth(t, "POST", "/smarthome/products", Saas::products);
        auth(t, "GET", "/smarthome/infraredDevices", Saas::irHubs);
        auth(t, "GET", "/smarthome/rcs/function/infrared-templates", Saas::irTemplates);
        auth(t, "GET", "/smarthome/rcs/function/infrared-templates/{}", Saas::irTemplate);
        auth(t, "GET", "/smarthome/rcs/brandList", r -> byDeviceType("brands", r));
        auth(t, "GET", "/smarthome/rcs/productTypeList", r -> page(data.getJSONArray("rcsProductTypes"), r));
        auth(t, "GET", "/smarthome/rcs/brandRemoteRels/cityList", Saas::cityRanks);
        auth(t, "GET", "/smarthome/rcs/brandRemoteRels/serviceProviderList", Saas::providers);
        auth(t, "GET", "/smarthome/rcs/remoteRels/remote/testCodes", Saas::testCodes);
        auth(t, "GET", "/smarthome/scenes", Saas::scenes);
        auth(t, "POST", "/smarthome/scenes", Saas::createScene);
        auth(t, "GET", "/smarthome/scenes/latest", r -> {
            JSONArray out = new JSONArray();
            JSONObject h = currentHome(r, false);
            if (h != null) for (Object id : each(h.getJSONArray("latestScenes"))) {
                JSONObject s = find(h.getJSONArray("scenes"), "id", id.toString());
                if (s != null) out.put(sceneOut(s));
            }
            return new JSONObject().put("scenes", out);
        });
        auth(t, "GET", "/smarthome/scenes/{}", r -> sceneOut(scene(r, r.arg(0))));
        auth(t, "PUT", "/smarthome/scenes/{}", Saas::saveScene);
        auth(t, "DELETE", "/smarthome/scenes/{}", Saas::deleteScene);
        auth(t, "POST", "/smarthome/scenes/{}/control", Saas::controlScene);
        auth(t, "GET", "/smarthome/reactors", Saas::reactors);
        auth(t, "POST", "/smarthome/reactors", Saas::createReactor);
        auth(t, "GET", "/smarthome/reactors/{}", r -> reactor(r, r.arg(0)));
        auth(t, "PUT", "/smarthome/reactors/{}", Saas::updateReactor);
        auth(t, "DELETE", "/smarthome/reactors/{}", Saas::deleteReactor);
        auth(t, "PUT", "/smarthome/reactors/{}/status", Saas::reactorStatus);
        auth(t, "GET", "/smarthome/custom/token", Saas::customToken);
        // community services
        auth(t, "GET", "/devices/monitor", r -> page(data.getJSONArray("monitors"), r));
        auth(t, "GET", "/devices/call/logs", r -> page(data.getJSONArray("callLogs"), r));
        auth(t, "GET", "/devices/voip", r -> copy(data.getJSONObject("voip")).put("username", "sip-" + user().getString("userId")));
        auth(t, "POST", "/devices/unlock", Saas::unlock);
        auth(t, "POST", "/elevators/call", r -> {
            if (r.p("deviceCode") == null && r.p("group") == null) throw err("SYS_0024", "deviceCode or group is required");
            event("elevator", new JSONObject(r.body.toString()).put("phone", user().getString("phone")));
            return null;
        });
        auth(t, "GET", "/ipcs", r -> page(data.getJSONArray("ipcs"), r));
        auth(t, "GET", "/access/logs", r -> page(data.getJSONArray("accessLogs"), r));
        auth(t, "GET", "/access/qrcode", Saas::qrcode);
        auth(t, "GET", "/access/wave", Saas::wave);
        auth(t, "GET", "/users/publics/devices/video/{}", Saas::videoDetail);
        auth(t, "POST", "/users/publics/devices/video/{}/stream/start", Saas::startStream);
        auth(t, "POST", "/users/publics/devices/video/{}/stream/{}/renew", Saas::renewStream);
        auth(t, "POST", "/users/publics/devices/video/{}/stream/{}/stop", Saas::stopStream);
        // app configuration and content
        open(t, "GET", "/app/config", r -> data.getJSONObject("appConfig"));
        open(t, "GET", "/versions/latest", r -> data.getJSONObject("appVersion"));
        open(t, "GET", "/versions/h5/latest", r -> data.getJSONObject("h5Version"));
        open(t, "GET", "/advertisings", r -> page(withType(data.getJSONArray("advertisings"), "type", r.p("type")), r));
        open(t, "GET", "/system/config", r -> page(data.getJSONArray("systemConfig"), r));
        open(t, "GET", "/weather", r -> data.getJSONObject("weather"));
        // The app's function list: every function (with its service category) and the user-tab menus.
        auth(t, "GET", "/app/menus", r -> {
            JSONArray all = new JSONArray();
            for (Object o : each(data.getJSONArray("functions"))) all.put(o);
            for (Object o : each(data.getJSONArray("menus"))) all.put(o);
            return page(all, r);
        });
        auth(t, "GET", "/app/functions", r -> page(data.getJSONArray("functions"), r));
        auth(t, "GET", "/app/functions/categories", Saas::categories);
        auth(t, "GET", "/app/function/category/dictionaries", r -> page(data.getJSONArray("dictionaries"), r));
        auth(t, "GET", "/app/functions/attentions", Saas::attentionFunctions);
        auth(t, "POST", "/app/functions/attentions", Saas::setAttentionFunctions);
        auth(t, "GET", "/communities/functions", r -> page(data.getJSONArray("communityFunctions"), r));
        auth(t, "GET", "/recommends", r -> page(data.getJSONArray("recommends"), r));
        auth(t, "GET", "/housekeeper", r -> data.getJSONObject("houseKeeper"));
        auth(t, "GET", "/users/dayStudy", r -> data.getJSONObject("dayStudy"));
        auth(t, "GET", "/mall/accessToken", Saas::mallToken);
        auth(t, "GET", "/activities", r -> {
            JSONArray out = new JSONArray();
            boolean all = !"0".equals(r.p("type"));
            for (Object o : each(data.getJSONArray("activities"))) if (all || !((JSONObject) o).optBoolean("isEnd")) out.put(o);
            return page(out, r);
        });
        auth(t, "GET", "/bulletin", r -> page(data.getJSONArray("bulletins"), r));
        auth(t, "GET", "/bulletin/{}", r -> {
            JSONObject b = find(data.getJSONArray("bulletins"), "id", r.arg(0));
            if (b == null) throw err("WISP_ESTATE_1201", "bulletin not found");
            return b;
        });
        auth(t, "GET", "/messages", r -> page(user().getJSONArray("messages"), r));
        auth(t, "GET", "/parkingSpace", r -> page(data.getJSONArray("parkingSpaces"), r));
        auth(t, "GET", "/user/properties", r -> page(data.getJSONArray("userProperties"), r));
        auth(t, "GET", "/satisfaction", r -> copy(data.getJSONObject("satisfaction"))
                .put("evaluateYear", r.pInt("evaluateYear", 0)).put("evaluateQuarterly", r.pInt("evaluateQuarterly", 0)));
        auth(t, "POST", "/checkhouses/order/sign", r -> {
            if (r.p("batchString") == null) throw err("SYS_0024", "batchString is required");
            event("checkHouseSign", new JSONObject().put("batchString", r.p("batchString")).put("phone", user().getString("phone")));
            return null;
        });
        auth(t, "POST", "/push/bind", r -> {
            user().put("push", new JSONObject(r.body.toString()));
            event("pushBind", new JSONObject(r.body.toString()).put("phone", user().getString("phone")));
            return null;
        });
    }

    private static void open(List<StandInServer.Route> t, String method, String path, StandInServer.Handler h) {
        t.add(new StandInServer.Route(method, path, true, h));
    }

    private static void auth(List<StandInServer.Route> t, String method, String path, StandInServer.Handler h) {
        t.add(new StandInServer.Route(method, path, false, h));
    }
}
