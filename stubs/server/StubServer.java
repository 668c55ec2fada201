/*
 * Stand-in for the app's own server, which can't be had here. It keeps users, infos, comments,
 * favorites, ideas and channels in memory, starting from a JSON data file and a folder of image
 * files, and answers the paths of URLConstants and ImageUtil from that state on 127.0.0.1.
 * Session keys are the user's JSON encrypted with the app's DES.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telromex.common.util.DateUtil;
import com.telromex.common.util.ImageUtil;
import com.telromex.common.util.security.DES;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;

    private final HttpServer httpServer;
    private final File imageDir;
    private final DES des = new DES();
    private final List<JSONObject> users;
    private final List<JSONObject> infos;
    private final List<JSONObject> comments;
    private final List<JSONObject> favorites;
    private final List<JSONObject> channels;
    private final List<JSONObject> ideas = new ArrayList<>();

    /** Loads the data file; port 0 takes a free port. */
    public StubServer(File dataFile, File imageDir, int port) throws Exception {
        this.imageDir = imageDir;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        users = list(data, "users");
        infos = list(data, "infos");
        comments = list(data, "comments");
        favorites = list(data, "favorites");
        channels = list(data, "channels");
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public void start() {
        httpServer.start();
    }

    public void stop() {
        httpServer.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            byte[] reply;
            if (path.startsWith("/images/")) {
                reply = image(path);
            } else {
                Object json = api(path, params);
                reply = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private Object api(String path, Map<String, String> params) throws Exception {
        JSONObject user = sessionUser(params.get("sessionKey"));
        switch (path) {
            case "/mobile/info/more.html":
                return moreInfo(params);
            case "/mobile/comment/more.html":
                return moreComment(params);
            case "/mobile/login/login":
                return login(params);
            case "/mobile/idea/submit":
                return submitIdea(user, params);
            case "/mobile/examine/examine":
                JSONObject channel = channel(params.get("channelKey"));
                return new JSONObject().put("result", channel != null && channel.optBoolean("showAD"));
            case "/mobile/marketValidateCode/getValidateCode.html":
                return validateCode(params);
            case "/mobile/favorite/more.html":
            case "/mobile/favorite/add":
            case "/mobile/favorite/cancel":
            case "/mobile/comment/add":
            case "/mobile/info/add":
            case "/mobile/user/alterPassword":
                if (user == null) {
                    return reply(false, "请先登录");
                }
                return userApi(path, user, params);
            default:
                return null;
        }
    }

    private Object userApi(String path, JSONObject user, Map<String, String> params) throws Exception {
        int userid = user.getInt("id");
        switch (path) {
            case "/mobile/favorite/more.html":
                return moreFavorite(userid, params);
            case "/mobile/favorite/add":
                return addFavorite(userid, params);
            case "/mobile/favorite/cancel":
                JSONObject favorite = favorite(userid, integer(params, "infoid"));
                if (favorite == null) {
                    return reply(false, "没有收藏此信息");
                }
                favorites.remove(favorite);
                return reply(true, "已取消收藏");
            case "/mobile/comment/add":
                return addComment(user, params);
            case "/mobile/info/add":
                return publish(userid, params);
            default:
                String password = params.get("password");
                if (password == null || password.length() < 6 || password.length() > 11) {
                    return reply(false, "请输入6-11位数字和字母");
                }
                user.put("password", password);
                return reply(true, "密码修改成功").put("sessionKey", sessionKey(user));
        }
    }

    private JSONArray moreInfo(Map<String, String> params) throws Exception {
        int categoryid = integer(params, "categoryid");
        String beginDate = params.get("beginDate");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject info : infos) {
            if (info.getInt("categoryid") == categoryid
                    && (beginDate == null || beginDate.equals(info.getString("publishdate")))) {
                list.add(info);
            }
        }
        Comparator<JSONObject> newest = Comparator.comparingLong(this::publishTime)
                .thenComparingInt(info -> info.optInt("id"));
        if (integer(params, "infoSort") == 1) {
            list.sort(Comparator.<JSONObject>comparingInt(info -> count(favorites, info.optInt("id")))
                    .thenComparing(newest).reversed());
        } else {
            list.sort(newest.reversed());
        }
        JSONArray array = new JSONArray();
        for (JSONObject info : page(list, params)) {
            array.put(infoJSON(info));
        }
        return array;
    }

    private JSONArray moreFavorite(int userid, Map<String, String> params) throws Exception {
        int categoryid = integer(params, "categoryid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject favorite : favorites) {
            if (favorite.getInt("userid") == userid && favorite.getInt("categoryid") == categoryid) {
                list.add(favorite);
            }
        }
        Collections.reverse(list);
        JSONArray array = new JSONArray();
        for (JSONObject favorite : page(list, params)) {
            JSONObject json = infoJSON(info(favorite.getInt("infoid")));
            json.put("infoid", json.getInt("id"));
            json.put("id", favorite.getInt("id"));
            array.put(json);
        }
        return array;
    }

    private JSONObject addFavorite(int userid, Map<String, String> params) throws Exception {
        JSONObject info = info(integer(params, "infoid"));
        if (info == null) {
            return reply(false, "信息不存在");
        }
        if (favorite(userid, info.getInt("id")) != null) {
            return reply(false, "您已经收藏过了");
        }
        favorites.add(new JSONObject().put("id", nextId(favorites)).put("userid", userid)
                .put("infoid", info.getInt("id")).put("categoryid", info.getInt("categoryid")));
        return reply(true, "收藏成功");
    }

    private JSONArray moreComment(Map<String, String> params) throws Exception {
        int infoid = integer(params, "infoid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getInt("infoid") == infoid) {
                list.add(comment);
            }
        }
        JSONArray array = new JSONArray();
        for (JSONObject comment : page(list, params)) {
            array.put(new JSONObject().put("nickname", comment.getString("nickname"))
                    .put("content", comment.getString("content")).put("commentdate", comment.getString("commentdate")));
        }
        return array;
    }

    private JSONObject addComment(JSONObject user, Map<String, String> params) throws Exception {
        String content = params.get("content");
        if (content == null || content.isEmpty()) {
            return reply(false, "评论内容不能为空");
        }
        JSONObject info = info(integer(params, "infoid"));
        if (info == null) {
            return reply(false, "信息不存在");
        }
        comments.add(new JSONObject().put("infoid", info.getInt("id")).put("nickname", user.getString("nickname"))
                .put("content", content).put("commentdate", DateUtil.formatDateTime(new Date())));
        return reply(true, "评论成功");
    }

    private JSONObject publish(int userid, Map<String, String> params) throws Exception {
        String content = params.get("content");
        if (content == null || content.isEmpty()) {
            return reply(false, "内容不能为空");
        }
        Date now = new Date();
        infos.add(new JSONObject().put("id", nextId(infos)).put("title", "").put("content", content)
                .put("fileType", 0).put("categoryid", integer(params, "categoryid"))
                .put("publishdate", DateUtil.formatDate(now)).put("publishTime", now.getTime())
                .put("type", 1).put("userid", userid));
        return reply(true, "发布成功");
    }

    private JSONObject login(Map<String, String> params) throws Exception {
        for (JSONObject user : users) {
            if (user.getString("username").equals(params.get("username"))
                    && user.getString("password").equals(params.get("password"))) {
                return reply(true, "登录成功").put("sessionKey", sessionKey(user));
            }
        }
        return reply(false, "用户名或密码错误");
    }

    private JSONObject submitIdea(JSONObject user, Map<String, String> params) throws Exception {
        String content = params.get("content");
        if (content == null || content.isEmpty()) {
            return reply(false, "内容不能为空");
        }
        ideas.add(new JSONObject().put("userid", user == null ? 0 : user.getInt("id")).put("content", content));
        return reply(true, "感谢您的反馈");
    }

    private JSONObject validateCode(Map<String, String> params) throws Exception {
        JSONObject channel = channel(params.get("channelKey"));
        if (channel == null || !channel.has("validateCodeFileName")) {
            return new JSONObject().put("result", false);
        }
        return new JSONObject().put("result", true).put("market", channel.getString("market"))
                .put("validateCodeFileName", channel.getString("validateCodeFileName"));
    }

    /** The image of an info, at any of ImageUtil's sizes, or a channel's validate code. */
    private byte[] image(String path) throws Exception {
        for (JSONObject info : infos) {
            String fileName = info.optString("fileName", null);
            for (String size : new String[] {"", "small_", "middle_", "big_"}) {
                if (fileName != null && path.equals("/images/formal/" + ImageUtil.getSplitDirByFileName(fileName)
                        + "/" + size + fileName)) {
                    return Files.readAllBytes(new File(imageDir, fileName).toPath());
                }
            }
        }
        for (JSONObject channel : channels) {
            String fileName = channel.optString("validateCodeFileName", null) + ".jpg";
            if (channel.has("validateCodeFileName")
                    && path.equals("/images/validateCode/" + channel.optString("market") + "/" + fileName)) {
                return Files.readAllBytes(new File(imageDir, fileName).toPath());
            }
        }
        return null;
    }

    private JSONObject infoJSON(JSONObject info) throws Exception {
        int id = info.getInt("id");
        JSONObject json = new JSONObject().put("id", id).put("title", info.getString("title"))
                .put("content", info.getString("content")).put("fileType", info.optInt("fileType"))
                .put("comment", count(comments, id)).put("favorite", count(favorites, id))
                .put("support", info.optInt("support")).put("share", info.optInt("share"))
                .put("publishdate", info.getString("publishdate")).put("publishTime", publishTime(info))
                .put("categoryid", info.getInt("categoryid")).put("type", info.getInt("type"));
        if (info.has("fileName")) {
            json.put("fileName", info.getString("fileName"));
        }
        if (info.getInt("type") == 1) {
            json.put("userid", info.getInt("userid")).put("publisher", user(info.getInt("userid")).getString("nickname"));
        }
        return json;
    }

    private long publishTime(JSONObject info) {
        return info.has("publishTime") ? info.optLong("publishTime")
                : DateUtil.getDate(info.optString("publishdate")).getTime();
    }

    private String sessionKey(JSONObject user) throws Exception {
        return des.encrypt(new JSONObject().put("id", user.getInt("id")).put("username", user.getString("username"))
                .put("nickname", user.getString("nickname")).put("accessdate", DateUtil.formatDateTime(new Date())).toString());
    }

    /** The user the session key names, or null when it doesn't decrypt. */
    private JSONObject sessionUser(String sessionKey) {
        try {
            return user(new JSONObject(des.decrypt(sessionKey)).getInt("id"));
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject user(int id) {
        return find(users, "id", id);
    }

    private JSONObject info(int id) {
        return find(infos, "id", id);
    }

    private JSONObject channel(String channelKey) {
        for (JSONObject channel : channels) {
            if (channel.optString("channelKey").equals(channelKey)) {
                return channel;
            }
        }
        return null;
    }

    private JSONObject favorite(int userid, int infoid) {
        for (JSONObject favorite : favorites) {
            if (favorite.optInt("userid") == userid && favorite.optInt("infoid") == infoid) {
                return favorite;
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String key, int value) {
        for (JSONObject item : list) {
            if (item.optInt(key) == value) {
                return item;
            }
        }
        return null;
    }

    private static int count(List<JSONObject> list, int infoid) {
        int count = 0;
        for (JSONObject item : list) {
            if (item.optInt("infoid") == infoid) {
                count++;
            }
        }
        return count;
    }

    private static int nextId(List<JSONObject> list) {
        int max = 0;
        for (JSONObject item : list) {
            max = Math.max(max, item.optInt("id"));
        }
        return max + 1;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> params) {
        int from = Math.max(0, (integer(params, "page") - 1) * PAGE_SIZE);
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()));
    }

    private static JSONObject reply(boolean result, String msg) throws Exception {
        return new JSONObject().put("result", result).put("msg", msg);
    }

    private static int integer(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JSONObject> list(JSONObject data, String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        in.transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        String form = (query == null ? "" : query) + "&" + body.toString(StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
