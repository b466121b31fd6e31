/*
 * Stand-in for Amazon S3: a small HTTP/1.1 server, listening on 127.0.0.1 only, that answers the
 * S3 calls the app makes through the real aws-android-sdk-s3 client with path-style addressing
 * (endpoint http://127.0.0.1:PORT). It replaces the S3 service itself for local runs and tests.
 *
 * Storage: every sub-folder of the root folder is a bucket, every file under it an object whose
 * key is its path relative to the bucket folder ('/' between folders).
 *
 * Answered: ListObjects (GET /bucket/ with prefix, marker, max-keys, delimiter, encoding-type),
 * GetObject / HeadObject (GET|HEAD /bucket/key), PutObject (PUT /bucket/key, plain or aws-chunked
 * body, Expect: 100-continue). Missing buckets and keys get 404 with an S3 XML error; anything
 * else gets 501 NotImplemented. Signatures are not checked.
 *
 * It is written on a plain ServerSocket (one thread per connection, keep-alive) because the JDK's
 * com.sun.net.httpserver spells the "ETag" header "Etag", which the SDK does not accept.
 *
 * Shell: java -cp ... standin.s3.S3StandInServer <folder> <port>   (port 0: any free port; the
 * port is printed on stdout). Tests: start(root, port), getPort(), stop().
 */
package standin.s3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class S3StandInServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final int MAX_LINE = 16 * 1024;
    private static final int MAX_HEADERS = 200;
    private static final int DEFAULT_MAX_KEYS = 1000;
    private static final int IDLE_TIMEOUT_MILLIS = 60 * 1000;
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    private static final String S3_NS = "http://s3.amazonaws.com/doc/2006-03-01/";

    private final File root;
    private final ServerSocket serverSocket;
    private final Thread acceptThread;
    private final Set<Socket> connections = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private final AtomicLong requestIds = new AtomicLong();
    private volatile boolean running = true;

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length != 2) {
            System.err.println("usage: java standin.s3.S3StandInServer <folder> <port>");
            System.exit(2);
        }
        S3StandInServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println(server.getPort());
        System.out.flush();
        server.acceptThread.join();
    }

    /** Starts serving root (created if missing) on 127.0.0.1:port; port 0 picks a free port. */
    public static S3StandInServer start(File root, int port) throws IOException {
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("Cannot create folder " + root);
        }
        return new S3StandInServer(root.getCanonicalFile(), port);
    }

    private S3StandInServer(File root, int port) throws IOException {
        this.root = root;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "s3-standin-accept-" + serverSocket.getLocalPort());
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Stops accepting, closes open connections and waits for the accept thread. */
    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket socket : connections) {
            closeQuietly(socket);
        }
        try {
            acceptThread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop() {
        while (running) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                if (running) {
                    System.err.println("S3 stand-in: accept failed: " + e);
                }
                return;
            }
            connections.add(socket);
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        serveConnection(socket);
                    } finally {
                        connections.remove(socket);
                        closeQuietly(socket);
                    }
                }
            }, "s3-standin-conn");
            worker.setDaemon(true);
            worker.start();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Request {
        String method;
        String rawPath;
        String version;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name);
        }
    }

    private static final class Reply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body = new byte[0];

        Reply(int status) {
            this.status = status;
        }
    }

    /** Thrown for a request that cannot be read; answered with 400 and the connection closed. */
    private static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    private void serveConnection(Socket socket) {
        try {
            socket.setSoTimeout(IDLE_TIMEOUT_MILLIS);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (running) {
                Request request;
                Reply reply;
                boolean keepAlive;
                try {
                    request = readHead(in);
                    if (request == null) {
                        return; // peer closed between requests
                    }
                    keepAlive = wantsKeepAlive(request);
                    readBody(request, in, out);
                    reply = handle(request);
                } catch (BadRequest e) {
                    request = null;
                    keepAlive = false;
                    reply = error(400, "BadRequest", e.getMessage(), null);
                }
                writeReply(out, reply, request != null && "HEAD".equals(request.method), keepAlive);
                if (!keepAlive) {
                    return;
                }
            }
        } catch (SocketException e) {
            // closed by the peer or by stop()
        } catch (IOException e) {
            if (running && !(e instanceof EOFException) && !(e instanceof java.net.SocketTimeoutException)) {
                System.err.println("S3 stand-in: connection failed: " + e);
            }
        }
    }

    private static boolean wantsKeepAlive(Request request) {
        String connection = request.header("Connection");
        if (connection != null && connection.toLowerCase(Locale.US).contains("close")) {
            return false;
        }
        return "HTTP/1.1".equals(request.version);
    }

    private static String readLine(InputStream in, boolean eofAllowed) throws IOException, BadRequest {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) {
                if (eofAllowed && line.size() == 0) {
                    return null;
                }
                throw new EOFException("Connection closed inside a line");
            }
            if (b == '\n') {
                break;
            }
            line.write(b);
            if (line.size() > MAX_LINE) {
                throw new BadRequest("Line too long");
            }
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == '\r') {
            length--;
        }
        return new String(bytes, 0, length, LATIN1);
    }

    private static Request readHead(InputStream in) throws IOException, BadRequest {
        String requestLine = readLine(in, true);
        while (requestLine != null && requestLine.isEmpty()) {
            requestLine = readLine(in, true); // tolerate stray blank lines between requests
        }
        if (requestLine == null) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length != 3 || !parts[2].startsWith("HTTP/")) {
            throw new BadRequest("Malformed request line");
        }
        Request request = new Request();
        request.method = parts[0].toUpperCase(Locale.US);
        request.version = parts[2];
        String target = parts[1];
        int q = target.indexOf('?');
        request.rawPath = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq), true);
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
                request.query.put(name, value);
            }
        }
        for (int count = 0;; count++) {
            String line = readLine(in, false);
            if (line.isEmpty()) {
                break;
            }
            if (count >= MAX_HEADERS) {
                throw new BadRequest("Too many headers");
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                throw new BadRequest("Malformed header");
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            String earlier = request.headers.get(name);
            request.headers.put(name, earlier == null ? value : earlier + "," + value);
        }
        return request;
    }

    /** Answers Expect: 100-continue, then reads the body (Content-Length or chunked). */
    private static void readBody(Request request, InputStream in, OutputStream out) throws IOException, BadRequest {
        String transferEncoding = request.header("Transfer-Encoding");
        String contentLength = request.header("Content-Length");
        boolean chunked = transferEncoding != null && transferEncoding.toLowerCase(Locale.US).contains("chunked");
        long length = 0;
        if (!chunked && contentLength != null) {
            try {
                length = Long.parseLong(contentLength.trim());
            } catch (NumberFormatException e) {
                throw new BadRequest("Bad Content-Length");
            }
            if (length < 0 || length > Integer.MAX_VALUE - 8) {
                throw new BadRequest("Bad Content-Length");
            }
        }
        String expect = request.header("Expect");
        if (expect != null && expect.toLowerCase(Locale.US).contains("100-continue")) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(LATIN1));
            out.flush();
        }
        if (chunked) {
            request.body = readChunked(in);
        } else {
            request.body = readFully(in, (int) length);
        }
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int done = 0;
        while (done < length) {
            int n = in.read(data, done, length - done);
            if (n < 0) {
                throw new EOFException("Body ended early");
            }
            done += n;
        }
        return data;
    }

    /**
     * Decodes a chunked stream: "<hex>[;ext]\r\n<data>\r\n" ... "0[;ext]\r\n" [trailers] "\r\n".
     * Serves both HTTP chunked transfer coding and S3's aws-chunked content encoding.
     */
    private static byte[] readChunked(InputStream in) throws IOException, BadRequest {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in, false);
            int semicolon = sizeLine.indexOf(';');
            String hex = (semicolon < 0 ? sizeLine : sizeLine.substring(0, semicolon)).trim();
            int size;
            try {
                size = Integer.parseInt(hex, 16);
            } catch (NumberFormatException e) {
                throw new BadRequest("Bad chunk size");
            }
            if (size < 0) {
                throw new BadRequest("Bad chunk size");
            }
            if (size == 0) {
                String trailer;
                do {
                    trailer = readLine(in, true);
                } while (trailer != null && !trailer.isEmpty());
                return data.toByteArray();
            }
            data.write(readFully(in, size));
            if (!readLine(in, false).isEmpty()) {
                throw new BadRequest("Chunk not followed by CRLF");
            }
        }
    }

    private void writeReply(OutputStream out, Reply reply, boolean head, boolean keepAlive) throws IOException {
        StringBuilder text = new StringBuilder();
        text.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        text.append("Date: ").append(httpDate(System.currentTimeMillis())).append("\r\n");
        text.append("Server: S3StandIn\r\n");
        text.append("x-amz-request-id: ").append(String.format("%016X", requestIds.incrementAndGet())).append("\r\n");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            text.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        if (!reply.headers.containsKey("Content-Length")) {
            text.append("Content-Length: ").append(reply.body.length).append("\r\n");
        }
        if (!keepAlive) {
            text.append("Connection: close\r\n");
        }
        text.append("\r\n");
        out.write(text.toString().getBytes(LATIN1));
        if (!head) {
            out.write(reply.body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            case 500: return "Internal Server Error";
            case 501: return "Not Implemented";
            default: return "Status";
        }
    }

    // ------------------------------------------------------------------ S3

    private Reply handle(Request request) {
        String path = request.rawPath;
        if (!path.startsWith("/")) {
            return error(400, "InvalidURI", "Path-style request expected", null);
        }
        String rest = path.substring(1);
        if (rest.isEmpty()) {
            return error(501, "NotImplemented", "Listing buckets is not supported", "/");
        }
        int slash = rest.indexOf('/');
        String bucket = decode(slash < 0 ? rest : rest.substring(0, slash), false);
        String key = slash < 0 ? "" : decode(rest.substring(slash + 1), false);
        if (bucket.isEmpty() || bucket.startsWith(".") || bucket.contains("/") || bucket.contains("\\")) {
            return error(400, "InvalidBucketName", "The specified bucket is not valid.", "/" + bucket);
        }
        File bucketDir = new File(root, bucket);
        if (!bucketDir.isDirectory()) {
            return error(404, "NoSuchBucket", "The specified bucket does not exist", "/" + bucket);
        }
        String resource = "/" + bucket + "/" + key;
        try {
            if (key.isEmpty()) {
                if ("GET".equals(request.method)) {
                    return listObjects(request, bucket, bucketDir);
                }
                if ("HEAD".equals(request.method)) {
                    return new Reply(200);
                }
                return error(501, "NotImplemented", request.method + " on a bucket is not supported", resource);
            }
            for (String name : request.query.keySet()) {
                if (!name.startsWith("response-")) {
                    return error(501, "NotImplemented", "Sub-resource ?" + name + " is not supported", resource);
                }
            }
            File file = keyFile(bucketDir, key);
            if ("GET".equals(request.method) || "HEAD".equals(request.method)) {
                return getObject(file, key, resource);
            }
            if ("PUT".equals(request.method)) {
                return putObject(request, file, resource);
            }
            return error(501, "NotImplemented", request.method + " on an object is not supported", resource);
        } catch (IOException e) {
            return error(500, "InternalError", String.valueOf(e), resource);
        }
    }

    /** The file for key, or null when the key cannot name a file (empty, "." or ".." segments). */
    private static File keyFile(File bucketDir, String key) {
        File file = bucketDir;
        for (String segment : key.split("/", -1)) {
            if (segment.isEmpty() || ".".equals(segment) || "..".equals(segment) || segment.indexOf('\0') >= 0) {
                return null;
            }
            file = new File(file, segment);
        }
        return file;
    }

    private Reply listObjects(Request request, String bucket, File bucketDir) throws IOException {
        Map<String, String> q = request.query;
        for (String name : q.keySet()) {
            if (!name.equals("prefix") && !name.equals("marker") && !name.equals("max-keys")
                    && !name.equals("delimiter") && !name.equals("encoding-type")) {
                return error(501, "NotImplemented", "Sub-resource ?" + name + " is not supported", "/" + bucket);
            }
        }
        String prefix = q.containsKey("prefix") ? q.get("prefix") : "";
        String marker = q.containsKey("marker") ? q.get("marker") : "";
        String delimiter = q.containsKey("delimiter") && !q.get("delimiter").isEmpty() ? q.get("delimiter") : null;
        boolean urlEncoding = "url".equals(q.get("encoding-type"));
        int maxKeys = DEFAULT_MAX_KEYS;
        if (q.containsKey("max-keys")) {
            try {
                maxKeys = Integer.parseInt(q.get("max-keys"));
            } catch (NumberFormatException e) {
                maxKeys = -1;
            }
            if (maxKeys < 0) {
                return error(400, "InvalidArgument", "max-keys must be a non-negative integer", "/" + bucket);
            }
            maxKeys = Math.min(maxKeys, DEFAULT_MAX_KEYS);
        }

        List<String> keys = new ArrayList<String>();
        collectKeys(bucketDir, "", keys);
        Collections.sort(keys, UTF8_ORDER);

        List<String> contents = new ArrayList<String>();
        List<String> commonPrefixes = new ArrayList<String>();
        String last = null;
        boolean truncated = false;
        for (String key : keys) {
            if (!key.startsWith(prefix) || UTF8_ORDER.compare(key, marker) <= 0) {
                continue;
            }
            String common = null;
            if (delimiter != null) {
                int at = key.indexOf(delimiter, prefix.length());
                if (at >= 0) {
                    common = key.substring(0, at + delimiter.length());
                    if (common.equals(marker) || common.equals(last)) {
                        continue; // this group was already returned
                    }
                }
            }
            if (contents.size() + commonPrefixes.size() >= maxKeys) {
                truncated = maxKeys > 0;
                break;
            }
            if (common != null) {
                commonPrefixes.add(common);
                last = common;
            } else {
                contents.add(key);
                last = key;
            }
        }

        StringBuilder xml = new StringBuilder(XML_HEAD);
        xml.append("<ListBucketResult xmlns=\"").append(S3_NS).append("\">");
        element(xml, "Name", bucket);
        element(xml, "Prefix", listText(prefix, urlEncoding));
        element(xml, "Marker", listText(marker, urlEncoding));
        if (truncated) {
            element(xml, "NextMarker", listText(last, urlEncoding));
        }
        element(xml, "MaxKeys", String.valueOf(maxKeys));
        if (delimiter != null) {
            element(xml, "Delimiter", listText(delimiter, urlEncoding));
        }
        if (urlEncoding) {
            element(xml, "EncodingType", "url");
        }
        element(xml, "IsTruncated", String.valueOf(truncated));
        for (String key : contents) {
            File file = keyFile(bucketDir, key);
            xml.append("<Contents>");
            element(xml, "Key", listText(key, urlEncoding));
            element(xml, "LastModified", isoDate(file.lastModified()));
            element(xml, "ETag", "\"" + md5Hex(Files.readAllBytes(file.toPath())) + "\"");
            element(xml, "Size", String.valueOf(file.length()));
            xml.append("<Owner><ID>standin</ID><DisplayName>standin</DisplayName></Owner>");
            element(xml, "StorageClass", "STANDARD");
            xml.append("</Contents>");
        }
        for (String common : commonPrefixes) {
            xml.append("<CommonPrefixes>");
            element(xml, "Prefix", listText(common, urlEncoding));
            xml.append("</CommonPrefixes>");
        }
        xml.append("</ListBucketResult>");
        return xmlReply(200, xml.toString());
    }

    private static void collectKeys(File dir, String keyPrefix, List<String> keys) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectKeys(child, keyPrefix + child.getName() + "/", keys);
            } else if (child.isFile()) {
                keys.add(keyPrefix + child.getName());
            }
        }
    }

    private Reply getObject(File file, String key, String resource) throws IOException {
        if (file == null || !file.isFile()) {
            Reply reply = error(404, "NoSuchKey", "The specified key does not exist.", resource);
            reply.body = replaceKey(reply.body, key);
            return reply;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        Reply reply = new Reply(200);
        reply.headers.put("ETag", "\"" + md5Hex(data) + "\"");
        reply.headers.put("Last-Modified", httpDate(file.lastModified()));
        String type = URLConnection.guessContentTypeFromName(file.getName());
        reply.headers.put("Content-Type", type != null ? type : "application/octet-stream");
        reply.headers.put("Content-Length", String.valueOf(data.length));
        reply.body = data;
        return reply;
    }

    private Reply putObject(Request request, File file, String resource) throws IOException {
        if (request.header("x-amz-copy-source") != null) {
            return error(501, "NotImplemented", "Copying objects is not supported", resource);
        }
        if (file == null) {
            return error(400, "InvalidArgument", "This key cannot be stored as a file", resource);
        }
        byte[] data = request.body;
        String sha = request.header("x-amz-content-sha256");
        String encoding = request.header("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-"))
                || (encoding != null && encoding.toLowerCase(Locale.US).contains("aws-chunked"))) {
            try {
                data = readChunked(new ByteArrayInputStream(data));
            } catch (BadRequest | EOFException e) {
                return error(400, "IncompleteBody", "Bad aws-chunked body: " + e.getMessage(), resource);
            }
            String decodedLength = request.header("x-amz-decoded-content-length");
            if (decodedLength != null && !decodedLength.trim().equals(String.valueOf(data.length))) {
                return error(400, "IncompleteBody", "Body length does not match x-amz-decoded-content-length",
                        resource);
            }
        }
        String contentMd5 = request.header("Content-MD5");
        if (contentMd5 != null
                && !contentMd5.trim().equals(java.util.Base64.getEncoder().encodeToString(md5(data)))) {
            return error(400, "BadDigest", "The Content-MD5 you specified did not match what we received.",
                    resource);
        }
        File parent = file.getParentFile();
        if (file.isDirectory() || (!parent.isDirectory() && !parent.mkdirs())) {
            return error(409, "InvalidArgument", "The key clashes with a folder or file of another key", resource);
        }
        File temp = File.createTempFile(".upload-", ".tmp", root);
        try {
            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            try {
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            if (temp.exists()) {
                temp.delete();
            }
        }
        Reply reply = new Reply(200);
        reply.headers.put("ETag", "\"" + md5Hex(data) + "\"");
        return reply;
    }

    private Reply error(int status, String code, String message, String resource) {
        StringBuilder xml = new StringBuilder(XML_HEAD);
        xml.append("<Error>");
        element(xml, "Code", code);
        element(xml, "Message", message);
        if (resource != null) {
            element(xml, "Resource", resource);
        }
        element(xml, "RequestId", "standin");
        xml.append("</Error>");
        return xmlReply(status, xml.toString());
    }

    /** Adds a Key element to a NoSuchKey error body. */
    private static byte[] replaceKey(byte[] body, String key) {
        StringBuilder keyElement = new StringBuilder();
        element(keyElement, "Key", key);
        String text = new String(body, UTF8);
        return text.replace("</Error>", keyElement + "</Error>").getBytes(UTF8);
    }

    private static Reply xmlReply(int status, String xml) {
        Reply reply = new Reply(status);
        reply.headers.put("Content-Type", "application/xml");
        reply.body = xml.getBytes(UTF8);
        return reply;
    }

    // ------------------------------------------------------------------ helpers

    /** S3 orders keys by their UTF-8 bytes. */
    private static final Comparator<String> UTF8_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            byte[] x = a.getBytes(UTF8);
            byte[] y = b.getBytes(UTF8);
            for (int i = 0; i < Math.min(x.length, y.length); i++) {
                int d = (x[i] & 0xff) - (y[i] & 0xff);
                if (d != 0) {
                    return d;
                }
            }
            return x.length - y.length;
        }
    };

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': xml.append("&amp;"); break;
                case '<': xml.append("&lt;"); break;
                case '>': xml.append("&gt;"); break;
                case '"': xml.append("&quot;"); break;
                case '\'': xml.append("&apos;"); break;
                default: xml.append(c);
            }
        }
        xml.append("</").append(name).append('>');
    }

    private static String listText(String value, boolean urlEncoding) {
        if (!urlEncoding) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Percent-decodes (as UTF-8); '+' means a space only in the query string. */
    private static String decode(String text, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else {
                byte[] raw = String.valueOf(c).getBytes(UTF8);
                bytes.write(raw, 0, raw.length);
            }
        }
        return new String(bytes.toByteArray(), UTF8);
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static String isoDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
