/*
 * Stand-in for the app's backend, FireManagerService, which cannot be had: a small HTTP server using
 * the JDK alone. It answers POST /FireManagerService/servlet/<name> (form-urlencoded or multipart
 * form data) on 127.0.0.1 from a folder of JSON files, one per servlet name (<name>.json), each in the
 * ApiResponse shape {flag, msg, obj, currentPage, pageSize, maxPage, maxCount}. A file holding a JSON
 * array answers its entries in turn, one per request, and keeps answering the last one. A name with no
 * file answers {"flag":0,"msg":""}. A request for a currentPage past the answer's maxPage gets "no
 * data" (-13). Every request's path and fields are printed and kept for tests, which may also set an
 * answer for a name in code.
 *
 * By hand: java backend.FireManagerService <data folder> [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FireManagerService {
    public static final String SERVLET_PREFIX = "/FireManagerService/servlet/";
    public static final String EMPTY_ANSWER = "{\"flag\":0,\"msg\":\"\"}";
    public static final String NO_DATA_ANSWER = "{\"flag\":-13,\"msg\":\"暂无数据\"}";
    private static final Pattern MAX_PAGE = Pattern.compile("\"maxPage\"\\s*:\\s*(\\d+)");

    /** One file sent in a multipart request. */
    public static class Upload {
        private final String fieldName;
        private final String filename;
        private final String contentType;
        private final byte[] bytes;

        Upload(String fieldName, String filename, String contentType, byte[] bytes) {
            this.fieldName = fieldName;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getFilename() {
            return filename;
        }

        public String getContentType() {
            return contentType;
        }

        public byte[] getBytes() {
            return bytes.clone();
        }

        @Override
        public String toString() {
            return fieldName + "=<file " + filename + ", " + bytes.length + " bytes>";
        }
    }

    /** One request received: its path, servlet name, form fields (in order) and uploaded files. */
    public static class Request {
        private final String path;
        private final String name;
        private final Map<String, List<String>> fields;
        private final List<Upload> files;

        Request(String path, String name, Map<String, List<String>> fields, List<Upload> files) {
            this.path = path;
            this.name = name;
            this.fields = Collections.unmodifiableMap(fields);
            this.files = Collections.unmodifiableList(files);
        }

        public String getPath() {
            return path;
        }

        /** The servlet name, e.g. "login"; null for a path outside the servlets. */
        public String getName() {
            return name;
        }

        public Map<String, List<String>> getFields() {
            return fields;
        }

        /** The first value of a field, or null when the request has no such field. */
        public String getField(String key) {
            List<String> values = fields.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<Upload> getFiles() {
            return files;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(path).append(' ').append(fields);
            if (!files.isEmpty()) {
                sb.append(' ').append(files);
            }
            return sb.toString();
        }
    }

    private final Path dataDir;
    private final int requestedPort;
    private final Map<String, String> overrides = new HashMap<>();
    private final Map<String, Integer> answerCounts = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    /**
     * @param dataDir the folder of answers, one <servlet name>.json each
     * @param port    the port to listen on, 0 for any free one
     */
    public FireManagerService(Path dataDir, int port) {
        this.dataDir = dataDir;
        this.requestedPort = port;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "FireManagerService");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:<port>", the form the app keeps as its server address. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    /**
     * Answers the servlet with the given JSON from now on instead of its file: one ApiResponse
     * object, or an array of them answered in turn. Null goes back to the file.
     */
    public synchronized void setAnswer(String name, String json) {
        if (json == null) {
            overrides.remove(name);
        } else {
            overrides.put(name, json);
        }
        answerCounts.remove(name);
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The requests received so far for one servlet name, oldest first. */
    public synchronized List<Request> getRequests(String name) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (name.equals(request.getName())) {
                list.add(request);
            }
        }
        return list;
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            System.out.println("FireManagerService " + exchange.getRequestMethod() + " " + path + " refused");
            send(exchange, 405, "{\"flag\":405,\"msg\":\"POST only\"}");
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, List<String>> fields = new LinkedHashMap<>();
        List<Upload> files = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, fields);
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundaryOf(contentType), fields, files);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        }

        String name = path.startsWith(SERVLET_PREFIX) ? path.substring(SERVLET_PREFIX.length()) : null;
        if (name != null && (name.isEmpty() || name.contains("/"))) {
            name = null;
        }
        Request request = new Request(path, name, fields, files);
        synchronized (this) {
            requests.add(request);
        }
        System.out.println("FireManagerService POST " + request);

        if (name == null) {
            send(exchange, 404, "{\"flag\":404,\"msg\":\"no such servlet\"}");
            return;
        }
        send(exchange, 200, pageOf(answerFor(name), request.getField("currentPage")));
    }

    /** A page past the answer's maxPage gets the "no data" answer (-13), as a paged server gives it. */
    private static String pageOf(String json, String currentPage) {
        Matcher maxPage = MAX_PAGE.matcher(json);
        if (currentPage != null && currentPage.matches("\\d+") && maxPage.find()
                && Integer.parseInt(maxPage.group(1)) > 0 && Integer.parseInt(currentPage) > Integer.parseInt(maxPage.group(1))) {
            return NO_DATA_ANSWER;
        }
        return json;
    }

    private String answerFor(String name) throws IOException {
        String json;
        synchronized (this) {
            json = overrides.get(name);
        }
        if (json == null) {
            Path file = dataDir.resolve(name + ".json");
            if (!Files.isRegularFile(file)) {
                return EMPTY_ANSWER;
            }
            json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        }
        List<String> sequence = splitTopLevelArray(json);
        if (sequence == null) {
            return json;
        }
        if (sequence.isEmpty()) {
            return EMPTY_ANSWER;
        }
        synchronized (this) {
            Integer count = answerCounts.get(name);
            int index = count == null ? 0 : count;
            answerCounts.put(name, index + 1);
            return sequence.get(Math.min(index, sequence.size() - 1));
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }

    private static void addField(Map<String, List<String>> fields, String key, String value) {
        List<String> values = fields.get(key);
        if (values == null) {
            values = new ArrayList<>();
            fields.put(key, values);
        }
        values.add(value);
    }

    static void parseUrlEncoded(String text, Map<String, List<String>> fields) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            addField(fields, URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static String boundaryOf(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                return unquote(p.substring("boundary=".length()));
            }
        }
        return null;
    }

    private static String unquote(String value) {
        String v = value.trim();
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            return v.substring(1, v.length() - 1);
        }
        return v;
    }

    /**
     * Splits a multipart body into its parts: a part with a filename becomes an Upload, any other a
     * field (UTF-8 text).
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> fields, List<Upload> files) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
                pos += 2;
            }
            int headersEnd = indexOf(body, headerEnd, pos);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int next = indexOf(body, crlfDelimiter, contentStart);
            int contentEnd;
            int nextDelimiter;
            if (next >= 0) {
                contentEnd = next;
                nextDelimiter = next + 2;
            } else {
                // A part cut short (an aborted upload) is followed by the closing delimiter directly.
                next = indexOf(body, delimiter, contentStart);
                contentEnd = next >= 0 ? next : body.length;
                nextDelimiter = next;
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);

            String name = null;
            String filename = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if ("Content-Disposition".equalsIgnoreCase(header)) {
                    for (String param : value.split(";")) {
                        String p = param.trim();
                        int eq = p.indexOf('=');
                        if (eq < 0) {
                            continue;
                        }
                        String key = p.substring(0, eq).trim().toLowerCase();
                        if ("name".equals(key)) {
                            name = unquote(p.substring(eq + 1));
                        } else if ("filename".equals(key)) {
                            filename = unquote(p.substring(eq + 1));
                        }
                    }
                } else if ("Content-Type".equalsIgnoreCase(header)) {
                    partType = value;
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.add(new Upload(name, filename, partType, content));
                } else {
                    addField(fields, name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = nextDelimiter;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The entries of a top-level JSON array as text, or null when the text is not an array.
     */
    static List<String> splitTopLevelArray(String json) {
        String text = json.trim();
        if (!text.startsWith("[")) {
            return null;
        }
        List<String> entries = new ArrayList<>();
        int depth = 0;
        boolean inString = false;
        int start = 1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if (c == ']' || c == '}') {
                depth--;
                if (depth == 0) {
                    String last = text.substring(start, i).trim();
                    if (!last.isEmpty()) {
                        entries.add(last);
                    }
                    break;
                }
            } else if (c == ',' && depth == 1) {
                entries.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        return entries;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java backend.FireManagerService <data folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final FireManagerService service = new FireManagerService(Paths.get(args[0]), port);
        service.start();
        System.out.println("FireManagerService answering on http://" + service.getAddress()
                + SERVLET_PREFIX + "<name> from " + Paths.get(args[0]).toAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                service.stop();
            }
        });
        // The server's threads are daemons; keep the program alive until it is stopped.
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
