// Stand-in for the camera cloud's open API (/ys), the mall login (/wm) and object storage (/oss) of StandInServer
// (not served by any registry): camera switches are kept on the camera device's record, uploads in a local folder.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Answers the camera cloud's device calls, the mall login and object storage from device records
 * kept in memory and files in a local folder.
 */
final class Cloud {

    private static Path ossRoot;

    private Cloud() {}

    static void routes(List<StandInServer.Route> routes) {
        for (String op : new String[] {"encrypt/on", "encrypt/off", "scene/switch/status", "scene/switch/set",
                "mobile/status/get", "mobile/status/set", "capacity", "ptz/mirror"}) {
            routes.add(new StandInServer.Route("POST", "/ys/api/lapp/device/" + op, true, r -> ys(op, r)));
        }
        routes.add(new StandInServer.Route("POST", "/wm/api/1_0/janus/core/login", true, Cloud::wmLogin));
        routes.add(new StandInServer.Route("GET", "/(?:wm|h5)/{*}", true, Cloud::page));
        routes.add(new StandInServer.Route("POST", "/log/{*}", true, r -> { Saas.event("log", new JSONObject().put("path", r.path).put("body", r.bodyText)); return StandInServer.Raw.json("{}"); }));
    }

    // ---- camera cloud: {"code":"200","msg":..,"data":..}; token from GET /api/smarthome/custom/token ----

    private static StandInServer.Raw ys(String op, StandInServer.Req r) throws JSONException {
        synchronized (Saas.LOCK) {
            String token = r.p("accessToken");
            Long exp = token == null ? null : Saas.ysTokens.get(token);
            if (exp == null || exp < System.currentTimeMillis()) return ysAnswer("10002", "accessToken is invalid or expired", null);
            JSONObject cam = Saas.findDeviceAnywhere(r.p("deviceSerial"));
            if (cam == null || cam.optInt("type") != 28) return ysAnswer("20002", "device does not exist", null);
            JSONObject st = cam.optJSONObject("ys");
            if (st == null) {
                st = new JSONObject().put("encrypt", 1).put("scene", 0).put("mobile", 1).put("mirror", -1);
                cam.put("ys", st);
            }
            int channel = r.pInt("channelNo", 1);
            JSONObject data = null;
            switch (op) {
                case "encrypt/on": st.put("encrypt", 1); break;
                case "encrypt/off":
                    if (!cam.optString("validateCode").equals(r.p("validateCode"))) return ysAnswer("20010", "verification code error", null);
                    st.put("encrypt", 0);
                    break;
                case "scene/switch/set": st.put("scene", r.pInt("enable", st.getInt("scene"))); break;
                case "mobile/status/set": st.put("mobile", r.pInt("enable", st.getInt("mobile"))); break;
                case "ptz/mirror": st.put("mirror", r.pInt("command", -1)); break;
                case "scene/switch/status":
                    data = new JSONObject().put("deviceSerial", cam.getString("address")).put("channelNo", channel).put("enable", st.getInt("scene"));
                    break;
                case "mobile/status/get":
                    data = new JSONObject().put("deviceSerial", cam.getString("address")).put("channelNo", channel).put("enable", st.getInt("mobile"));
                    break;
                default: // capacity
                    // Every camera gets these same three fixed capability fields, where the camera
                    // cloud's capacity call reports each device's own capabilities.
                    data = new JSONObject().put("ptz_close_scene", "1").put("support_encrypt", "1").put("support_defence", "1");
            }
            Saas.event("ys", new JSONObject().put("op", op).put("deviceSerial", cam.getString("address")).put("state", new JSONObject(st.toString())));
            return ysAnswer("200", "Operation succeeded!", data);
        }
    }

    private static StandInServer.Raw ysAnswer(String code, String msg, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) o.put("data", data);
        return StandInServer.Raw.json(o);
    }

    // ---- mall: {"data":..,"error":{"errcode":..,"errmsg":..}}; accesstoken from GET /api/mall/accessToken ----

    private static StandInServer.Raw wmLogin(StandInServer.Req r) throws JSONException {
        synchronized (Saas.LOCK) {
            String token = r.query.get("accesstoken");
            Long exp = token == null ? null : Saas.wmTokens.get(token);
            JSONObject o = new JSONObject();
            if (exp == null || exp < System.currentTimeMillis()) {
                o.put("error", new JSONObject().put("errcode", "80001001").put("errmsg", "invalid accesstoken"));
            } else {
                String ticket = "wmticket-" + Saas.random(16);
                Saas.event("mallLogin", new JSONObject(r.body.toString()).put("appTicket", ticket));
                o.put("data", new JSONObject().put("appTicket", ticket).put("expires", "7200"));
                o.put("error", new JSONObject().put("errcode", "0").put("errmsg", "ok"));
            }
            return StandInServer.Raw.json(o);
        }
    }

    /** Links of the mall and H5 functions (opened in the app's web view): a plain page naming what was asked for. */
    private static StandInServer.Raw page(StandInServer.Req r) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.path + "</title></head><body><h3>"
                + r.path + "</h3><p>Served by the local stand-in.</p></body></html>";
        return new StandInServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- object storage: PUT /oss/<bucket>/<key> stores, GET serves back ----

    static synchronized Path ossRoot() {
        if (ossRoot == null) {
            String dir = System.getProperty("standin.oss");
            File target = new File("target");
            ossRoot = dir != null ? new File(dir).toPath()
                    : target.isDirectory() ? target.toPath().resolve("standin-oss").toAbsolutePath()
                    : new File(System.getProperty("java.io.tmpdir"), "standin-oss").toPath();
        }
        return ossRoot;
    }

    static StandInServer.Raw oss(StandInServer.Req r, byte[] bytes) throws IOException {
        String rel = r.ex.getRequestURI().getPath().substring("/oss/".length());
        Path root = ossRoot().toAbsolutePath().normalize();
        Path file = root.resolve(rel).normalize();
        // Objects are written, read and deleted here without any check of an Authorization header
        // or request signature, which the object storage service requires for a private bucket.
        if (!file.startsWith(root) || rel.indexOf('/') <= 0) return new StandInServer.Raw(400, "text/plain", "bad object path".getBytes(StandardCharsets.UTF_8));
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            Files.createDirectories(file.getParent());
            Files.write(file, bytes);
            String etag = StandInServer.md5(bytes);
            r.ex.getResponseHeaders().set("ETag", "\"" + etag.toUpperCase() + "\"");
            r.ex.getResponseHeaders().set("x-oss-request-id", Saas.random(24));
            return new StandInServer.Raw(200, "text/plain", new byte[0]);
        }
        if (r.method.equals("DELETE")) {
            Files.deleteIfExists(file);
            return new StandInServer.Raw(204, "text/plain", new byte[0]);
        }
        // A missing object gives 404 with a plain-text body in this stub, where the object storage
        // service answers with an XML error document.
        if (!Files.isRegularFile(file)) return new StandInServer.Raw(404, "text/plain", ("no object " + rel).getBytes(StandardCharsets.UTF_8));
        String type = Files.probeContentType(file);
        return new StandInServer.Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }
}
