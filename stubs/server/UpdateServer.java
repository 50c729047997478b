/*
 * Stand-in for the app's servers (the map update server, the regions list and map files, the TT data
 * version, trial days, register, rating, promo and the licence/key server), which can't be had here.
 * The app reaches it through its own URLs: stubs/server/hosts maps the *.example names to this machine
 * (-Djdk.net.hosts.file), and the server tells the hosts apart by the Host header.
 *
 *   java stubs/server/UpdateServer.java PORT DATA_DIR [TLS_PORT KEYSTORE]
 *
 * PORT 0 takes a free port; the first line printed is "UpdateServer listening on PORT". With TLS_PORT and
 * a PKCS12 KEYSTORE (password changeit, made by stubs/server/make-keystore.sh) it answers HTTPS there too,
 * for the code's https:// addresses.
 * DATA_DIR/<vendor>/*.mca are the map files it serves ("ta", "osm", "purchase"...); the regions list
 * (regions.dcf) is made from them: one region per file, its size and MD5, sound* files as voice
 * packages (an optional DATA_DIR/<vendor>/versions.properties gives region versions, default 1, and
 * tree.properties the group regions each lies in; the shop's list, asked for by a "purchase_" client, marks the
 * map regions for sale). Files are served with ETag
 * and Last-Modified and resume with Range / If-Range. DATA_DIR/ttdataversion holds the TT data version.
 * Each map file is also offered as a torrent (<file>.torrent): the server is its tracker (/announce)
 * and its only seed (a BitTorrent peer on a port of its own).
 * Trial days count from the first time the server is asked about a device. The licence/key server
 * always refuses, and no promo code is valid.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {

    private static final int PIECE = 64 * 1024;

    private final File dataDir;
    private final Map<String, Long> firstSeen = new ConcurrentHashMap<>();
    private final Map<String, File> torrents = new ConcurrentHashMap<>();   // info hash (hex) -> map file
    private ServerSocket seed;

    UpdateServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java UpdateServer.java PORT DATA_DIR [TLS_PORT KEYSTORE]");
            System.exit(2);
        }
        UpdateServer server = new UpdateServer(new File(args[1]));
        int tlsPort = 0;
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 16);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        if (args.length >= 4) {
            try (InputStream in = Files.newInputStream(new File(args[3]).toPath())) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(in, "changeit".toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, "changeit".toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.parseInt(args[2])), 16);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                https.createContext("/", server::handle);
                https.setExecutor(Executors.newFixedThreadPool(4));
                https.start();
                tlsPort = https.getAddress().getPort();
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        server.seed = new ServerSocket(0);
        new Thread(server::seed, "seed").start();
        System.out.println("UpdateServer listening on " + http.getAddress().getPort());
        if (tlsPort > 0)
            System.out.println("UpdateServer TLS on " + tlsPort);
        System.out.flush();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String host = hostOf(ex);
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String action = q.getOrDefault("action", "");
            if (path.startsWith("/pn_update/getAddr/"))
                dcfAddress(ex, host, q);
            else if (path.startsWith("/maps/") && path.endsWith(".torrent"))
                torrent(ex, host, path.substring(6, path.length() - 8));
            else if (path.equals("/announce"))
                announce(ex, ex.getRequestURI().getRawQuery());
            else if (path.startsWith("/maps/") && path.endsWith("/regions.dcf"))
                regions(ex, host, path.substring(6, path.length() - 12), q.containsKey("shop"));
            else if (path.startsWith("/maps/"))
                mapFile(ex, path.substring(6));
            else if (path.startsWith("/android_keys") && action.equals("getkey"))   // licence/key server: always refuses
                send(ex, 403, "{\"result\":\"error\",\"message\":\"key refused\"}");
            else if (path.startsWith("/android_keys") && action.equals("activate"))
                send(ex, 200, "{\"version\":\"1\",\"result\":\"error\",\"error-code\":1,\"error\":\"Master key refused\"}");
            else if (path.startsWith("/android_keys") && action.equals("ttdataversion"))
                send(ex, 200, "{\"result\":\"ok\",\"data_version\":\"" + ttDataVersion() + "\"}");
            else if (path.startsWith("/android_keys") && action.equals("upgrademaplist"))
                send(ex, 200, "{\"result\":\"ok\",\"list\":[],\"current_data_version\":\"" + ttDataVersion() + "\"}");   // no map upgrades offered
            else if (host.startsWith("license.") || host.startsWith("lic."))
                trialDaysUsed(ex, path.substring(path.lastIndexOf('/') + 1));
            else if (host.startsWith("promo"))
                send(ex, 200, "INVALID");
            else if (path.startsWith("/en/support/register") || path.startsWith("/en/unregister/") || path.startsWith("/rating"))
                send(ex, 200, "OK");
            else
                send(ex, 404, "not found");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // getAddr: the address of the regions list of the asked vendor and map set
    private void dcfAddress(HttpExchange ex, String host, Map<String, String> q) throws IOException {
        String vendor = q.getOrDefault("vendor", "");
        if (!"getDcfAddress".equals(q.get("command")) || q.getOrDefault("key", "").isEmpty() || !vendor.matches("[a-z_]+")) {
            send(ex, 400, "bad request");
            return;
        }
        if (!new File(dataDir, vendor).isDirectory()) {
            send(ex, 404, "no data for " + vendor);
            return;
        }
        // the shop asks with a "purchase_" client: its list marks the regions for sale
        send(ex, 200, host + "/maps/" + vendor + "/regions.dcf" + (q.getOrDefault("clickerVersion", "").startsWith("purchase_") ? "?shop" : ""));
    }

    // regions.dcf: one region for each map file the server holds for the vendor, nested in the group
    // regions DATA_DIR/<vendor>/tree.properties names for it ("czech_republic=europe_ta/central_europe");
    // files named sound* are voice packages. dataPath is the file's full address: the files lie beside the list.
    private void regions(HttpExchange ex, String host, String vendor, boolean shop) throws IOException {
        File dir = new File(dataDir, vendor);
        File[] files = vendor.matches("[a-z_]+") ? dir.listFiles((d, n) -> n.endsWith(".mca")) : null;
        if (files == null) {
            send(ex, 404, "not found");
            return;
        }
        Arrays.sort(files);
        Properties versions = load(new File(dir, "versions.properties")), tree = load(new File(dir, "tree.properties"));
        Map<String, StringBuilder> groups = new java.util.TreeMap<>();
        StringBuilder top = new StringBuilder();
        for (File f : files) {
            String id = f.getName().substring(0, f.getName().length() - 4);
            boolean sound = id.startsWith("sound");
            String group = tree.getProperty(id, "");
            if (shop)   // the shop sells a continent's maps together: its list has the top group only
                group = group.replaceAll("/.*", "");
            groups.computeIfAbsent(group, k -> new StringBuilder())
              .append("<region><stringId>").append(id).append("</stringId><name>").append(id)
              .append("</name><regionType>").append(sound ? 4 : 0).append("</regionType><version>")
              .append(versions.getProperty(id, "1")).append("</version><dataPath>http://").append(host).append("/maps/").append(vendor).append('/').append(f.getName())
              .append("</dataPath><capacity>").append(f.length()).append("</capacity><md5>").append(md5(f))
              .append("</md5>").append(shop && !sound ? "<ashop>yes</ashop>" : "").append("</region>\n");
        }
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            String[] path = g.getKey().isEmpty() ? new String[0] : g.getKey().split("/");
            for (String id : path)
                top.append("<region><stringId>").append(id).append("</stringId><name>").append(id).append("</name>\n");
            top.append(g.getValue());
            for (int i = 0; i < path.length; i++)
                top.append("</region>\n");
        }
        String sb = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dcf>\n"
                + " <versionDcf><major>5</major><minor>0</minor></versionDcf>\n <regions>\n" + top + " </regions>\n</dcf>\n";
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        send(ex, 200, sb);
    }

    private static Properties load(File f) throws IOException {
        Properties p = new Properties();
        if (f.isFile())
            try (InputStream in = Files.newInputStream(f.toPath())) {
                p.load(in);
            }
        return p;
    }

    // a map file, whole or from a byte on (Range), resumed only while it is unchanged (If-Range)
    private void mapFile(HttpExchange ex, String rel) throws IOException {
        File f = new File(dataDir, rel);
        if (rel.contains("..") || !f.isFile()) {
            send(ex, 404, "not found");
            return;
        }
        String etag = "\"" + md5(f) + "\"";
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        String lastModified = http.format(new Date(f.lastModified()));
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Last-Modified", lastModified);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = f.length(), start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        String ifRange = ex.getRequestHeaders().getFirst("If-Range");
        boolean partial = range != null && range.matches("bytes=\\d+-")
                && (ifRange == null || ifRange.equals(etag) || ifRange.equals(lastModified));
        if (partial) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
            if (start >= length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "");
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(partial ? 206 : 200, -1);
            return;
        }
        ex.sendResponseHeaders(partial ? 206 : 200, length - start);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        }
    }

    // the metafile of a map file: one piece hash per 64 KiB, this server as the tracker
    private void torrent(HttpExchange ex, String host, String rel) throws IOException {
        File f = new File(dataDir, rel);
        if (rel.contains("..") || !f.isFile()) {
            send(ex, 404, "not found");
            return;
        }
        ByteArrayOutputStream pieces = new ByteArrayOutputStream();
        try (InputStream in = Files.newInputStream(f.toPath())) {
            byte[] buf = new byte[PIECE];
            int n;
            while ((n = in.readNBytes(buf, 0, PIECE)) > 0)
                pieces.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOf(buf, n)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        bstr(info, "length"); info.write(("i" + f.length() + "e").getBytes());
        bstr(info, "name"); bstr(info, f.getName());
        bstr(info, "piece length"); info.write(("i" + PIECE + "e").getBytes());
        bstr(info, "pieces"); info.write((pieces.size() + ":").getBytes()); info.write(pieces.toByteArray());
        byte[] infoDict = concat("d".getBytes(), info.toByteArray(), "e".getBytes());
        try {
            torrents.put(hex(MessageDigest.getInstance("SHA-1").digest(infoDict)), f);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        meta.write('d');
        bstr(meta, "announce"); bstr(meta, "http://" + host + "/announce");
        bstr(meta, "info"); meta.write(infoDict);
        meta.write('e');
        ex.sendResponseHeaders(200, meta.size());
        try (OutputStream out = ex.getResponseBody()) {
            out.write(meta.toByteArray());
        }
    }

    // tracker: the seed is the one peer of every torrent it knows, at the address it was asked at
    private void announce(HttpExchange ex, String rawQuery) throws IOException {
        String hash = null;
        for (String part : (rawQuery == null ? "" : rawQuery).split("&"))
            if (part.startsWith("info_hash="))
                hash = hex(URLDecoder.decode(part.substring(10), StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (hash == null || !torrents.containsKey(hash)) {
            out.write("d14:failure reason15:unknown torrente".getBytes());
        } else {
            byte[] ip = ex.getLocalAddress().getAddress().getAddress();
            int port = seed.getLocalPort();
            out.write("d8:intervali30e5:peers".getBytes());
            if (ip.length == 4) {
                out.write("6:".getBytes());
                out.write(ip);
                out.write(new byte[] {(byte) (port >> 8), (byte) port});
            } else {
                out.write("ld2:ip".getBytes());
                bstr(out, ex.getLocalAddress().getAddress().getHostAddress());
                out.write(("4:porti" + port + "ee").getBytes());
                out.write('e');
            }
            out.write('e');
        }
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out.toByteArray());
        }
    }

    // the seed: answers the handshake, has every piece, unchokes, and sends the blocks asked for
    private void seed() {
        while (!seed.isClosed()) {
            try {
                Socket socket = seed.accept();
                new Thread(() -> seedPeer(socket), "seed peer").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void seedPeer(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            byte[] head = new byte[68];
            in.readFully(head);
            File f = torrents.get(hex(Arrays.copyOfRange(head, 28, 48)));
            if (f == null)
                return;
            out.write(head, 0, 48);
            out.write("-US0100-seedseedseed".getBytes());
            int count = (int) ((f.length() + PIECE - 1) / PIECE);
            byte[] bits = new byte[(count + 7) / 8];
            for (int i = 0; i < count; i++)
                bits[i >> 3] |= (byte) (128 >> (i & 7));
            out.writeInt(1 + bits.length); out.writeByte(5); out.write(bits);
            out.writeInt(1); out.writeByte(1);
            out.flush();
            try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
                while (true) {
                    int len = in.readInt();
                    if (len == 0)
                        continue;
                    if (len < 0 || len > 1 << 18)
                        return;
                    byte type = in.readByte();
                    byte[] payload = new byte[len - 1];
                    in.readFully(payload);
                    if (type != 6 || payload.length != 12)
                        continue;
                    java.nio.ByteBuffer p = java.nio.ByteBuffer.wrap(payload);
                    int index = p.getInt(), begin = p.getInt(), length = p.getInt();
                    long at = (long) index * PIECE + begin;
                    if (length <= 0 || length > 1 << 17 || begin < 0 || at + length > f.length())
                        continue;
                    byte[] block = new byte[length];
                    raf.seek(at);
                    raf.readFully(block);
                    out.writeInt(9 + length); out.writeByte(7); out.writeInt(index); out.writeInt(begin); out.write(block);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // peer gone
        }
    }

    private static void bstr(ByteArrayOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write((b.length + ":").getBytes());
        out.write(b);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.writeBytes(p);
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // days the trial has been used on the device: counted from the first time it was asked about
    private void trialDaysUsed(HttpExchange ex, String deviceId) throws IOException {
        if (deviceId.isEmpty()) {
            send(ex, 400, "bad request");
            return;
        }
        long first = firstSeen.computeIfAbsent(deviceId, k -> System.currentTimeMillis());
        send(ex, 200, Long.toString((System.currentTimeMillis() - first) / 86400000L));
    }

    private String ttDataVersion() throws IOException {
        File f = new File(dataDir, "ttdataversion");
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : "1";
    }

    private static String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = ex.getRequestURI().getHost();
        return host == null ? "" : host;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null)
            return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(File f) throws IOException {
        try (InputStream in = Files.newInputStream(f.toPath())) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0)
                md.update(buf, 0, n);
            return hex(md.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0)
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
    }
}
