// Stand-in for the NAS server: a small in-memory HTTP server on 127.0.0.1 serving the endpoints unnamed.ApiService declares.
package nasstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Keeps users, tokens, one folder tree per user and file contents by sha1 in memory. Answers are
 * {code, message, data}: 100 success, 101 upload linked to content already held, 1 refused. A
 * protected call without a valid "token" header gets HTTP 401. Plain URLs: files/{sha1} (bytes,
 * Range supported) and thumbs/{sha1} (a small JPEG of an image), no token needed.
 */
public final class NasServer {
    private static String seedName = "admin", seedPassword = "admin123";

    /** Sets the one user a server started later is seeded with. */
    public static void seedUser(String name, String password) {
        seedName = name;
        seedPassword = password;
    }

    static final class User {
        long id;
        String user_name, photo_file_sha1;
        transient String password;
    }

    static final class Entry {
        long id, createattimelong, updatattimelong;
        Long pid, size;
        String filename, path, sha1, sha1_pre, minitype, createattimestr, updatattimestr;
        int type, isShare, isShareFromMe = 1, ftype;
        transient long owner;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /**
     * Nothing here outlives the process: entries, file contents and tokens are lost when the
     * server stops, unlike a NAS, which keeps stored files on its disks.
     */
    private final TreeMap<Long, Entry> entries = new TreeMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final Set<String> uploadIds = new HashSet<>();
    private final List<String[]> feedback = new ArrayList<>();
    private long nextId = 1;
    private HttpServer http;
    private ExecutorService pool;

    public static NasServer start(int port) throws IOException {
        NasServer s = new NasServer();
        s.addUser(seedName, seedPassword);
        // Bound to the loopback address, so unlike a NAS on the local network, only clients on
        // this same machine can reach it.
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "nasstub");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "127.0.0.1:port", the form the app's address setting takes. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + host() + "/";
    }

    public static void main(String[] args) throws Exception {
        NasServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("NAS stand-in at " + s.baseUrl() + " user " + seedName);
        Thread.currentThread().join();
    }

    private synchronized void addUser(String name, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.user_name = name;
        u.password = password;
        users.put(name, u);
    }

    private static final class Req {
        String method, path, body;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        User user;
    }

    private static final class Answer {
        final int code;
        final String message;
        final Object data;

        Answer(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private static Answer ok(Object data) {
        return new Answer(100, "success", data);
    }

    private static Answer fail(String message) {
        return new Answer(1, message, null);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            if (r.path.startsWith("files/") || r.path.startsWith("thumbs/")) {
                serveFile(ex, r.path);
                return;
            }
            int status = 200;
            String json;
            synchronized (this) {
                r.user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
                boolean open = r.path.equals("api/ping") || r.path.equals("api/user/login");
                Answer a = !open && r.user == null ? new Answer(-99, "unauthorized", null) : r.path.startsWith("api/") ? api(r) : null;
                if (a == null || a.code == -99) status = a == null ? 404 : 401;
                json = gson.toJson(a == null ? new Answer(404, "not found", null) : a);
            }
            send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Answer api(Req r) {
        Map<String, String> p = r.params;
        User u = r.user;
        switch (r.path) {
            case "api/ping":
                return ok(String.valueOf(System.currentTimeMillis()));
            case "api/user/login": {
                User found = users.get(p.get("name"));
                if (found == null || !found.password.equals(p.get("password"))) return fail("用户名或密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, found);
                return ok(token);
            }
            case "api/user/logout":
                tokens.values().removeIf(x -> x == u);
                return ok(u.user_name);
            case "api/user/current":
                return ok(u);
            case "api/user/password": {
                if (!u.password.equals(p.get("oldPassword"))) return fail("原密码错误");
                String pw = p.get("password");
                if (pw == null || pw.isEmpty() || !pw.equals(p.get("password2"))) return fail("两次输入的新密码不一致");
                u.password = pw;
                return ok(u);
            }
            case "api/user/photo": {
                byte[] bytes = r.files.get("file");
                if (bytes == null || bytes.length == 0) return fail("没有文件");
                u.photo_file_sha1 = store(bytes);
                Entry e = new Entry();
                e.filename = r.fileNames.get("file");
                e.sha1 = e.sha1_pre = u.photo_file_sha1;
                e.size = (long) bytes.length;
                e.pid = -1L;
                return ok(e);
            }
            case "api/dir/add": {
                long pid = num(p.get("pid"), -1);
                String name = p.get("name");
                if (name == null || name.trim().isEmpty()) return fail("名称不能为空");
                if (!isFolder(u, pid)) return fail("目录不存在");
                if (child(u, pid, name) != null) return fail("已存在同名文件夹");
                return ok(view(newEntry(u, pid, name, 1)));
            }
            case "api/dir/info": {
                Entry e = child(u, num(p.get("pid"), -1), p.get("name"));
                return e == null ? fail("目录不存在") : ok(view(e));
            }
            case "api/dir/list":
                return list(u, num(p.get("pid"), -1), num(p.get("pageSize"), -1), num(p.get("nextpageid"), -1), "1".equals(p.get("type")));
            case "api/dir/rename": {
                Entry e = own(u, num(p.get("id"), 0));
                String name = p.get("name");
                if (e == null) return fail("目录不存在");
                if (name == null || name.trim().isEmpty()) return fail("名称不能为空");
                Entry same = child(u, e.pid, name);
                if (same != null && same != e) return fail("已存在同名文件");
                e.filename = name;
                touch(e);
                return ok(name);
            }
            case "api/dir/status": {
                Entry e = own(u, num(p.get("id"), 0));
                if (e == null || e.type != 1) return fail("目录不存在");
                e.isShare = (int) num(p.get("status"), 0);
                touch(e);
                return ok(true);
            }
            case "api/dir/remove": {
                Entry e = own(u, num(p.get("id"), 0));
                if (e == null || !e.filename.equals(p.get("name"))) return fail("目录不存在");
                remove(e);
                return ok(e);
            }
            case "api/dir/delete": {
                int n = 0;
                for (String id : split(p.get("ids"))) {
                    Entry e = own(u, num(id, 0));
                    if (e != null) {
                        remove(e);
                        n++;
                    }
                }
                return n == 0 ? fail("没有可删除的项") : ok(String.valueOf(n));
            }
            case "api/file/delete": {
                long pid = num(p.get("pid"), -1);
                List<Entry> found = filesBySha1(u, pid, split(p.get("sha1s")));
                if (found.isEmpty()) return fail("没有可删除的文件");
                for (Entry e : found) remove(e);
                return ok(found.size());
            }
            case "api/file/option":
                return fileOption(u, p.get("option"), split(p.get("sha1s")), num(p.get("sourceId"), -1), num(p.get("targetId"), -1));
            case "api/file/upload":
                return upload(u, r);
            case "api/file/exists":
                return ok(blobs.containsKey(lower(p.get("sha1"))));
            case "api/file/check": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (String s : split(p.get("sha1s"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("sha1", s);
                    m.put("exists", blobs.containsKey(lower(s)));
                    out.add(m);
                }
                return ok(out);
            }
            case "api/upload/token": {
                String id = UUID.randomUUID().toString();
                uploadIds.add(id);
                return ok(id);
            }
            case "api/download/queue": {
                int n = 0;
                for (Entry e : entries.values()) if (e.owner == u.id && e.type != 1) n++;
                return ok(n);
            }
            case "api/feedback":
                feedback.add(new String[]{p.get("email"), p.get("content"), p.get("images")});
                return ok(feedback.size());
            case "api/app/update":
                // No newer version is ever held here.
                return new Answer(100, "已是最新版本", null);
            default:
                return null;
        }
    }

    private Answer list(User u, long pid, long pageSize, long cursor, boolean foldersOnly) {
        if (!isFolder(u, pid)) return fail("目录不存在");
        List<Entry> all = new ArrayList<>();
        // Newest first; the cursor is the id of the last entry of the previous page.
        for (Entry e : entries.descendingMap().values()) {
            if (e.owner == u.id && e.pid == pid && (!foldersOnly || e.type == 1)) all.add(e);
        }
        List<Entry> page = new ArrayList<>();
        int from = 0;
        if (cursor != -1) {
            while (from < all.size() && all.get(from).id >= cursor) from++;
        }
        for (int i = from; i < all.size() && (pageSize <= 0 || page.size() < pageSize); i++) page.add(view(all.get(i)));
        boolean more = from + page.size() < all.size();
        Map<String, Object> m = new LinkedHashMap<>();
        // The same cursor back tells the app there is nothing more.
        m.put("nextpageid", more ? page.get(page.size() - 1).id : cursor);
        m.put("pageNo", pageSize > 0 ? (long) from / pageSize + 1 : 1L);
        m.put("pageSize", pageSize);
        m.put("total", (long) all.size());
        m.put("list", page);
        return ok(m);
    }

    private Answer fileOption(User u, String option, List<String> sha1s, long source, long target) {
        if (!"copy".equals(option) && !"move".equals(option)) return fail("不支持的操作");
        if (!isFolder(u, target) || target == -1) return fail("目标相册不存在");
        if (source == target) return fail("目标相册与当前相册相同");
        List<Entry> found = filesBySha1(u, source, sha1s);
        if (found.isEmpty()) return fail("没有可操作的文件");
        int n = 0;
        for (Entry e : found) {
            if (!filesBySha1(u, target, List.of(e.sha1)).isEmpty()) {
                if ("move".equals(option)) remove(e);
                continue;
            }
            if ("move".equals(option)) {
                e.pid = target;
                touch(e);
            } else {
                Entry c = newEntry(u, target, e.filename, e.type);
                c.sha1 = c.sha1_pre = e.sha1;
                c.size = e.size;
                c.minitype = e.minitype;
                c.ftype = e.ftype;
            }
            n++;
        }
        return ok(n);
    }

    private Answer upload(User u, Req r) {
        Map<String, String> p = r.params;
        long pid = num(p.get("pid"), -1);
        String name = p.get("filename") != null ? p.get("filename") : r.fileNames.get("file");
        if (name == null || name.isEmpty()) return fail("文件名不能为空");
        if (!isFolder(u, pid)) return fail("目录不存在");
        byte[] bytes = r.files.get("file");
        String given = lower(p.get("sha1"));
        String sha1;
        int code = 100;
        if (bytes != null && bytes.length > 0) {
            sha1 = sha1(bytes);
            if (given != null && !given.isEmpty() && !given.equals(sha1)) return fail("sha1校验失败");
            if (p.get("size") != null && num(p.get("size"), -1) != bytes.length) return fail("文件大小不符");
            store(bytes);
        } else {
            if (given == null || !blobs.containsKey(given)) return fail("文件不存在，请上传文件内容");
            sha1 = given;
            code = 101;
        }
        for (Entry e : filesBySha1(u, pid, List.of(sha1))) {
            if (e.filename.equals(name)) return new Answer(code, "success", view(e));
        }
        Entry e = newEntry(u, pid, name, 0);
        e.sha1 = e.sha1_pre = sha1;
        e.size = (long) blobs.get(sha1).length;
        e.minitype = URLConnection.guessContentTypeFromName(name);
        boolean video = "true".equals(p.get("isvideo")) || (e.minitype != null && e.minitype.startsWith("video"));
        e.ftype = video ? 2 : e.minitype != null && e.minitype.startsWith("image") ? 1 : 0;
        if (pid != -1) touch(entries.get(pid));
        return new Answer(code, "success", view(e));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String sha1 = lower(path.substring(path.indexOf('/') + 1));
        byte[] bytes;
        String name = null;
        synchronized (this) {
            bytes = blobs.get(sha1);
            for (Entry e : entries.values()) if (sha1.equals(e.sha1)) name = e.filename;
        }
        if (bytes == null || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("thumbs/")) {
            BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            if (img == null) {
                send(ex, 404, "text/plain", "no thumbnail".getBytes(StandardCharsets.UTF_8));
                return;
            }
            double k = Math.min(1, 200.0 / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) (img.getWidth() * k)), h = Math.max(1, (int) (img.getHeight() * k));
            BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = t.createGraphics();
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(t, "jpg", out);
            send(ex, 200, "image/jpeg", out.toByteArray());
            return;
        }
        String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (name != null && name.matches("[ -~&&[^\"]]+")) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
            int end = se.length < 2 || se[1].trim().isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(se[1].trim()));
            if (start < bytes.length && start <= end) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
                byte[] part = new byte[end - start + 1];
                System.arraycopy(bytes, start, part, 0, part.length);
                send(ex, 206, type == null ? "application/octet-stream" : type, part);
                return;
            }
        }
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    // ---- state helpers (called under the lock)

    private Entry newEntry(User u, long pid, String name, int type) {
        Entry e = new Entry();
        e.id = nextId++;
        e.owner = u.id;
        e.pid = pid;
        e.filename = name;
        e.type = type;
        e.createattimelong = System.currentTimeMillis();
        e.createattimestr = time(e.createattimelong);
        touch(e);
        entries.put(e.id, e);
        return e;
    }

    private static void touch(Entry e) {
        e.updatattimelong = System.currentTimeMillis();
        e.updatattimestr = time(e.updatattimelong);
    }

    private Entry own(User u, long id) {
        Entry e = entries.get(id);
        return e != null && e.owner == u.id ? e : null;
    }

    private boolean isFolder(User u, long id) {
        Entry e = own(u, id);
        return id == -1 || (e != null && e.type == 1);
    }

    private Entry child(User u, long pid, String name) {
        for (Entry e : entries.values()) {
            if (e.owner == u.id && e.pid == pid && e.filename.equals(name)) return e;
        }
        return null;
    }

    private List<Entry> filesBySha1(User u, long pid, List<String> sha1s) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.owner == u.id && e.pid == pid && e.type != 1 && sha1s.contains(e.sha1)) out.add(e);
        }
        return out;
    }

    private void remove(Entry e) {
        entries.remove(e.id);
        for (Entry c : new ArrayList<>(entries.values())) if (c.pid == e.id) remove(c);
    }

    /** Fills the computed fields: the path, and for a folder its cover (newest file's sha1). */
    private Entry view(Entry e) {
        StringBuilder path = new StringBuilder();
        for (Entry x = e; x != null; x = entries.get(x.pid)) path.insert(0, "/" + x.filename);
        e.path = path.toString();
        if (e.type == 1) {
            e.sha1_pre = null;
            for (Entry c : entries.values()) if (c.pid == e.id && c.type != 1 && c.sha1 != null) e.sha1_pre = c.sha1;
        }
        return e;
    }

    private String store(byte[] bytes) {
        String sha1 = sha1(bytes);
        blobs.putIfAbsent(sha1, bytes);
        return sha1;
    }

    // ---- HTTP helpers

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        r.path = path.startsWith("/") ? path.substring(1) : path;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Parts with a filename go to files, the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, data);
                    r.fileNames.put(name, fileName);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split("[,;]")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static long num(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
