// Stands in for the backend's database: one in-memory store shared by all four origins, filled from seed.json.
package com.ralritro.mobile.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every entity of the backend. Ids count up from 1 per kind, so a higher id is newer. All access
 * goes through the server's lock.
 */
public class Store {

    public static class User {
        public int id;
        public String mobile;
        public String password;
        public String hash;
        public String name;
        public String intro;
        public String type = "0";
        public Integer face;
    }

    public static class Artist {
        public int id;
        public String name;
        public String namePy;
        public int byear;
        public String titleId;
        public String gender;
        public Integer face;
        public boolean recommend;
    }

    public static class Work {
        public int id;
        public int userId;
        public Integer artistId;
        public String artistName;
        public String name;
        public String intro;
        public String cyear;
        public String guige;
        public String gongyi;
        public String qixing;
        public String ticai;
        public String state = "1";
        public String ctime;
        public Integer mainPic;
        public List<Integer> details = new ArrayList<Integer>();
        public boolean recommend;
    }

    public static class Image {
        public int id;
        public String dir;
        public Integer ownerId;

        public String path() {
            return dir + "/" + id + ".jpg";
        }
    }

    /** An activity (post) by a user or by an artist. */
    public static class Post {
        public int id;
        public Integer userId;
        public Integer artistId;
        public String content;
        public Integer pic;
        public String ctime;
    }

    /** A pair: favourite (user, work), follow (user, user), artist follow (user, artist), praise (user, work). */
    public static class Link {
        public int id;
        public int userId;
        public int targetId;
    }

    /** Praise/share broadcast: type 0 praise of a work, 1 share of a work, 2 of an artist, 3 of a shop. */
    public static class FeedEvent {
        public String type;
        public int actorId;
        public int targetId;
    }

    public static class ChatMessage {
        public int id;
        public int worksId;
        public int fromId;
        public int toId;
        public String content;
        public Integer image;
        public boolean read;
        public String ctime;
    }

    /** Sent to every user. */
    public static class SysMessage {
        public int id;
        public String title;
        public String content;
        public String url;
        public String createTime;
    }

    public static class Ad {
        public int id;
        public String slot;
        public String title;
        public String url;
        public Integer image;
    }

    public static class SmsCode {
        public String code;
        public long expires;
        public boolean used;
    }

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<Integer, Artist> artists = new LinkedHashMap<Integer, Artist>();
    public final Map<Integer, Work> works = new LinkedHashMap<Integer, Work>();
    public final Map<Integer, Image> images = new LinkedHashMap<Integer, Image>();
    public final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    public final List<Link> favorites = new ArrayList<Link>();
    public final List<Link> userFollows = new ArrayList<Link>();
    public final List<Link> artistFollows = new ArrayList<Link>();
    public final List<Link> praises = new ArrayList<Link>();
    public final List<FeedEvent> feed = new ArrayList<FeedEvent>();
    public final List<ChatMessage> messages = new ArrayList<ChatMessage>();
    public final Map<Integer, SysMessage> sysMessages = new LinkedHashMap<Integer, SysMessage>();
    /** "messageId:userId" for every system message a user has read. */
    public final Set<String> sysReads = new HashSet<String>();
    public final List<Ad> ads = new ArrayList<Ad>();
    public final List<String> keywords = new ArrayList<String>();
    /** artistTitles, worksGongyi, worksQixing, worksTicai: id to name. */
    public final Map<String, Map<String, String>> dicts = new LinkedHashMap<String, Map<String, String>>();
    public final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();
    /** The ids of the users who applied for a shop. */
    public final List<Integer> shopApplications = new ArrayList<Integer>();
    /** The avatar given to users and artists without a face of their own. */
    public Image defaultFace;

    private final Map<String, Integer> seq = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();

    public int next(String kind) {
        int id = seq.getOrDefault(kind, 0) + 1;
        seq.put(kind, id);
        return id;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- lookups: ids come in as strings; anything unparsable finds nothing ----

    public static Integer toInt(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static <T> T byId(Map<Integer, T> items, String id) {
        Integer i = toInt(id);
        return i == null ? null : items.get(i);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public static Link find(List<Link> links, int userId, int targetId) {
        for (Link l : links) {
            if (l.userId == userId && l.targetId == targetId) {
                return l;
            }
        }
        return null;
    }

    public Link link(int userId, int targetId) {
        Link l = new Link();
        l.id = next("link");
        l.userId = userId;
        l.targetId = targetId;
        return l;
    }

    public static int count(List<Link> links, Integer userId, Integer targetId) {
        int n = 0;
        for (Link l : links) {
            if ((userId == null || l.userId == userId) && (targetId == null || l.targetId == targetId)) {
                n++;
            }
        }
        return n;
    }

    // ---- users ----

    public User addUser(String mobile, String password) {
        User u = new User();
        u.id = next("user");
        u.mobile = mobile;
        u.name = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "用户" + u.id;
        u.password = password;
        u.hash = newHash();
        users.put(u.id, u);
        return u;
    }

    public String newHash() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    public String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- images ----

    public Image addImage(String dir, Integer ownerId) {
        Image image = new Image();
        image.id = next("image");
        image.dir = dir;
        image.ownerId = ownerId;
        images.put(image.id, image);
        return image;
    }

    private Integer seedImage(Images files, String dir, String color) {
        if (color == null) {
            return null;
        }
        Image image = addImage(dir, null);
        files.solid(image.path(), Color.decode(color));
        return image.id;
    }

    // ---- seed ----

    /** Loads seed.json (see the file itself for its shape) and draws its images. */
    public void load(JSONObject seed, Images files) {
        defaultFace = addImage("face", null);
        files.solid(defaultFace.path(), new Color(0xBBBBBB));

        JSONObject d = seed.getJSONObject("dicts");
        for (String name : new String[] {"artistTitles", "worksGongyi", "worksQixing", "worksTicai"}) {
            Map<String, String> dict = new LinkedHashMap<String, String>();
            JSONObject src = d.getJSONObject(name);
            for (String key : src.keySet()) {
                dict.put(key, src.getString(key));
            }
            dicts.put(name, dict);
        }
        for (Object o : seed.getJSONArray("artists")) {
            JSONObject j = (JSONObject) o;
            Artist a = new Artist();
            a.id = next("artist");
            a.name = j.getString("name");
            a.namePy = j.getString("namePy");
            a.byear = j.getIntValue("byear");
            a.titleId = j.getString("titleid");
            a.gender = j.getString("gender");
            a.recommend = j.getBooleanValue("recommend");
            a.face = seedImage(files, "face", j.getString("color"));
            artists.put(a.id, a);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = addUser(j.getString("mobile"), j.getString("password"));
            u.name = j.getString("name");
            u.intro = j.getString("intro");
            u.type = j.getString("type");
            u.face = seedImage(files, "face", j.getString("color"));
        }
        for (Object o : seed.getJSONArray("works")) {
            JSONObject j = (JSONObject) o;
            Work w = new Work();
            w.id = next("work");
            w.userId = j.getIntValue("owner");
            w.artistId = j.getInteger("artist");
            w.artistName = j.getString("artistName");
            w.name = j.getString("name");
            w.intro = j.getString("intro");
            w.cyear = j.getString("cyear");
            w.guige = j.getString("guige");
            w.gongyi = j.getString("gongyi");
            w.qixing = j.getString("qixing");
            w.ticai = j.getString("ticai");
            w.state = j.getString("state");
            w.ctime = j.getString("ctime");
            w.recommend = j.getBooleanValue("recommend");
            w.mainPic = seedImage(files, "works", j.getString("color"));
            JSONArray details = j.getJSONArray("details");
            if (details != null) {
                for (Object c : details) {
                    w.details.add(seedImage(files, "works", (String) c));
                }
            }
            works.put(w.id, w);
        }
        for (Object o : seed.getJSONArray("activities")) {
            JSONObject j = (JSONObject) o;
            Post p = new Post();
            p.id = next("post");
            p.userId = j.getInteger("user");
            p.artistId = j.getInteger("artist");
            p.content = j.getString("content");
            p.ctime = j.getString("ctime");
            p.pic = seedImage(files, "activity", j.getString("color"));
            posts.put(p.id, p);
        }
        for (Object o : seed.getJSONArray("ads")) {
            JSONObject j = (JSONObject) o;
            Ad ad = new Ad();
            ad.id = next("ad");
            ad.slot = j.getString("slot");
            ad.title = j.getString("title");
            ad.url = j.getString("url");
            ad.image = seedImage(files, "ad", j.getString("color"));
            ads.add(ad);
        }
        for (Object o : seed.getJSONArray("keywords")) {
            keywords.add((String) o);
        }
        for (Object o : seed.getJSONArray("sysMessages")) {
            JSONObject j = (JSONObject) o;
            SysMessage m = new SysMessage();
            m.id = next("sysMessage");
            m.title = j.getString("title");
            m.content = j.getString("content");
            m.url = j.getString("url");
            m.createTime = j.getString("createTime");
            sysMessages.put(m.id, m);
        }
    }
}
