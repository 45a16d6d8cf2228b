// Stands in for the app's backend server (203.0.113.10 and 203.0.113.35, ports 80 and 8080), which cannot be had: every endpoint the app calls, on one local port.
package com.ralritro.mobile.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralritro.mobile.server.Store.Ad;
import com.ralritro.mobile.server.Store.Artist;
import com.ralritro.mobile.server.Store.ChatMessage;
import com.ralritro.mobile.server.Store.FeedEvent;
import com.ralritro.mobile.server.Store.Link;
import com.ralritro.mobile.server.Store.Post;
import com.ralritro.mobile.server.Store.SmsCode;
import com.ralritro.mobile.server.Store.SysMessage;
import com.ralritro.mobile.server.Store.User;
import com.ralritro.mobile.server.Store.Work;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.ToIntFunction;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * The app's four origins all point at this one server; no path appears on two of them, so it
 * routes by path alone. Paths of the :8080 origins answer in envelope B
 * ({flag, statusmsg, data, total}), the others in envelope A ({errno, error, data}).
 */
public class BackendServer {

    private interface Handler {
        JSONObject handle(Req r);
    }

    /** A refused request: the message goes back as error (A) or statusmsg (B). */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    /** One request's parameters (form or multipart text parts) and uploaded files. */
    private static class Req {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, String> files = new HashMap<String, String>();

        /** The trimmed value; absent, empty and bare (no '=') all give null. */
        String s(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return null;
            }
            return v.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int i(String name, int def) {
            Integer v = Store.toInt(s(name));
            return v == null ? def : v;
        }

        byte[] file(String name) {
            String path = files.get(name);
            if (path == null) {
                return null;
            }
            try {
                byte[] data = Files.readAllBytes(Paths.get(path));
                return data.length == 0 ? null : data;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static final Map<String, String> STATES = new HashMap<String, String>();

    static {
        STATES.put("1", "在售");
        STATES.put("2", "已售");
        STATES.put("3", "下架");
    }

    private final Store store = new Store();
    private final Images images = new Images();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Http http;
    private final int port;

    public BackendServer(int port) {
        this.port = port;
        // Every new instance reloads the whole dataset from seed.json and keeps it in memory, so
        // each test class starts from the same seed and nothing written through the endpoints
        // survives stop(). The real backend is reached at its own hosts and ports and has no such
        // per-instance reset.
        store.load(readSeed(), images);
        http = new Http(port);

        // 203.0.113.35:80, user service (envelope A)
        routes.put("/api/login", this::login);
        routes.put("/api/getUserDetail", this::getUserDetail);
        routes.put("/api/getUserFans", this::getUserFans);
        routes.put("/api/getUserActivityList", this::getUserActivityList);
        routes.put("/api/getFollowActivityList", this::getFollowActivityList);
        routes.put("/api/addFavorite", this::addFavorite);
        routes.put("/api/cancelFavorite", this::cancelFavorite);
        routes.put("/api/followUser", this::followUser);
        routes.put("/api/cancelFollowUser", this::cancelFollowUser);
        routes.put("/api/followArtist", this::followArtist);
        routes.put("/api/cancelFollowArtist", this::cancelFollowArtist);
        routes.put("/api/getFavoriteList", this::getFavoriteList);
        routes.put("/api/deleteUserActivity", this::deleteUserActivity);
        routes.put("/api/publishActivity", this::publishActivity);
        routes.put("/api/saveProfile", this::saveProfile);
        routes.put("/api/applyBusiness", this::applyBusiness);
        routes.put("/api/sendMessage", this::sendMessage);
        routes.put("/api/getConfigData", this::getConfigData);
        // 203.0.113.10:80, artists, works, chat, push binding (envelope A)
        routes.put("/api/getArtistList", this::getArtistList);
        routes.put("/api/getArtistDetail", this::getArtistDetail);
        routes.put("/api/getArtistFans", this::getArtistFans);
        routes.put("/api/getWorksList", this::getWorksList);
        routes.put("/api/getWorksDetail", this::getWorksDetail);
        routes.put("/api/getMyWorksList", this::getMyWorksList);
        routes.put("/api/bandToken", this::bandToken);
        routes.put("/api/logout", this::logout);
        routes.put("/api/getMessageUserMessageList", this::getMessageUserMessageList);
        routes.put("/api/getUnreadMessage", this::getUnreadMessage);
        routes.put("/api/getAllFollows", this::getAllFollows);
        routes.put("/api/changeWorksState", this::changeWorksState);
        routes.put("/api/uploadImage", this::uploadImage);
        routes.put("/api/saveWorksInfo", this::saveWorksInfo);
        // 203.0.113.10:8080, ads, register/password, praise (envelope B)
        routes.put("/api/advertisement/list", this::advertisementList);
        routes.put("/api/advertisement/start", this::advertisementStart);
        routes.put("/api/advertisement/keyWords", this::advertisementKeyWords);
        routes.put("/api/userInfo/sendCode", this::sendCode);
        routes.put("/api/userInfo/register", this::register);
        routes.put("/api/userInfo/resetPassword", this::resetPassword);
        routes.put("/api/praise/praise", this::praise);
        routes.put("/api/praise/cancel", this::praiseCancel);
        routes.put("/api/praise/list", this::praiseList);
        routes.put("/api/praise/tips", this::praiseTips);
        routes.put("/api/praise/praiseList", this::praiseFeed);
        // 203.0.113.35:8080, system messages, chat summaries (envelope B)
        routes.put("/api/sysMessage/list", this::sysMessageList);
        routes.put("/api/sysMessage/read", this::sysMessageRead);
        routes.put("/api/sysMessage/unRead", this::sysMessageUnRead);
        routes.put("/api/message/works", this::messageWorks);
        routes.put("/api/message/users", this::messageUsers);
    }

    // ---- public API ----

    public void start() {
        try {
            http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop();
        // Uploaded images are removed when the server stops, so any /upload/ URL handed out
        // earlier stops resolving once this instance is gone.
        images.delete();
    }

    public String getBaseUrl() {
        int p = http.getListeningPort();
        return "http://127.0.0.1:" + (p > 0 ? p : port);
    }

    /** The last SMS code issued to this phone (the SMS gateway is only a log line), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            SmsCode code = store.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    public Store getStore() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[backend] listening at " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    /** stubs/server/seed.json below the working dir (the project root). */
    private static JSONObject readSeed() {
        Path path = Paths.get("stubs/server/seed.json");
        if (!Files.isRegularFile(path)) {
            throw new IllegalStateException("seed.json not found at " + path.toAbsolutePath());
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- HTTP ----

    private class Http extends NanoHTTPD {
        Http(int port) {
            // Binds to the loopback address only, so nothing off this machine can reach it. All
            // four of the app's origins are served by this one port, while the real backend
            // spreads them over two hosts and two ports.
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            return BackendServer.this.serve(session);
        }

        @Override
        protected boolean useGzipWhenAccepted(Response r) {
            return false;
        }
    }

    private Response serve(IHTTPSession session) {
        String path = session.getUri();
        if (path.startsWith("/upload/")) {
            byte[] data = images.read(path.substring("/upload/".length()));
            if (data == null) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
            }
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(data), data.length);
        }
        boolean styleB = path.startsWith("/api/advertisement/") || path.startsWith("/api/userInfo/")
                || path.startsWith("/api/praise/") || path.startsWith("/api/sysMessage/") || path.startsWith("/api/message/");
        JSONObject reply;
        try {
            Req r = readRequest(session);
            Handler handler = routes.get(path);
            if (handler == null) {
                throw new Fail("接口不存在: " + path);
            }
            // Every handler runs under the store's monitor, so requests are handled one at a time.
            // Tests that read store fields inside synchronized(store) also never see a
            // half-applied change.
            synchronized (store) {
                reply = handler.handle(r);
            }
        } catch (Fail f) {
            reply = styleB ? failB(f.getMessage()) : failA(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = styleB ? failB("服务器错误") : failA("服务器错误");
        }
        byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                new ByteArrayInputStream(body), body.length);
    }

    /**
     * Bodies are read as UTF-8 whatever the header says (the charset is forced before nanohttpd
     * parses). A multipart body with no parts (getConfigData) makes nanohttpd refuse it; that is
     * taken as "no parameters".
     */
    private Req readRequest(IHTTPSession session) {
        Req r = new Req();
        if (session.getMethod() == NanoHTTPD.Method.POST) {
            Map<String, String> headers = session.getHeaders();
            String type = headers.get("content-type");
            boolean multipart = type != null && type.toLowerCase().startsWith("multipart/");
            headers.put("content-type", multipart
                    ? type.replaceAll("(?i);\\s*charset=[^;]*", "") + "; charset=UTF-8"
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            try {
                session.parseBody(r.files);
            } catch (NanoHTTPD.ResponseException e) {
                if (!multipart) {
                    throw new Fail("请求格式错误");
                }
            } catch (IOException e) {
                throw new Fail("请求读取失败");
            }
        }
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            r.params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        return r;
    }

    // ---- envelopes and JSON pieces ----

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JSONObject okA(JSONObject data) {
        return obj("errno", 0, "error", "", "data", data == null ? new JSONObject() : data);
    }

    private static JSONObject failA(String message) {
        return obj("errno", 1, "error", message, "data", new JSONObject());
    }

    private static JSONObject okB(Object data) {
        JSONObject o = obj("flag", true, "statusmsg", "操作成功");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static JSONObject failB(String message) {
        return obj("flag", false, "statusmsg", message);
    }

    private static String s(int id) {
        return String.valueOf(id);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static <T> List<T> newestFirst(Collection<T> items) {
        List<T> list = new ArrayList<T>(items);
        Collections.reverse(list);
        return list;
    }

    /** page is 1-based; limit defaults to 20. */
    private static <T> List<T> page(Req r, List<T> all) {
        int page = Math.max(1, r.i("page", 1));
        int limit = r.i("limit", 20);
        if (limit <= 0) {
            limit = 20;
        }
        int from = (page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private String url(Integer imageId) {
        Store.Image image = imageId == null ? null : store.images.get(imageId);
        return image == null ? "" : getBaseUrl() + "/upload/" + image.path();
    }

    private String thumb(Integer imageId) {
        String url = url(imageId);
        return url.isEmpty() ? "" : Images.thumbPath(url);
    }

    private Integer faceOf(Integer face) {
        return face != null ? face : store.defaultFace.id;
    }

    private String dictName(String dict, String key) {
        return key == null ? "" : nz(store.dicts.get(dict).get(key));
    }

    private String artistNameOf(Work w) {
        Artist a = w.artistId == null ? null : store.artists.get(w.artistId);
        return a != null ? a.name : nz(w.artistName);
    }

    private JSONObject userInfo(User u) {
        return obj("userid", s(u.id), "mobile", u.mobile, "name", u.name, "face_url", url(faceOf(u.face)),
                "type", u.type, "intro", u.intro);
    }

    /** register / resetPassword: flat, with "face". */
    private JSONObject flatUser(User u) {
        return obj("userid", s(u.id), "mobile", u.mobile, "name", u.name, "face", url(faceOf(u.face)),
                "type", u.type, "intro", u.intro, "hash", u.hash);
    }

    private JSONObject userLite(User u) {
        return obj("userid", s(u.id), "name", u.name, "face_url", url(faceOf(u.face)));
    }

    private JSONObject artistLite(Artist a) {
        return obj("artistid", s(a.id), "name", a.name, "face_url", url(faceOf(a.face)));
    }

    /** An artist post has user_id null: that is how the app tells the two kinds apart. */
    private JSONObject activity(Post p) {
        User u = p.userId == null ? null : store.users.get(p.userId);
        Artist a = p.artistId == null ? null : store.artists.get(p.artistId);
        return obj("id", s(p.id), "content", p.content, "picsUrl", url(p.pic), "ctime", p.ctime,
                "type", u != null ? "1" : "2",
                "user_id", u == null ? null : s(u.id),
                "user_name", u == null ? "" : u.name,
                "user_face_url", u == null ? "" : url(faceOf(u.face)),
                "artist_id", a == null ? "" : s(a.id),
                "artist_name", a == null ? "" : a.name,
                "artist_face_url", a == null ? "" : url(faceOf(a.face)));
    }

    private JSONObject workLite(Work w) {
        return obj("worksid", s(w.id), "userid", s(w.userId), "name", w.name, "mainPic_url", url(w.mainPic),
                "artist_name", artistNameOf(w));
    }

    /** A work without a registered artist has artistid "-1". */
    private JSONObject workFull(Work w) {
        List<String> detailUrls = new ArrayList<String>();
        for (Integer id : w.details) {
            detailUrls.add(url(id));
        }
        return obj("worksid", s(w.id), "artistid", w.artistId == null ? "-1" : s(w.artistId), "userid", s(w.userId),
                "cyear", nz(w.cyear), "guige", nz(w.guige), "gongyi", nz(w.gongyi), "qixing", nz(w.qixing),
                "state", w.state, "state_name", STATES.get(w.state), "name", w.name, "intro", nz(w.intro),
                "ctime", w.ctime, "gongyi_name", dictName("worksGongyi", w.gongyi),
                "qixing_name", dictName("worksQixing", w.qixing), "ticai", nz(w.ticai),
                "ticai_name", dictName("worksTicai", w.ticai), "mainPic_url", url(w.mainPic),
                "xijiePicUrls", detailUrls);
    }

    private JSONObject message(ChatMessage m) {
        Store.Image image = m.image == null ? null : store.images.get(m.image);
        return obj("id", s(m.id), "works_id", s(m.worksId), "send_userid", s(m.fromId),
                "receive_userid", s(m.toId), "content", nz(m.content),
                "image_path", image == null ? "" : image.path(), "is_read", m.read ? "1" : "0",
                "ctime", m.ctime, "image_url", url(m.image));
    }

    /** A conversation summary; sendUserId is whatever the caller should treat as the partner. */
    private JSONObject chatRow(ChatMessage last, String name, String thumbPicUrl, int sendUserId, boolean unread) {
        return obj("worksId", s(last.worksId), "sendUserId", s(sendUserId), "name", name, "thumbPicUrl", thumbPicUrl,
                "content", last.content != null ? last.content : "[图片]", "isRead", unread ? "0" : "1",
                "cTime", last.ctime);
    }

    /** The praise/share broadcast, newest first. */
    private List<JSONObject> feedEvents() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (FeedEvent e : newestFirst(store.feed)) {
            list.add(feedEvent(e));
        }
        return list;
    }

    private JSONObject feedEvent(FeedEvent e) {
        User actor = store.users.get(e.actorId);
        String target = "";
        if ("2".equals(e.type)) {
            Artist a = store.artists.get(e.targetId);
            target = a == null ? "" : a.name;
        } else if ("3".equals(e.type)) {
            User u = store.users.get(e.targetId);
            target = u == null ? "" : u.name;
        } else {
            Work w = store.works.get(e.targetId);
            target = w == null ? "" : w.name;
        }
        return obj("worksId", s(e.targetId), "userName", actor == null ? "" : actor.name,
                "worksName", target, "type", e.type);
    }

    // ---- auth ----

    private User auth(Req r, String idName) {
        User u = Store.byId(store.users, r.s(idName));
        String hash = r.s("hash");
        if (u == null || hash == null || !hash.equals(u.hash)) {
            throw new Fail("登录已失效，请重新登录");
        }
        return u;
    }

    /** :80 endpoints send userid. */
    private User authA(Req r) {
        return auth(r, "userid");
    }

    /** :8080 endpoints send userId. */
    private User authB(Req r) {
        return auth(r, "userId");
    }

    /** Optional login on detail screens: a bad pair just means "not logged in". */
    private User viewer(Req r) {
        User u = Store.byId(store.users, r.s("userid"));
        return u != null && u.hash.equals(r.s("hash")) ? u : null;
    }

    private User needUser(String id) {
        User u = Store.byId(store.users, id);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private Artist needArtist(String id) {
        Artist a = Store.byId(store.artists, id);
        if (a == null) {
            throw new Fail("艺术家不存在");
        }
        return a;
    }

    private Work needWork(String id) {
        Work w = Store.byId(store.works, id);
        if (w == null) {
            throw new Fail("作品不存在");
        }
        return w;
    }

    private Integer saveUpload(Req r, String part, String dir, User owner) {
        byte[] data = r.file(part);
        if (data == null) {
            return null;
        }
        Store.Image image = store.addImage(dir, owner.id);
        images.save(image.path(), data);
        return image.id;
    }

    private static List<String> idList(String ids) {
        List<String> list = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    // ---- 203.0.113.35:80 user service ----

    private JSONObject login(Req r) {
        User u = store.userByMobile(nz(r.s("mobile")));
        if (u == null) {
            throw new Fail("该手机号尚未注册");
        }
        if (!u.password.equals(r.s("password"))) {
            throw new Fail("密码错误");
        }
        return okA(obj("userInfo", userInfo(u), "hash", u.hash));
    }

    private JSONObject getUserDetail(Req r) {
        User v = needUser(r.s("view_userid"));
        User me = viewer(r);
        int activities = 0;
        for (Post p : store.posts.values()) {
            if (Objects.equals(p.userId, v.id)) {
                activities++;
            }
        }
        JSONObject info = obj("userid", s(v.id), "name", v.name, "face_url", url(faceOf(v.face)),
                "intro", nz(v.intro),
                "is_attention", me != null && Store.find(store.userFollows, me.id, v.id) != null ? "1" : "0");
        int follows = Store.count(store.userFollows, v.id, null) + Store.count(store.artistFollows, v.id, null);
        return okA(obj("userInfo", info, "activity_amount", s(activities),
                "fans_amount", s(Store.count(store.userFollows, null, v.id)), "follow_amount", s(follows)));
    }

    private JSONObject getUserFans(Req r) {
        return fans(r, store.userFollows, needUser(r.s("view_userid")).id);
    }

    /** One page of the users who follow the given shop or artist, newest first. */
    private JSONObject fans(Req r, List<Link> follows, int id) {
        List<JSONObject> fans = new ArrayList<JSONObject>();
        for (Link l : newestFirst(follows)) {
            if (l.targetId == id) {
                fans.add(userLite(store.users.get(l.userId)));
            }
        }
        return okA(obj("fansList", page(r, fans)));
    }

    private JSONObject getUserActivityList(Req r) {
        User v = needUser(r.s("view_userid"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Post p : newestFirst(store.posts.values())) {
            if (Objects.equals(p.userId, v.id)) {
                list.add(activity(p));
            }
        }
        return okA(obj("activityList", page(r, list)));
    }

    /** Posts of the users and artists the caller follows, plus the caller's own. */
    private JSONObject getFollowActivityList(Req r) {
        User me = authA(r);
        Set<Integer> users = new HashSet<Integer>();
        Set<Integer> artists = new HashSet<Integer>();
        users.add(me.id);
        for (Link l : store.userFollows) {
            if (l.userId == me.id) {
                users.add(l.targetId);
            }
        }
        for (Link l : store.artistFollows) {
            if (l.userId == me.id) {
                artists.add(l.targetId);
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Post p : newestFirst(store.posts.values())) {
            if ((p.userId != null && users.contains(p.userId)) || (p.artistId != null && artists.contains(p.artistId))) {
                list.add(activity(p));
            }
        }
        return okA(obj("activityList", page(r, list)));
    }

    private JSONObject addFavorite(Req r) {
        return addLink(store.favorites, authA(r), needWork(r.s("works_id")).id, "已收藏过该作品");
    }

    private JSONObject cancelFavorite(Req r) {
        User me = authA(r);
        Work w = needWork(r.s("works_id"));
        Link l = Store.find(store.favorites, me.id, w.id);
        if (l == null) {
            throw new Fail("尚未收藏该作品");
        }
        store.favorites.remove(l);
        return okA(null);
    }

    private JSONObject followUser(Req r) {
        User me = authA(r);
        User target = needUser(r.s("follow_userid"));
        if (target.id == me.id) {
            throw new Fail("不能关注自己");
        }
        return addLink(store.userFollows, me, target.id, "已关注");
    }

    private JSONObject cancelFollowUser(Req r) {
        return unfollow(store.userFollows, authA(r), r.s("follow_userids"));
    }

    private JSONObject followArtist(Req r) {
        return addLink(store.artistFollows, authA(r), needArtist(r.s("follow_artist_id")).id, "已关注");
    }

    private JSONObject cancelFollowArtist(Req r) {
        return unfollow(store.artistFollows, authA(r), r.s("follow_artist_ids"));
    }

    /** Adds the caller's link (favourite or follow) to the id; refused with the message if there is one. */
    private JSONObject addLink(List<Link> links, User me, int id, String already) {
        if (Store.find(links, me.id, id) != null) {
            throw new Fail(already);
        }
        links.add(store.link(me.id, id));
        return okA(null);
    }

    /** Removes the caller's follows of the comma-separated ids. */
    private JSONObject unfollow(List<Link> follows, User me, String ids) {
        boolean removed = false;
        for (String id : idList(ids)) {
            Integer i = Store.toInt(id);
            Link l = i == null ? null : Store.find(follows, me.id, i);
            removed |= l != null && follows.remove(l);
        }
        if (!removed) {
            throw new Fail("尚未关注");
        }
        return okA(null);
    }

    private JSONObject getFavoriteList(Req r) {
        User me = authA(r);
        User v = r.s("view_userid") == null ? me : needUser(r.s("view_userid"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Link l : newestFirst(store.favorites)) {
            Work w = store.works.get(l.targetId);
            if (l.userId == v.id && w != null) {
                list.add(obj("worksid", s(w.id), "name", w.name, "mainPic_url", url(w.mainPic)));
            }
        }
        return okA(obj("favoriteList", page(r, list)));
    }

    private JSONObject deleteUserActivity(Req r) {
        User me = authA(r);
        List<String> ids = idList(r.s("ids"));
        if (ids.isEmpty()) {
            throw new Fail("请选择要删除的动态");
        }
        for (String id : ids) {
            Integer i = Store.toInt(id);
            Post p = i == null ? null : store.posts.get(i);
            if (p == null || !Objects.equals(p.userId, me.id)) {
                throw new Fail("无权删除该动态");
            }
        }
        for (String id : ids) {
            store.posts.remove(Store.toInt(id));
        }
        return okA(null);
    }

    private JSONObject publishActivity(Req r) {
        User me = authA(r);
        String content = r.s("content");
        if (content == null) {
            throw new Fail("内容不能为空");
        }
        Post p = new Post();
        p.id = store.next("post");
        p.userId = me.id;
        p.content = content;
        p.pic = saveUpload(r, "u_pic", "activity", me);
        p.ctime = Store.now();
        store.posts.put(p.id, p);
        return okA(null);
    }

    /** A part that is not sent leaves that field as it was. */
    private JSONObject saveProfile(Req r) {
        User me = authA(r);
        if (r.has("name")) {
            if (r.s("name") == null) {
                throw new Fail("昵称不能为空");
            }
            me.name = r.s("name");
        }
        if (r.has("intro")) {
            me.intro = r.s("intro");
        }
        Integer face = saveUpload(r, "u_face", "face", me);
        if (face != null) {
            me.face = face;
        }
        return okA(obj("userInfo", userInfo(me), "hash", me.hash));
    }

    /**
     * The application is recorded and approved at once (there is no admin step in this stand-in):
     * the user is a shop (type "1") from the next login on; the "SMS" telling so is a log line.
     */
    private JSONObject applyBusiness(Req r) {
        User me = authA(r);
        if ("1".equals(me.type)) {
            throw new Fail("您已经是商家");
        }
        store.shopApplications.add(me.id);
        me.type = "1";
        System.out.println("[backend] SMS to " + me.mobile + ": 您的开店申请已通过");
        return okA(null);
    }

    private JSONObject sendMessage(Req r) {
        User me = authA(r);
        Work w = needWork(r.s("works_id"));
        User to = Store.byId(store.users, r.s("receive_userid"));
        if (to == null) {
            throw new Fail("接收人不存在");
        }
        if (to.id == me.id) {
            throw new Fail("不能给自己发消息");
        }
        String content = r.s("content");
        if (content == null && r.file("u_pic") == null) {
            throw new Fail("消息内容不能为空");
        }
        ChatMessage m = new ChatMessage();
        m.id = store.next("message");
        m.worksId = w.id;
        m.fromId = me.id;
        m.toId = to.id;
        m.content = content;
        m.image = saveUpload(r, "u_pic", "chat", me);
        m.ctime = Store.now();
        store.messages.add(m);
        return okA(null);
    }

    private JSONObject getConfigData(Req r) {
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, Map<String, String>> e : store.dicts.entrySet()) {
            data.put(e.getKey(), new JSONObject(new LinkedHashMap<String, Object>(e.getValue())));
        }
        JSONObject artistList = new JSONObject(true);
        for (Artist a : store.artists.values()) {
            artistList.put(s(a.id), a.name);
        }
        data.put("artistList", artistList);
        return okA(data);
    }

    // ---- 203.0.113.10:80 artists, works, chat, push binding ----

    private JSONObject getArtistList(Req r) {
        String titleId = r.s("titleid");
        String firstPy = r.s("firstPy");
        String keyword = r.s("keyword");
        Integer byear = Store.toInt(r.s("byear"));
        Integer eyear = Store.toInt(r.s("eyear"));
        List<Artist> found = new ArrayList<Artist>();
        for (Artist a : store.artists.values()) {
            if ((titleId == null || titleId.equals(a.titleId))
                    && (firstPy == null || a.namePy.startsWith(firstPy.toLowerCase()))
                    && (keyword == null || a.name.contains(keyword) || a.namePy.contains(keyword.toLowerCase()))
                    && (byear == null || a.byear >= byear)
                    && (eyear == null || a.byear <= eyear)) {
                found.add(a);
            }
        }
        found.sort((x, y) -> x.namePy.compareTo(y.namePy));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Artist a : page(r, found)) {
            list.add(artistLite(a));
        }
        return okA(obj("artistList", list));
    }

    private JSONObject getArtistDetail(Req r) {
        Artist a = needArtist(r.s("artist_id"));
        User me = viewer(r);
        int works = 0;
        for (Work w : store.works.values()) {
            if (Objects.equals(w.artistId, a.id) && !"3".equals(w.state)) {
                works++;
            }
        }
        int activities = 0;
        for (Post p : store.posts.values()) {
            if (Objects.equals(p.artistId, a.id)) {
                activities++;
            }
        }
        String gender = "1".equals(a.gender) ? "男" : "2".equals(a.gender) ? "女" : "";
        JSONObject info = obj("artistid", s(a.id), "name", a.name, "face_url", url(faceOf(a.face)),
                "namePy", a.namePy, "byear", s(a.byear), "titleid", a.titleId, "gender", a.gender,
                "gender_name", gender, "title_name", dictName("artistTitles", a.titleId),
                "byear_name", String.format("%02d后", a.byear % 100 / 10 * 10));
        return okA(obj("artistInfo", info, "works_total", s(works), "activity_amount", s(activities),
                "fans_amount", s(Store.count(store.artistFollows, null, a.id)),
                "is_attention", me != null && Store.find(store.artistFollows, me.id, a.id) != null ? "1" : "0"));
    }

    private JSONObject getArtistFans(Req r) {
        return fans(r, store.artistFollows, needArtist(r.s("artist_id")).id);
    }

    /** Public list: withdrawn works (state 3) are hidden. userid here filters by owner, it is no login. */
    private JSONObject getWorksList(Req r) {
        String owner = r.s("userid");
        String artistId = r.s("artist_id");
        String keyword = r.s("keyword");
        String ticai = r.s("ticai");
        String gongyi = r.s("gongyi");
        String qixing = r.s("qixing");
        List<Work> found = new ArrayList<Work>();
        for (Work w : newestFirst(store.works.values())) {
            if (!"3".equals(w.state)
                    && (owner == null || owner.equals(s(w.userId)))
                    && (artistId == null || artistId.equals(String.valueOf(w.artistId)))
                    && (keyword == null || w.name.contains(keyword) || artistNameOf(w).contains(keyword))
                    && (ticai == null || ticai.equals(w.ticai))
                    && (gongyi == null || gongyi.equals(w.gongyi))
                    && (qixing == null || qixing.equals(w.qixing))) {
                found.add(w);
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Work w : page(r, found)) {
            list.add(workLite(w));
        }
        return okA(obj("worksList", list, "worksTotal", s(found.size())));
    }

    private JSONObject getWorksDetail(Req r) {
        Work w = needWork(r.s("works_id"));
        User me = viewer(r);
        User owner = store.users.get(w.userId);
        return okA(obj("artistName", artistNameOf(w), "userName", owner == null ? "" : owner.name,
                "is_favorite", me != null && Store.find(store.favorites, me.id, w.id) != null ? "1" : "0",
                "worksInfo", workFull(w)));
    }

    /** The caller's own works in every state, with image ids for the edit screen. */
    private JSONObject getMyWorksList(Req r) {
        User me = authA(r);
        List<Work> mine = new ArrayList<Work>();
        for (Work w : newestFirst(store.works.values())) {
            if (w.userId == me.id) {
                mine.add(w);
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Work w : page(r, mine)) {
            JSONObject o = workFull(w);
            if (w.mainPic != null) {
                o.put("mainPic", s(w.mainPic));
            }
            JSONObject details = new JSONObject(true);
            for (Integer id : w.details) {
                details.put(s(id), url(id));
            }
            o.put("xijiePic_list", details);
            list.add(o);
        }
        return okA(obj("worksList", list, "works_total", s(mine.size())));
    }

    /** There is no push channel: the token is not kept. */
    private JSONObject bandToken(Req r) {
        authA(r);
        return okA(null);
    }

    /** Lenient: any known user is logged out, whatever the hash (the app stays signed in on failure). */
    private JSONObject logout(Req r) {
        // Only checks that the user exists. No session is ended and no hash is checked, so the
        // same userid and hash pair still passes authA and authB afterwards.
        needUser(r.s("userid"));
        return okA(null);
    }

    /** Newest first, all of them; reading marks the partner's messages to the caller as read. */
    private JSONObject getMessageUserMessageList(Req r) {
        User me = authA(r);
        Work w = needWork(r.s("works_id"));
        User other = needUser(r.s("view_userid"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (ChatMessage m : newestFirst(store.messages)) {
            if (m.worksId == w.id && ((m.fromId == me.id && m.toId == other.id) || (m.fromId == other.id && m.toId == me.id))) {
                if (m.toId == me.id) {
                    m.read = true;
                }
                list.add(message(m));
            }
        }
        return okA(obj("messageList", list));
    }

    private JSONObject getUnreadMessage(Req r) {
        User me = authA(r);
        int total = 0;
        JSONObject info = new JSONObject(true);
        for (ChatMessage m : store.messages) {
            if (m.toId == me.id && !m.read) {
                total++;
                info.put(s(m.worksId), info.getIntValue(s(m.worksId)) + 1);
            }
        }
        return okA(obj("unread_total", s(total), "unread_info", info));
    }

    /** Users (type "1") and artists (type "2") the user follows, newest first. */
    private JSONObject getAllFollows(Req r) {
        User v = needUser(r.s("view_userid"));
        List<Link> all = new ArrayList<Link>();
        all.addAll(store.userFollows);
        all.addAll(store.artistFollows);
        all.removeIf(l -> l.userId != v.id);
        all.sort((x, y) -> y.id - x.id);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Link l : all) {
            if (store.userFollows.contains(l)) {
                User u = store.users.get(l.targetId);
                rows.add(obj("userid", s(u.id), "name", u.name, "face_url", url(faceOf(u.face)), "type", "1"));
            } else {
                Artist a = store.artists.get(l.targetId);
                rows.add(obj("userid", s(a.id), "name", a.name, "face_url", url(faceOf(a.face)), "type", "2"));
            }
        }
        return okA(obj("followList", page(r, rows)));
    }

    private JSONObject changeWorksState(Req r) {
        User me = authA(r);
        Work w = needWork(r.s("works_id"));
        if (w.userId != me.id) {
            throw new Fail("无权操作该作品");
        }
        String state = r.s("state");
        if (!STATES.containsKey(state)) {
            throw new Fail("状态错误");
        }
        w.state = state;
        return okA(null);
    }

    private JSONObject uploadImage(Req r) {
        User me = authA(r);
        Integer id = saveUpload(r, "u_pic", "works", me);
        if (id == null) {
            throw new Fail("请选择图片");
        }
        return okA(obj("image_id", s(id)));
    }

    /** An image the caller uploaded, or one the work already shows. */
    private Integer workImage(String id, User me, Work w) {
        Integer i = Store.toInt(id);
        Store.Image image = i == null ? null : store.images.get(i);
        boolean shown = image != null && (image.id == (w.mainPic == null ? -1 : w.mainPic) || w.details.contains(image.id));
        if (image == null || !(shown || Objects.equals(image.ownerId, me.id))) {
            throw new Fail("图片不存在");
        }
        return image.id;
    }

    /**
     * Creates (no works_id) or edits a work of a shop user. Artist: a known artist_id wins; else a
     * non-empty artistName is a free-text artist; with neither, an edit keeps the stored artist.
     * mainPic absent on edit keeps the stored one; xijiePics replaces the detail images.
     */
    private JSONObject saveWorksInfo(Req r) {
        User me = authA(r);
        if (!"1".equals(me.type)) {
            throw new Fail("开店后才能发布藏品");
        }
        Work w;
        boolean create = r.s("works_id") == null;
        if (create) {
            w = new Work();
            w.userId = me.id;
        } else {
            w = needWork(r.s("works_id"));
            if (w.userId != me.id) {
                throw new Fail("无权修改该作品");
            }
        }
        Artist artist = Store.byId(store.artists, r.s("artist_id"));
        String artistName = r.s("artistName");
        if (artist == null && artistName == null && create) {
            throw new Fail("请选择艺术家");
        }
        String[][] required = {{"name", "名称"}, {"cyear", "年代"}, {"guige", "规格"}, {"gongyi", "工艺"},
                {"qixing", "器型"}, {"intro", "简介"}};
        for (String[] field : required) {
            if (r.s(field[0]) == null) {
                throw new Fail(field[1] + "不能为空");
            }
        }
        if (!store.dicts.get("worksGongyi").containsKey(r.s("gongyi"))) {
            throw new Fail("工艺不存在");
        }
        if (!store.dicts.get("worksQixing").containsKey(r.s("qixing"))) {
            throw new Fail("器型不存在");
        }
        Integer mainPic = r.s("mainPic") == null ? null : workImage(r.s("mainPic"), me, w);
        if (mainPic == null && create) {
            throw new Fail("请上传主图");
        }
        List<Integer> details = new ArrayList<Integer>();
        for (String id : idList(r.s("xijiePics"))) {
            details.add(workImage(id, me, w));
        }
        if (details.size() > 4) {
            throw new Fail("细节图最多4张");
        }

        if (artist != null) {
            w.artistId = artist.id;
            w.artistName = null;
        } else if (artistName != null) {
            w.artistId = null;
            w.artistName = artistName;
        }
        w.name = r.s("name");
        w.cyear = r.s("cyear");
        w.guige = r.s("guige");
        w.gongyi = r.s("gongyi");
        w.qixing = r.s("qixing");
        w.intro = r.s("intro");
        if (mainPic != null) {
            w.mainPic = mainPic;
        }
        if (r.has("xijiePics")) {
            w.details = details;
        }
        if (create) {
            w.id = store.next("work");
            w.ctime = Store.now();
            store.works.put(w.id, w);
        }
        return okA(null);
    }

    // ---- 203.0.113.10:8080 ads, register/password, praise ----

    private JSONObject advertisementList(Req r) {
        List<JSONObject> ads = new ArrayList<JSONObject>();
        for (Ad ad : store.ads) {
            if ("banner".equals(ad.slot)) {
                ads.add(obj("id", ad.id, "title", ad.title, "url", ad.url, "image", url(ad.image)));
            }
        }
        List<JSONObject> works = new ArrayList<JSONObject>();
        for (Work w : store.works.values()) {
            if (w.recommend && !"3".equals(w.state)) {
                works.add(obj("worksId", w.id, "name", w.name, "artistName", artistNameOf(w), "thumbPicUrl", thumb(w.mainPic)));
            }
        }
        List<JSONObject> artists = new ArrayList<JSONObject>();
        for (Artist a : store.artists.values()) {
            if (a.recommend) {
                artists.add(obj("artistId", a.id, "name", a.name, "face", thumb(faceOf(a.face))));
            }
        }
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (User u : store.users.values()) {
            if ("1".equals(u.type)) {
                shops.add(obj("userId", u.id, "name", u.name, "face", thumb(faceOf(u.face))));
            }
        }
        return okB(obj("advertisements", ads, "worksRecommends", works, "artistRecommends", artists, "userRecommends", shops));
    }

    /** image is relative to .../upload/ here (the app prefixes it); {} when there is no start ad. */
    private JSONObject advertisementStart(Req r) {
        for (Ad ad : store.ads) {
            if ("start".equals(ad.slot)) {
                Store.Image image = ad.image == null ? null : store.images.get(ad.image);
                return okB(obj("advertisement", obj("id", ad.id, "title", ad.title, "url", ad.url,
                        "image", image == null ? "" : image.path())));
            }
        }
        return new JSONObject();
    }

    private JSONObject advertisementKeyWords(Req r) {
        return okB(new ArrayList<String>(store.keywords));
    }

    /** One code for register and reset alike, valid 10 minutes; the "SMS" is a log line. */
    private JSONObject sendCode(Req r) {
        String phone = r.s("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式错误");
        }
        SmsCode code = new SmsCode();
        code.code = store.newCode();
        // Codes live only in the in-memory store and are never sent anywhere. A test reads the
        // code back through lastCode(phone) to get past register or resetPassword.
        code.expires = System.currentTimeMillis() + 10 * 60 * 1000L;
        store.codes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code.code);
        return okB(null);
    }

    private void useCode(String phone, String code) {
        SmsCode c = store.codes.get(phone);
        if (c == null || c.used || c.expires < System.currentTimeMillis() || !c.code.equals(code)) {
            throw new Fail("验证码错误或已过期");
        }
        c.used = true;
    }

    private JSONObject register(Req r) {
        String phone = r.s("phone");
        String password = r.s("password");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式错误");
        }
        if (store.userByMobile(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        if (password == null) {
            throw new Fail("密码不能为空");
        }
        useCode(phone, r.s("code"));
        return okB(flatUser(store.addUser(phone, password)));
    }

    /** A new password gives a new hash: the only time a user's hash changes. */
    private JSONObject resetPassword(Req r) {
        String phone = r.s("phone");
        String password = r.s("password");
        User u = store.userByMobile(nz(phone));
        if (u == null) {
            throw new Fail("该手机号尚未注册");
        }
        if (password == null) {
            throw new Fail("密码不能为空");
        }
        useCode(phone, r.s("code"));
        u.password = password;
        u.hash = store.newHash();
        return okB(flatUser(u));
    }

    private void addFeed(String type, User actor, int targetId) {
        FeedEvent e = new FeedEvent();
        e.type = type;
        e.actorId = actor.id;
        e.targetId = targetId;
        store.feed.add(e);
    }

    /** Without type: praise a work. With type 1/2/3: record a share of a work/artist/shop. */
    private JSONObject praise(Req r) {
        User me = authB(r);
        String type = r.s("type");
        if (type == null) {
            Work w = needWork(r.s("worksId"));
            if (Store.find(store.praises, me.id, w.id) != null) {
                throw new Fail("您已经赞过了");
            }
            store.praises.add(store.link(me.id, w.id));
            addFeed("0", me, w.id);
        } else if ("1".equals(type)) {
            addFeed(type, me, needWork(r.s("worksId")).id);
        } else if ("2".equals(type)) {
            addFeed(type, me, needArtist(r.s("worksId")).id);
        } else if ("3".equals(type)) {
            addFeed(type, me, needUser(r.s("worksId")).id);
        } else {
            throw new Fail("分享类型错误");
        }
        return okB(null);
    }

    /** Removes the praise and its broadcast entry. */
    private JSONObject praiseCancel(Req r) {
        User me = authB(r);
        Work w = needWork(r.s("worksId"));
        Link l = Store.find(store.praises, me.id, w.id);
        if (l == null) {
            throw new Fail("您还没有赞过");
        }
        store.praises.remove(l);
        store.feed.removeIf(e -> "0".equals(e.type) && e.actorId == me.id && e.targetId == w.id);
        return okB(null);
    }

    private JSONObject praiseList(Req r) {
        Work w = needWork(r.s("worksId"));
        String viewer = r.s("userId");
        List<JSONObject> users = new ArrayList<JSONObject>();
        boolean praised = false;
        for (Link l : newestFirst(store.praises)) {
            if (l.targetId == w.id) {
                User u = store.users.get(l.userId);
                users.add(obj("userid", s(u.id), "name", u.name, "face", url(faceOf(u.face))));
                praised |= s(u.id).equals(viewer);
            }
        }
        JSONObject reply = okB(page(r, users));
        reply.put("total", users.size());
        reply.put("praise", praised ? "1" : "0");
        return reply;
    }

    /** The newest ten. */
    private JSONObject praiseTips(Req r) {
        List<JSONObject> all = feedEvents();
        return okB(all.subList(0, Math.min(10, all.size())));
    }

    private JSONObject praiseFeed(Req r) {
        return okB(page(r, feedEvents()));
    }

    // ---- 203.0.113.35:8080 system messages, chat summaries ----

    private boolean sysRead(SysMessage m, User me) {
        return store.sysReads.contains(m.id + ":" + me.id);
    }

    /** id is an int; isRead is 1 when read and null (not 0) when unread. */
    private JSONObject sysMessageList(Req r) {
        User me = authB(r);
        List<SysMessage> all = newestFirst(store.sysMessages.values());
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (SysMessage m : page(r, all)) {
            list.add(obj("id", m.id, "title", m.title, "content", nz(m.content), "url", nz(m.url),
                    "createTime", m.createTime, "isRead", sysRead(m, me) ? 1 : null));
        }
        JSONObject reply = okB(list);
        reply.put("total", all.size());
        return reply;
    }

    private JSONObject sysMessageRead(Req r) {
        User me = authB(r);
        Integer id = Store.toInt(r.s("messageId"));
        SysMessage m = id == null ? null : store.sysMessages.get(id);
        if (m == null) {
            throw new Fail("消息不存在");
        }
        store.sysReads.add(m.id + ":" + me.id);
        return okB(null);
    }

    private JSONObject sysMessageUnRead(Req r) {
        User me = authB(r);
        int n = 0;
        for (SysMessage m : store.sysMessages.values()) {
            if (!sysRead(m, me)) {
                n++;
            }
        }
        return okB(n);
    }

    /** A chat summary row for one group of messages: key is the work or the other user. */
    private interface ChatRowOf {
        JSONObject row(int key, ChatMessage last, boolean unread);
    }

    /**
     * The caller's messages (about worksId, if given) grouped by key, one row per group, latest
     * activity first; a group is unread while any message to the caller in it is.
     */
    private List<JSONObject> chatRows(User me, Integer worksId, ToIntFunction<ChatMessage> key, ChatRowOf rowOf) {
        Map<Integer, ChatMessage> last = new LinkedHashMap<Integer, ChatMessage>();
        Set<Integer> unread = new HashSet<Integer>();
        for (ChatMessage m : newestFirst(store.messages)) {
            if ((worksId == null || m.worksId == worksId) && (m.fromId == me.id || m.toId == me.id)) {
                int k = key.applyAsInt(m);
                last.putIfAbsent(k, m);
                if (m.toId == me.id && !m.read) {
                    unread.add(k);
                }
            }
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<Integer, ChatMessage> e : last.entrySet()) {
            rows.add(rowOf.row(e.getKey(), e.getValue(), unread.contains(e.getKey())));
        }
        return rows;
    }

    /** One row per work the caller has chatted about; name = the work's name. */
    private JSONObject messageWorks(Req r) {
        return okB(chatRows(authB(r), null, m -> m.worksId, (id, last, unread) -> {
            Work w = store.works.get(id);
            return chatRow(last, w.name, thumb(w.mainPic), last.fromId, unread);
        }));
    }

    /** One row per other user about this work; sendUserId, name and thumbPicUrl describe that user. */
    private JSONObject messageUsers(Req r) {
        User me = authB(r);
        Work w = needWork(r.s("worksId"));
        return okB(chatRows(me, w.id, m -> m.fromId == me.id ? m.toId : m.fromId, (id, last, unread) -> {
            User other = store.users.get(id);
            return chatRow(last, other.name, url(faceOf(other.face)), other.id, unread);
        }));
    }
}
