/*
 * Stand-in for the city's portal server, which is not to be had: the portal the app's settings name
 * (AppConfig.serverAddress, appToken). It listens on loopback only and serves from its data folder
 * (stubs/portal/data):
 *   /MobileService.asmx   SOAP 1.1: GetCaptcha (a random number drawn as a PNG, and its key),
 *                         CheckCaptcha (issues a licence key), and GetRenewalFee from fees.txt, which
 *                         needs a licence key (or a right CaptchaKey/CaptchaVal) else answers the
 *                         token message.
 *   /Automation           the automation web app's form login: module=Captcha&action=show (PNG and a
 *                         session cookie), action=getPassToken, action=login (users.txt holds
 *                         md5(password); pass must be md5(md5(password) + token)).
 *   /Web/Notice, /Web/Payments, /Web/Receipt   a file's debt as text, its years as XML rows, a receipt PNG.
 *   /Systems/AndroidServicesList.xml   the services of services/<id>/service.txt with their versions;
 *                         a POST of contentType=0|2|3&id=N to it gives the service's XML, text, news.
 *   /Systems/AndroidGroupsList.xml     groups.txt, each with a picture.
 *   /Systems/System<id>/Data<id>.zip   the service's .x files.
 * Run: java stubs/portal/PortalServer.java stubs/portal/data [port]; port 0 or none takes a free one.
 * Prints "PORT <n>" when it listens and "CAPTCHA <key> <digits>" for each captcha it draws; stops
 * when its standard input closes.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PortalServer {
    static final String TOKEN_MESSAGE = "\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0627\u0631\u0633\u0627\u0644 \u062a\u0648\u06a9\u0646 \u0645\u06cc \u0628\u0627\u0634\u062f.";
    static final String NO_FILE = "\u067e\u0631\u0648\u0646\u062f\u0647 \u0627\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.";
    static final String WRONG_CAPTCHA = "\u06a9\u062f \u0627\u0645\u0646\u06cc\u062a\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.";
    static final String WRONG_LOGIN = "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.";
    static final String NO_SESSION = "\u0646\u0634\u0633\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a.";
    static final String[] DIGITS = {"01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110", "00010001100101010010111110001000010",
            "11111100001111000001000011000101110", "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    final File dir;
    final SecureRandom random = new SecureRandom();
    /** Captcha key (SOAP) or session id (automation) to the number its image shows; each is good for one try. */
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Set<String> licences = ConcurrentHashMap.newKeySet();
    /** Session id to its pass token. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();

    PortalServer(File dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        PortalServer server = new PortalServer(new File(args.length > 0 ? args[0] : "stubs/portal/data"));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("PORT " + http.getAddress().getPort());
        System.out.flush();
        while (System.in.read() != -1) {
        }
        http.stop(0);
        System.exit(0);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            // From the request's own text: a path "//Systems/..." would be read as a host.
            String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equalsIgnoreCase("/MobileService.asmx")) {
                soap(ex, body);
            } else if (path.equalsIgnoreCase("/Automation")) {
                automation(ex, form(body));
            } else if (path.startsWith("/Web/")) {
                web(ex, path.substring(5), form(body.isEmpty() ? ex.getRequestURI().getRawQuery() : body));
            } else if (path.startsWith("/Systems/")) {
                systems(ex, path.substring(9), form(body));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "");
        }
    }

    // ---- SOAP ----

    void soap(HttpExchange ex, String body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element envelope = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        // SOAP 1.1 allows a Header before the Body, but here the envelope's first child element is
        // taken as the Body, so a request must send the Body alone.
        Element call = firstElement(firstElement(envelope));
        String method = call.getLocalName();
        Map<String, String> p = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                p.put(n.getLocalName(), n.getTextContent());
            }
        }
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        if (!action.equals("http://tempuri.org/" + method)) {
            fault(ex, "Server did not recognize the value of HTTP Header SOAPAction: " + action + ".");
            return;
        }
        String inner;
        if (method.equals("GetCaptcha")) {
            String key = hex(8);
            String image = Base64.getEncoder().encodeToString(captcha(key, size(p.get("width"), 240), size(p.get("height"), 120)));
            inner = "<GetCaptchaResult>" + image + "</GetCaptchaResult><CaptchaKey>" + key + "</CaptchaKey>";
        } else if (method.equals("CheckCaptcha")) {
            String licence = null;
            if (rightCaptcha(p.get("CaptchaKey"), p.get("CaptchaVal"))) {
                licence = hex(16);
                licences.add(licence);
            }
            inner = licence == null ? "<CheckCaptchaResult />" : "<CheckCaptchaResult>" + licence + "</CheckCaptchaResult>";
        } else if (method.equals("GetRenewalFee")) {
            String error = licensed(p);
            List<String[]> rows = error == null ? fees(p.get("FileNo")) : null;
            if (error == null && rows.isEmpty()) {
                error = NO_FILE;
            }
            if (error != null) {
                inner = "<GetRenewalFeeResult /><ErrorMessage>" + error + "</ErrorMessage>";
            } else {
                String[] r = rows.get(0);
                inner = "<GetRenewalFeeResult><FileNo>" + esc(r[0]) + "</FileNo><Owner>" + esc(r[1]) + "</Owner><Address>"
                        + esc(r[2]) + "</Address><Debt>" + debt(rows) + "</Debt></GetRenewalFeeResult><ErrorMessage />";
            }
        } else {
            fault(ex, "Server did not recognize the value of HTTP Header SOAPAction: " + action + ".");
            return;
        }
        send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"http://tempuri.org/\">" + inner + "</" + method + "Response>"));
    }

    /** Null when the call may run: a licence key this server issued, or a right captcha sent with the call. */
    String licensed(Map<String, String> p) {
        if (p.containsKey("CaptchaKey")) {
            return rightCaptcha(p.get("CaptchaKey"), p.get("CaptchaVal")) ? null : WRONG_CAPTCHA;
        }
        return licences.contains(String.valueOf(p.get("licenceKey"))) ? null : TOKEN_MESSAGE;
    }

    boolean rightCaptcha(String key, String value) {
        String answer = key == null ? null : captchas.remove(key);
        return answer != null && answer.equals(value == null ? null : value.trim());
    }

    void fault(HttpExchange ex, String message) throws IOException {
        send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(message)
                + "</faultstring></soap:Fault>"));
    }

    static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + inner + "</soap:Body></soap:Envelope>";
    }

    static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    // ---- automation web app ----

    void automation(HttpExchange ex, Map<String, String> p) throws IOException {
        String session = null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookie == null ? new String[0] : cookie.split(";\\s*")) {
            if (c.startsWith("SID=") && tokens.containsKey(c.substring(4))) {
                session = c.substring(4);
            }
        }
        if ("Captcha".equals(p.get("module")) && "show".equals(p.get("action"))) {
            if (session == null) {
                session = hex(12);
                tokens.put(session, "");
            }
            ex.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; path=/");
            send(ex, 200, "image/png", captcha(session, size(p.get("width"), 173), size(p.get("height"), 50)));
        } else if (session == null) {
            send(ex, 200, "text/xml; charset=utf-8", "<error>" + NO_SESSION + "</error>");
        } else if ("getPassToken".equals(p.get("action"))) {
            String token = hex(8);
            tokens.put(session, token);
            send(ex, 200, "text/xml; charset=utf-8", "<response>" + token + "</response>");
        } else if ("login".equals(p.get("action"))) {
            String token = tokens.get(session);
            String user = users().get(String.valueOf(p.get("username")));
            if (!rightCaptcha(session, p.get("captcha"))) {
                send(ex, 200, "text/xml; charset=utf-8", "<error>" + WRONG_CAPTCHA + "</error>");
            } else if (token.isEmpty() || !token.equals(p.get("token")) || user == null || !md5(user + token).equals(p.get("pass"))) {
                send(ex, 200, "text/xml; charset=utf-8", "<error>" + WRONG_LOGIN + "</error>");
            } else {
                // A new session id on login, as web apps do; the old one ends.
                tokens.remove(session);
                session = hex(12);
                tokens.put(session, "");
                ex.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; path=/");
                send(ex, 200, "text/xml; charset=utf-8", "<success>1</success>");
            }
        } else {
            send(ex, 404, "text/plain", "unknown action");
        }
    }

    /** users.txt: "name|md5 of the password" lines. */
    Map<String, String> users() throws IOException {
        Map<String, String> users = new TreeMap<>();
        for (String[] r : table("users.txt")) {
            users.put(r[0], r[1]);
        }
        return users;
    }

    // ---- web requests of the sample service ----

    void web(HttpExchange ex, String name, Map<String, String> p) throws IOException {
        List<String[]> rows = fees(p.get("FileNo"));
        if (rows.isEmpty()) {
            send(ex, 404, "text/plain; charset=utf-8", NO_FILE);
        } else if (name.equals("Notice")) {
            send(ex, 200, "text/plain; charset=utf-8", "\u067e\u0631\u0648\u0646\u062f\u0647 " + rows.get(0)[0] + " - " + rows.get(0)[1]
                    + ": \u0628\u062f\u0647\u06cc \u0639\u0648\u0627\u0631\u0636 " + debt(rows) + " \u0631\u06cc\u0627\u0644");
        } else if (name.equals("Payments")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><payments>");
            for (String[] r : rows) {
                xml.append("<payment><year>").append(r[3]).append("</year><amount>").append(r[4]).append("</amount><paid>")
                        .append(r[5].equals("1") ? "\u067e\u0631\u062f\u0627\u062e\u062a \u0634\u062f\u0647" : "\u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647")
                        .append("</paid></payment>");
            }
            send(ex, 200, "text/xml; charset=utf-8", xml.append("</payments>").toString());
        } else if (name.equals("Receipt")) {
            send(ex, 200, "image/png", png(draw(new String[] {rows.get(0)[0], String.valueOf(debt(rows))}, 6, Color.WHITE, new Color(0x1B5E20), false)));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** fees.txt: "file number|owner|address|year|amount|1 when paid" lines; the rows of one file. */
    List<String[]> fees(String fileNo) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String[] r : table("fees.txt")) {
            if (r[0].equals(fileNo == null ? null : fileNo.trim())) {
                rows.add(r);
            }
        }
        return rows;
    }

    static long debt(List<String[]> rows) {
        long sum = 0;
        for (String[] r : rows) {
            sum += r[5].equals("1") ? 0 : Long.parseLong(r[4]);
        }
        return sum;
    }

    // ---- service updates ----

    void systems(HttpExchange ex, String name, Map<String, String> p) throws IOException {
        if (name.equalsIgnoreCase("AndroidServicesList.xml") && p.containsKey("contentType")) {
            File service = new File(new File(dir, "services"), String.valueOf(p.get("id")).trim());
            Map<String, String> info = service.isDirectory() ? info(service) : null;
            String type = p.get("contentType");
            if (info == null) {
                send(ex, 404, "text/plain", "");
            } else if (type.equals("0")) {
                send(ex, 200, "text/xml; charset=utf-8", "<service><id>" + service.getName() + "</id>" + elements(info) + "</service>");
            } else {
                File text = new File(service, type.equals("2") ? "description.txt" : "news.txt");
                send(ex, 200, "text/plain; charset=utf-8", text.exists() ? Files.readString(text.toPath()) : "");
            }
        } else if (name.equalsIgnoreCase("AndroidServicesList.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><services>");
            for (File service : services()) {
                xml.append("<service><id>").append(service.getName()).append("</id>").append(elements(info(service))).append("</service>");
            }
            send(ex, 200, "text/xml; charset=utf-8", xml.append("</services>").toString());
        } else if (name.equalsIgnoreCase("AndroidGroupsList.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><groups>");
            for (String[] r : table("groups.txt")) {
                BufferedImage pic = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = pic.createGraphics();
                g.setColor(Color.decode(r[2]));
                g.fillRect(0, 0, 48, 48);
                xml.append("<group><id>").append(r[0]).append("</id><title>").append(esc(r[1])).append("</title><pic>")
                        .append(Base64.getEncoder().encodeToString(png(pic))).append("</pic></group>");
            }
            send(ex, 200, "text/xml; charset=utf-8", xml.append("</groups>").toString());
        } else if (name.matches("System\\d+/Data\\d+\\.zip") && name.substring(6, name.indexOf('/')).equals(name.substring(name.indexOf('/') + 5, name.length() - 4))) {
            File service = new File(new File(dir, "services"), name.substring(6, name.indexOf('/')));
            if (!service.isDirectory()) {
                send(ex, 404, "text/plain", "");
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (File f : service.listFiles()) {
                    if (f.getName().endsWith(".x")) {
                        zip.putNextEntry(new ZipEntry(f.getName()));
                        zip.write(Files.readAllBytes(f.toPath()));
                        zip.closeEntry();
                    }
                }
            }
            send(ex, 200, "application/zip", bytes.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    List<File> services() {
        List<File> list = new ArrayList<>();
        File[] files = new File(dir, "services").listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (new File(f, "service.txt").exists()) {
                list.add(f);
            }
        }
        list.sort((a, b) -> Integer.compare(Integer.parseInt(a.getName()), Integer.parseInt(b.getName())));
        return list;
    }

    /** service.txt: "key=value" lines (version, title, categoryId ...). */
    static Map<String, String> info(File service) throws IOException {
        Map<String, String> info = new LinkedHashMap<>();
        for (String line : Files.readAllLines(new File(service, "service.txt").toPath())) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                info.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return info;
    }

    static String elements(Map<String, String> info) {
        StringBuilder s = new StringBuilder();
        info.forEach((k, v) -> s.append('<').append(k).append('>').append(esc(v)).append("</").append(k).append('>'));
        return s.toString();
    }

    // ---- helpers ----

    /** The "|" separated lines of a data file; blank lines and "#" lines are skipped. */
    List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    static Map<String, String> form(String body) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body == null ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** A new captcha of five digits under key, drawn with noise into a PNG of about the asked size. */
    byte[] captcha(String key, int width, int height) throws IOException {
        String digits = String.valueOf(10000 + random.nextInt(90000));
        captchas.put(key, digits);
        // Logged, as a test server does, for the tests that must read the picture.
        System.out.println("CAPTCHA " + key + " " + digits);
        System.out.flush();
        int scale = Math.max(1, Math.min(width / (digits.length() * 6 + 2), height / 9));
        BufferedImage image = draw(new String[] {digits}, scale, new Color(0xF0F0E0), new Color(0x303060), true);
        BufferedImage sized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sized.createGraphics();
        g.setColor(new Color(0xF0F0E0));
        g.fillRect(0, 0, width, height);
        g.drawImage(image, (width - image.getWidth()) / 2, (height - image.getHeight()) / 2, null);
        return png(sized);
    }

    /** Lines of digits in a 5x7 dot font; with noise, digits jump and lines cross them. */
    BufferedImage draw(String[] lines, int scale, Color back, Color ink, boolean noise) {
        int columns = 0;
        for (String l : lines) {
            columns = Math.max(columns, l.length());
        }
        BufferedImage image = new BufferedImage((columns * 6 + 2) * scale, (lines.length * 9 + 1) * scale, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(back);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(ink);
        for (int l = 0; l < lines.length; l++) {
            for (int c = 0; c < lines[l].length(); c++) {
                String glyph = DIGITS[lines[l].charAt(c) - '0'];
                int dy = noise ? random.nextInt(scale + 1) - scale / 2 : 0;
                for (int i = 0; i < 35; i++) {
                    if (glyph.charAt(i) == '1') {
                        g.fillRect((1 + c * 6 + i % 5) * scale, (1 + l * 9 + i / 5) * scale + dy, scale, scale);
                    }
                }
            }
        }
        for (int i = 0; noise && i < 4; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(0, random.nextInt(image.getHeight()), image.getWidth(), random.nextInt(image.getHeight()));
        }
        return image;
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    static int size(String value, int fallback) {
        try {
            return Math.max(20, Math.min(1200, Integer.parseInt(value.trim())));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
