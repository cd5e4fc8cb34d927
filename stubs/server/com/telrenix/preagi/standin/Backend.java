package com.telrenix.preagi.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the real one cannot be had): every /api-app path of
 * UrlConstants and the news paths, answered from in-memory state (accounts, tokens, verification
 * codes, bound devices, custom characters, chat records, uploads, crash logs) and from the
 * catalogue data files in data/ ("{base}" in them becomes this server's address).
 * StandInServer carries the HTTP side; handle() takes one request and gives the
 * {code, message, data} envelope. Its entry points are synchronized: one request at a time.
 */
class Backend {
    static final int OK = 200;
    static final int TOKEN_INVALID = 401;
    static final int NO_SUCH_PATH = 404;
    static final int WRONG_CODE = 10001;
    static final int MISSING_PARAM = 10002;
    static final int ALREADY_USED = 10004;
    static final int NO_DEVICE = 10030;
    static final int NO_NEWS = 10040;
    static final int NO_FILE = 10050;
    static final int WX_NOT_BOUND = 10123;

    static final String BUCKET = "standin-1250000000";
    static final String REGION = "ap-standin";

    /** One request: its parameters (JSON body and query string) and the token and language headers. */
    static class Req {
        String path;
        JSONObject params = new JSONObject();
        String token = "";
        String language = "";
    }

    /** A failing reply: code, message and (for wxLogin's 10123) data. */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    /** An account; json() gives it as ChatUserInfo. */
    static class Account {
        String id, mobile = "", callingCode = "", email = "", googleKey = "", wxOpenId = "";
        String name = "", avatar = "", avatarId = "", language = "", createTime;
        int sex;
        final List<JSONObject> devices = new ArrayList<>();     // newest first; the first is the default
        final List<JSONObject> characters = new ArrayList<>();  // custom characters, newest first
        final List<JSONObject> records = new ArrayList<>();     // chat records, oldest first

        JSONObject json() {
            JSONObject j = new JSONObject(true);
            j.put("id", id);
            j.put("status", 1);
            j.put("accountNo", id);
            j.put("mobile", mobile);
            j.put("mobileCountryCallingcode", callingCode);
            j.put("email", email);
            j.put("name", name);
            j.put("sex", sex);
            j.put("avatar", avatar);
            j.put("introduction", "");
            j.put("birthday", "");
            j.put("faceRecognitionSwitch", false);
            j.put("wxUnionid", wxOpenId.isEmpty() ? "" : "u" + wxOpenId.substring(1));
            j.put("appWxOpenId", wxOpenId);
            j.put("isActivate", true);
            j.put("isDelete", false);
            j.put("jpushTags", new JSONArray());
            j.put("interfaceAddress", new JSONArray());
            j.put("createTime", createTime);
            return j;
        }
    }

    /** An uploaded object. */
    static class Upload {
        final byte[] bytes;
        final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // "target|purpose" -> code still valid
    private final Map<String, String> lastSent = new HashMap<>();   // "target|purpose" -> last code sent
    private final Map<String, Long> sessions = new HashMap<>();     // upload session token -> expiry (s)
    private final Map<String, Upload> objects = new HashMap<>();    // "bucket/region/key" -> bytes
    private final Map<String, String> deviceIds = new HashMap<>();  // headset SN -> device id
    private final List<JSONObject> crashLogs = new ArrayList<>();
    private int accountSeq = 10000, deviceSeq, bindingSeq, characterSeq, recordSeq, fileSeq;

    // catalogue, from the data files
    private final JSONObject basicView, globalConfig, dict;
    private final JSONArray versions, countries, languages, ads, deviceModels, characters;
    private final JSONArray roleCategories, styleCategories, newsCategories, news, keywords;

    Backend(String base) {
        this.base = base;
        basicView = (JSONObject) data("basic-view.json");
        globalConfig = (JSONObject) data("global-config.json");
        dict = (JSONObject) data("dict.json");
        versions = (JSONArray) data("versions.json");
        countries = (JSONArray) data("countries.json");
        languages = (JSONArray) data("languages.json");
        ads = (JSONArray) data("ads.json");
        deviceModels = (JSONArray) data("device-models.json");
        characters = (JSONArray) data("characters.json");
        roleCategories = (JSONArray) data("role-categories.json");
        styleCategories = (JSONArray) data("style-categories.json");
        newsCategories = (JSONArray) data("news-categories.json");
        news = (JSONArray) data("news.json");
        keywords = (JSONArray) data("keywords.json");
        for (Object o : news) {
            JSONObject n = (JSONObject) o;
            JSONObject c = byField(newsCategories, "id", n.getString("categoryId"));
            n.put("categoryName", c == null ? "" : c.getString("name"));
        }

        // account
        on("/api-app/config/basic/getView", r -> basicView);
        on("/api-app/account/verificationCode/send", this::sendCode);
        on("/api-app/account/verificationCodeLogin", this::codeLogin);
        on("/api-app/account/smsLogin", this::smsLogin);
        on("/api-app/account/googleLoginForApp", this::googleLogin);
        on("/api-app/account/wxLogin", this::wxLogin);
        on("/api-app/account/wxLoginVerificationBanding", this::wxLoginBind);
        on("/api-app/account/wxVerificationBanding", this::wxBind);
        on("/api-app/account/closeVerificationWx", this::wxClose);
        on("/api-app/account/info", r -> account(r).json());
        on("/api-app/account/logout", this::logout);
        on("/api-app/account/change", this::change);
        on("/api-app/account/changeLanguage", r -> {
            account(r).language = need(r, "language");
            return null;
        });
        on("/api-app/account/changeMobile", this::changeMobile);
        on("/api-app/account/destroyAccount", this::destroy);
        // system and config
        on("/api-app/system/country/getAll", r -> countries);
        on("/api-app/system/country/getAllLanguage", r -> languages);
        on("/api-app/system/versionLanguage/getNewVersion", this::newVersion);
        on("/api-app/config/globalConfig/getDetails", r -> globalConfig);
        on("/api-app/ad/positionLanguage/getAdList", this::adList);
        on("/api-app/system/crashLog/create", this::crashLog);
        on("/api-app/system/dictLanguage/getListByType", r -> {
            JSONArray list = dict.getJSONArray(need(r, "type"));
            return list == null ? new JSONArray() : list;
        });
        // uploads
        on("/api-app/upload/cos/securityToken", this::securityToken);
        on("/api-app/upload/cos/uploadComplete", this::uploadComplete);
        // devices
        on("/api-app/device/deviceModel/getModelList", r -> deviceModels);
        on("/api-app/device/account/binding", this::bind);
        on("/api-app/device/account/unBind", this::unbind);
        on("/api-app/device/account/getDefaultDeviceView", r -> {
            Account a = account(r);
            return a.devices.isEmpty() ? "" : a.devices.get(0);
        });
        // characters and chat
        on("/api-app/huixinEngine/scene/getSceneSkillAccountNew",
                r -> page(charactersFor(r), num(r, "pageNum", 1), num(r, "pageSize", 20)));
        on("/api-app/huixinEngine/scene/getSceneSkillAccount", this::charactersFor);
        on("/api-app/chat/custom/create", this::createCharacter);
        on("/api-app/chat/customRoleCategory/getList", r -> roleCategories);
        on("/api-app/chat/customStyleCategory/getList", r -> styleCategories);
        on("/api-app/huixinEngine/skill/generateRole", r -> generate("Character", need(r, "prompt")));
        on("/api-app/huixinEngine/skill/generateStyle", r -> generate("Chat style", need(r, "prompt")));
        on("/api-app/huixinEngine/chatRoom/getChatRecordList", this::chatRecords);
        // news
        on("/api-app/news/category/getAll", r -> newsCategories);
        on("/api-app/news/getList", this::newsList);
        on("/api-app/news/getView", this::newsView);
        on("/api-app/news/getListTop", this::newsTop);
        on("/api-app/news/getKeyWordList", this::hotKeywords);
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    synchronized JSONObject handle(Req r) {
        Handler h = routes.get(r.path);
        if (h == null) {
            return envelope(NO_SUCH_PATH, "No such endpoint: " + r.path, null);
        }
        try {
            return envelope(OK, "success", h.handle(r));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.data);
        }
    }

    private static JSONObject envelope(int code, String message, Object data) {
        JSONObject j = new JSONObject(true);
        j.put("code", code);
        j.put("message", message);
        j.put("data", data);
        return j;
    }

    // ---------------------------------------------------------------- accounts and codes

    private Object sendCode(Req r) {
        String target = need(r, "mobileOrEMail");
        String purpose = need(r, "type");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target + "|" + purpose, code);
        lastSent.put(target + "|" + purpose, code);
        String via = "email".equals(p(r, "verificationMode")) ? "E-mail" : "SMS";
        // The code is only printed to this server's console, and lastCode can read it back; no SMS
        // or e-mail is sent.
        System.out.println("[stand-in] " + via + " to " + p(r, "mobileCountryCallingCode") + target
                + ": verification code " + code + " (purpose " + purpose + ")");
        return null;
    }

    /** Takes the code sent to target for purpose; a wrong or used code fails. */
    private void useCode(String target, String purpose, String code) {
        if (!target.isEmpty() && code.equals(codes.get(target + "|" + purpose))) {
            codes.remove(target + "|" + purpose);
            return;
        }
        throw new Fail(WRONG_CODE, "The verification code is wrong or has expired", null);
    }

    /** Takes a code sent to the account's own mobile or e-mail. */
    private void useAccountCode(Account a, String purpose, String code) {
        String target = code.equals(codes.get(a.mobile + "|" + purpose)) ? a.mobile : a.email;
        useCode(target, purpose, code);
    }

    private Account find(String mobileOrEmail) {
        for (Account a : accounts) {
            if (mobileOrEmail.equals(a.mobile) || mobileOrEmail.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    /** The account of a mobile or e-mail, made on first use. */
    private Account accountFor(String mobileOrEmail, String callingCode) {
        Account a = find(mobileOrEmail);
        if (a == null) {
            a = newAccount();
            if (mobileOrEmail.contains("@")) {
                a.email = mobileOrEmail;
            } else {
                a.mobile = mobileOrEmail;
                a.callingCode = callingCode;
            }
        }
        return a;
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = String.valueOf(++accountSeq);
        a.createTime = now();
        accounts.add(a);
        return a;
    }

    private String login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    private Account account(Req r) {
        Account a = tokens.get(r.token);
        if (a == null) {
            throw new Fail(TOKEN_INVALID, "Your login has expired, please log in again", null);
        }
        return a;
    }

    private Object smsLogin(Req r) {
        String mobile = need(r, "mobile");
        useCode(mobile, "100", need(r, "smsCode"));
        return login(accountFor(mobile, p(r, "mobileCountryCallingCode")));
    }

    private Object codeLogin(Req r) {
        String target = need(r, "mobileOrEmail");
        useCode(target, "100", need(r, "code"));
        return login(accountFor(target, ""));
    }

    /** Google's id-token check is a plain stand-in: the id token itself is the account key. */
    private Object googleLogin(Req r) {
        String key = need(r, "idToken");
        for (Account a : accounts) {
            if (key.equals(a.googleKey)) {
                return login(a);
            }
        }
        Account a = newAccount();
        a.googleKey = key;
        return login(a);
    }

    /** WeChat's code-to-openId exchange is a plain stand-in: the openId is derived from the code. */
    static String openIdOf(String wxCode) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("wx:" + wxCode).getBytes(StandardCharsets.UTF_8));
            return "o" + hex(d).substring(0, 27);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Account byOpenId(String openId) {
        for (Account a : accounts) {
            if (openId.equals(a.wxOpenId)) {
                return a;
            }
        }
        return null;
    }

    private Object wxLogin(Req r) {
        String openId = openIdOf(need(r, "code"));
        Account a = byOpenId(openId);
        if (a == null) {
            throw new Fail(WX_NOT_BOUND, "This WeChat account is not bound yet", openId);
        }
        return login(a);
    }

    private void bindWx(Account a, String openId) {
        Account other = byOpenId(openId);
        if (other != null && other != a) {
            throw new Fail(ALREADY_USED, "This WeChat account is bound to another account", null);
        }
        a.wxOpenId = openId;
    }

    private Object wxLoginBind(Req r) {
        String target = need(r, "mobileOrEmail");
        String openId = need(r, "openId");
        useCode(target, "200", need(r, "code"));
        Account a = accountFor(target, "");
        bindWx(a, openId);
        return login(a);
    }

    private Object wxBind(Req r) {
        Account a = account(r);
        String openId = openIdOf(need(r, "code"));
        useAccountCode(a, "500", need(r, "smsCode"));
        bindWx(a, openId);
        return null;
    }

    private Object wxClose(Req r) {
        Account a = account(r);
        useAccountCode(a, "600", need(r, "smsCode"));
        a.wxOpenId = "";
        return null;
    }

    private Object logout(Req r) {
        account(r);
        tokens.remove(r.token);
        return null;
    }

    private Object change(Req r) {
        Account a = account(r);
        if (!p(r, "name").isEmpty()) a.name = p(r, "name");
        if (!p(r, "sex").isEmpty()) a.sex = num(r, "sex", a.sex);
        if (!p(r, "avatarId").isEmpty()) a.avatarId = p(r, "avatarId");
        if (!p(r, "avatar").isEmpty()) a.avatar = p(r, "avatar");
        return null;
    }

    /** newMobile is a new mobile or a new e-mail; smsCode went to the current one (300), newSmsCode to the new (400). */
    private Object changeMobile(Req r) {
        Account a = account(r);
        String target = need(r, "newMobile");
        Account other = find(target);
        if (other != null && other != a) {
            throw new Fail(ALREADY_USED, target + " is already used by another account", null);
        }
        useAccountCode(a, "300", need(r, "smsCode"));
        useCode(target, "400", need(r, "newSmsCode"));
        if (target.contains("@")) {
            a.email = target;
        } else {
            a.mobile = target;
            if (!p(r, "mobileCountryCallingCode").isEmpty()) a.callingCode = p(r, "mobileCountryCallingCode");
        }
        return null;
    }

    private Object destroy(Req r) {
        Account a = account(r);
        accounts.remove(a);
        tokens.values().removeIf(x -> x == a);
        return null;
    }

    synchronized String lastCode(String target, String purpose) {
        return lastSent.get(target + "|" + purpose);
    }

    synchronized String accountIdOf(String token) {
        Account a = tokens.get(token);
        return a == null ? null : a.id;
    }

    // ---------------------------------------------------------------- system and config

    private Object newVersion(Req r) {
        String platform = p(r, "platformType");
        JSONObject best = null;
        for (Object o : versions) {
            JSONObject v = (JSONObject) o;
            if (platform.equals(v.getString("platformType"))
                    && (best == null || compareVersions(v.getString("version"), best.getString("version")) > 0)) {
                best = v;
            }
        }
        return best;
    }

    /** Offers this version to a platform ("1" = Android) from now on, as a new release would. */
    synchronized void setVersion(String platformType, String version, boolean mandatory) {
        for (Object o : versions) {
            JSONObject v = (JSONObject) o;
            if (platformType.equals(v.getString("platformType"))) {
                v.put("version", version);
                v.put("ifMandatoryUpgrade", mandatory);
            }
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    private Object adList(Req r) {
        JSONArray out = new JSONArray();
        Object ids = r.params.get("idList");
        if (ids instanceof JSONArray) {
            for (Object id : (JSONArray) ids) {
                JSONObject ad = byField(ads, "id", String.valueOf(id));
                if (ad != null) out.add(ad);
            }
        }
        return out;
    }

    private Object crashLog(Req r) {
        JSONObject log = new JSONObject(true);
        log.putAll(r.params);
        log.put("createTime", now());
        crashLogs.add(log);
        return null;
    }

    synchronized int crashLogCount() {
        return crashLogs.size();
    }

    // ---------------------------------------------------------------- uploads

    private Object securityToken(Req r) {
        Account a = account(r);
        String fileType = need(r, "fileType");
        long expiredTime = System.currentTimeMillis() / 1000 + 1800;
        JSONObject s = new JSONObject(true);
        // These credentials are random hex made here, not issued by COS's STS; only this server's
        // putObject accepts the session token, and the secret id and key are never checked.
        s.put("tmpSecretId", "AKID" + randomHex(16));
        s.put("tmpSecretKey", randomHex(16));
        s.put("sessionToken", randomHex(24));
        s.put("requestId", UUID.randomUUID().toString());
        s.put("bucket", BUCKET);
        s.put("region", REGION);
        s.put("dir", fileType + "/" + a.id + "/");
        s.put("expiredTime", expiredTime);
        s.put("action", "name/cos:PutObject");
        sessions.put(s.getString("sessionToken"), expiredTime);
        return s;
    }

    /** Stores a PUT to bucket/region/key; false when authorization is no live session token. */
    synchronized boolean putObject(String authorization, String path, byte[] bytes, String contentType) {
        // The authorization value is compared with a session token as it is; no request signature
        // made with tmpSecretKey is verified, as COS would require.
        Long expiry = authorization == null ? null : sessions.get(authorization);
        if (expiry == null || expiry < System.currentTimeMillis() / 1000) {
            return false;
        }
        objects.put(path, new Upload(bytes, contentType));
        return true;
    }

    synchronized Upload getObject(String path) {
        return objects.get(path);
    }

    private Object uploadComplete(Req r) {
        account(r);
        String key = need(r, "key");
        Upload u = objects.get(BUCKET + "/" + REGION + "/" + key);
        if (u == null) {
            throw new Fail(NO_FILE, "No file was uploaded under " + key, null);
        }
        JSONObject f = new JSONObject(true);
        f.put("id", String.valueOf(++fileSeq));
        f.put("name", key.substring(key.lastIndexOf('/') + 1));
        f.put("fileSize", String.valueOf(u.bytes.length));
        f.put("width", p(r, "width"));
        f.put("height", num(r, "height", 0));
        f.put("path", key);
        f.put("requestId", p(r, "requestId"));
        // The file is served from this server's /cos/ path rather than from a COS bucket host.
        f.put("url", base + "/cos/" + BUCKET + "/" + REGION + "/" + StandInServer.encodePath(key));
        f.put("categoryId", num(r, "categoryId", 0));
        f.put("fileType", p(r, "fileType"));
        f.put("fileMd5", md5(u.bytes));
        f.put("storageType", "cos");
        f.put("fileVideoTime", num(r, "fileVideoTime", 0));
        f.put("status", 1);
        return f;
    }

    // ---------------------------------------------------------------- devices

    private Object bind(Req r) {
        Account a = account(r);
        String sn = need(r, "sn");
        String mac = need(r, "bluMac");
        String name = p(r, "bluName");
        for (Account other : accounts) {
            for (JSONObject d : other.devices) {
                if (other != a && sn.equals(d.getString("deviceSn"))) {
                    throw new Fail(ALREADY_USED, "This headset is bound to another account", null);
                }
            }
        }
        a.devices.removeIf(d -> mac.equals(d.getString("bluMac")));
        JSONObject model = null;
        for (Object o : deviceModels) {
            if (name.toLowerCase().contains(((JSONObject) o).getString("name").toLowerCase())) {
                model = (JSONObject) o;
            }
        }
        String deviceId = deviceIds.computeIfAbsent(sn, k -> String.valueOf(++deviceSeq));
        JSONObject d = new JSONObject(true);
        d.put("id", String.valueOf(++bindingSeq));
        d.put("name", name);
        d.put("bluMac", mac);
        d.put("deviceSn", sn);
        d.put("deviceId", deviceId);
        d.put("accountId", a.id);
        d.put("sort", "0");
        d.put("createTime", now());
        d.put("measureNum", "0");
        d.put("talkNum", "0");
        d.put("onlineStatus", "0");
        d.put("status", "1");
        d.put("coverImg", model == null ? "" : model.getString("coverImgUrl"));
        d.put("model", model == null ? "" : model.getString("name"));
        d.put("typeName", model == null ? "" : model.getString("name"));
        d.put("onlineStatusName", "offline");
        a.devices.add(0, d);
        return d;
    }

    private Object unbind(Req r) {
        Account a = account(r);
        String id = need(r, "id");
        if (!a.devices.removeIf(d -> id.equals(d.getString("deviceId")))) {
            throw new Fail(NO_DEVICE, "No device " + id + " is bound to this account", null);
        }
        return null;
    }

    // ---------------------------------------------------------------- characters and chat

    /** The account's own characters (when the token is known) and the scene's catalogue ones, keyword-filtered. */
    private List<JSONObject> charactersFor(Req r) {
        Account a = tokens.get(r.token);
        String scene = p(r, "sceneId");
        String keyword = p(r, "keyword").toLowerCase();
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            out.addAll(a.characters);
        }
        for (Object o : characters) {
            JSONObject c = (JSONObject) o;
            if (scene.isEmpty() || scene.equals(c.getString("sceneId"))) {
                out.add(c);
            }
        }
        out.removeIf(c -> !(c.getString("name") + " " + c.getString("description")).toLowerCase().contains(keyword));
        return out;
    }

    private Object createCharacter(Req r) {
        Account a = account(r);
        String name = need(r, "name");
        JSONArray images = r.params.getJSONArray("imgFiles");
        String image = images == null || images.isEmpty() ? "" : images.getJSONObject(0).getString("url");
        String scene = sceneOf(r.language);
        JSONObject sample = byField(characters, "sceneId", scene);
        int n = ++characterSeq;
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(1000 + n));
        c.put("skillId", String.valueOf(2000 + n));
        c.put("name", name);
        c.put("avatar", image);
        c.put("wakeUp", sample == null ? "" : sample.getString("wakeUp"));
        c.put("sceneId", scene);
        c.put("description", (p(r, "roleRemarks") + "\n" + p(r, "styleRemarks")).trim());
        c.put("backgroundImage", image);
        c.put("vipLevelId", "0");
        c.put("apiChannelId", "1");
        c.put("offlineSoundConfigId", "1");
        a.characters.add(0, c);
        return c;
    }

    /** The scene of a language tag, as GlobalApp.getSceneID maps it. */
    private static String sceneOf(String language) {
        switch (language == null ? "" : language) {
            case "en-US": return "2";
            case "russian-RUS": return "3";
            case "japanese-JP": return "4";
            case "korean-KR": return "5";
            default: return "1";
        }
    }

    /** AI text is a plain stand-in: a profile built from the "label:value," pairs of the prompt. */
    private static String generate(String what, String prompt) {
        StringBuilder sb = new StringBuilder(what).append(" profile. ");
        for (String part : prompt.split("[,，]")) {
            String[] kv = part.split("[:：]", 2);
            if (kv.length == 2 && !kv[1].trim().isEmpty()) {
                sb.append(kv[0].trim()).append(": ").append(kv[1].trim()).append(". ");
            } else if (!part.trim().isEmpty()) {
                sb.append(part.trim()).append(". ");
            }
        }
        return sb.append("Friendly, attentive, and answers in short spoken sentences.").toString();
    }

    private Object chatRecords(Req r) {
        Account a = account(r);
        String skill = p(r, "skillID");
        List<JSONObject> newestFirst = new ArrayList<>();
        for (JSONObject rec : a.records) {
            if (skill.equals(rec.getString("senderSkillId"))) newestFirst.add(0, rec);
        }
        JSONObject page = page(newestFirst, num(r, "pageNum", 1), num(r, "pageSize", 60));
        Collections.reverse(page.getJSONArray("list"));   // each page reads oldest to newest
        return page;
    }

    /** Adds a chat record for the token's account; senderType "1" user or "2" bot. Null for an unknown token. */
    synchronized String addChatRecord(String token, String skillId, String senderType, String type,
                                      String message, String requestID) {
        Account a = tokens.get(token);
        if (a == null) {
            return null;
        }
        boolean user = "1".equals(senderType);
        JSONObject c = byField(characters, "skillId", skillId);
        for (JSONObject own : a.characters) {
            if (skillId.equals(own.getString("skillId"))) c = own;
        }
        JSONObject rec = new JSONObject(true);
        rec.put("id", String.valueOf(++recordSeq));
        rec.put("message", message);
        rec.put("requestID", requestID);
        rec.put("roomID", a.id + "_" + skillId);
        rec.put("avatar", user ? a.avatar : c == null ? "" : c.getString("avatar"));
        rec.put("createTime", now());
        rec.put("intentionId", "");
        rec.put("intentionName", "");
        rec.put("intentionCode", "");
        rec.put("type", type);
        rec.put("senderType", senderType);
        rec.put("senderSkillId", skillId);
        rec.put("senderID", user ? a.id : skillId);
        a.records.add(rec);
        return rec.getString("id");
    }

    /** Replaces a record's message (e.g. to mark a reply cut short with "[interrupted]"). */
    synchronized boolean setChatRecordMessage(String recordId, String message) {
        for (Account a : accounts) {
            for (JSONObject rec : a.records) {
                if (recordId.equals(rec.getString("id"))) {
                    rec.put("message", message);
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- news

    private Object newsList(Req r) {
        String category = p(r, "categoryId");
        String keyword = p(r, "keyword");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : news) {
            JSONObject n = (JSONObject) o;
            boolean matches = (n.getString("title") + " " + n.getString("digest")).toLowerCase().contains(keyword.toLowerCase());
            if (inCategory(n, category) && matches) {
                found.add(newsBean(n));
            }
        }
        found.sort((x, y) -> y.getString("releaseTime").compareTo(x.getString("releaseTime")));
        if (!keyword.isEmpty() && num(r, "pageNum", 1) == 1) {
            countKeyword(keyword);
        }
        return page(found, num(r, "pageNum", 1), num(r, "pageSize", 20));
    }

    private static JSONObject newsBean(JSONObject n) {
        JSONObject b = new JSONObject(true);
        for (String f : new String[]{"id", "coverImgList", "title", "showType", "digest", "releaseTime",
                "videoUrl", "clickNum", "linkContent", "categoryId", "categoryName"}) {
            if (n.containsKey(f)) b.put(f, n.get(f));
        }
        return b;
    }

    private JSONObject newsById(String id) {
        JSONObject n = byField(news, "id", id);
        if (n == null) {
            throw new Fail(NO_NEWS, "No news item " + id, null);
        }
        return n;
    }

    private Object newsView(Req r) {
        JSONObject n = newsById(need(r, "id"));
        n.put("clickNum", n.getIntValue("clickNum") + 1);
        JSONObject d = new JSONObject(true);
        for (String f : new String[]{"id", "coverImgList", "title", "digest", "publisher", "releaseTime",
                "content", "videoUrl", "categoryId", "categoryName"}) {
            d.put(f, n.get(f));
        }
        d.put("coverImg", firstCover(n));
        d.put("clickNum", n.getString("clickNum"));
        return d;
    }

    private static String firstCover(JSONObject n) {
        JSONArray covers = n.getJSONArray("coverImgList");
        return covers == null || covers.isEmpty() ? "" : covers.getJSONObject(0).getString("url");
    }

    /** An empty or "null" categoryId means every category. */
    private static boolean inCategory(JSONObject n, String category) {
        return category.isEmpty() || "null".equals(category) || category.equals(n.getString("categoryId"));
    }

    /**
     * Recommendations: the most read other items of the category. Their showType is the one
     * the detail screens read: 2 for a video item, 1 for an article.
     */
    private Object newsTop(Req r) {
        String category = p(r, "categoryId");
        String id = p(r, "id");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : news) {
            JSONObject n = (JSONObject) o;
            if (inCategory(n, category) && !id.equals(n.getString("id")) && !n.containsKey("linkContent")) {
                found.add(n);
            }
        }
        found.sort((x, y) -> y.getIntValue("clickNum") - x.getIntValue("clickNum"));
        JSONArray out = new JSONArray();
        for (JSONObject n : found.subList(0, Math.min(5, found.size()))) {
            JSONObject b = new JSONObject(true);
            b.put("id", n.getString("id"));
            b.put("coverImg", firstCover(n));
            b.put("title", n.getString("title"));
            b.put("showType", n.getString("videoUrl").isEmpty() ? 1 : 2);
            b.put("digest", n.getString("digest"));
            b.put("releaseTime", n.getString("releaseTime"));
            b.put("categoryId", n.getString("categoryId"));
            b.put("categoryName", n.getString("categoryName"));
            out.add(b);
        }
        return out;
    }

    /** A searched keyword counts towards the hot list. */
    private void countKeyword(String keyword) {
        for (Object o : keywords) {
            JSONObject k = (JSONObject) o;
            if (keyword.equalsIgnoreCase(k.getString("keyWord"))) {
                k.put("num", k.getIntValue("num") + 1);
                return;
            }
        }
        JSONObject k = new JSONObject(true);
        k.put("id", keywords.size() + 1);
        k.put("keyWord", keyword);
        k.put("num", 1);
        keywords.add(k);
    }

    private Object hotKeywords(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : keywords) all.add((JSONObject) o);
        all.sort((x, y) -> y.getIntValue("num") - x.getIntValue("num"));
        return new JSONArray(new ArrayList<>(all.subList(0, Math.min(10, all.size()))));
    }

    // ---------------------------------------------------------------- helpers

    /** A page in the shape of the app's *ItemListBean classes (PageHelper's PageInfo fields). */
    static JSONObject page(List<?> all, int pageNum, int pageSize) {
        pageNum = Math.max(pageNum, 1);
        pageSize = pageSize > 0 ? pageSize : 20;
        int total = all.size();
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.min((pageNum - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        int navFirst = Math.max(1, Math.min(pageNum - 4, pages - 7));
        int navLast = Math.min(pages, navFirst + 7);
        JSONArray nav = new JSONArray();
        for (int i = navFirst; i <= navLast; i++) nav.add(i);
        JSONObject p = new JSONObject(true);
        p.put("pageNum", pageNum);
        p.put("pageSize", pageSize);
        p.put("size", to - from);
        p.put("startRow", to > from ? from + 1 : 0);
        p.put("endRow", to > from ? to : 0);
        p.put("total", total);
        p.put("pages", pages);
        p.put("list", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        p.put("prePage", pageNum > 1 ? pageNum - 1 : 0);
        p.put("nextPage", pageNum < pages ? pageNum + 1 : 0);
        p.put("isFirstPage", pageNum == 1);
        // A page past the last also counts as the last here; PageHelper's PageInfo sets isLastPage
        // only when pageNum equals pages or there are no pages.
        p.put("isLastPage", pageNum >= pages);
        p.put("hasPreviousPage", pageNum > 1);
        p.put("hasNextPage", pageNum < pages);
        p.put("navigatePages", 8);
        p.put("navigatepageNums", nav);
        p.put("navigateFirstPage", pages > 0 ? navFirst : 0);
        p.put("navigateLastPage", navLast);
        p.put("lastPage", navLast);
        return p;
    }

    /** A parameter as text, "" when absent. */
    static String p(Req r, String name) {
        Object v = r.params.get(name);
        return v == null ? "" : String.valueOf(v).trim();
    }

    static String need(Req r, String name) {
        String v = p(r, name);
        if (v.isEmpty() || "null".equals(v)) {
            throw new Fail(MISSING_PARAM, name + " is required", null);
        }
        return v;
    }

    static int num(Req r, String name, int otherwise) {
        try {
            return Integer.parseInt(p(r, name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JSONObject byField(JSONArray list, String field, String value) {
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            JSONObject o = (JSONObject) it.next();
            if (value != null && value.equals(o.getString(field))) return o;
        }
        return null;
    }

    /** A data file from the class path, with "{base}" replaced by this server's address. */
    private Object data(String name) {
        return JSON.parse(new String(resource("data/" + name), StandardCharsets.UTF_8).replace("{base}", base),
                Feature.OrderedField);
    }

    /** A class-path resource beside this class, or null. */
    static byte[] resource(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
