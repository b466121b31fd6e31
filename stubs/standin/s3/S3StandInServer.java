/*
 * Stand-in for Amazon S3: a small HTTP/1.1 server, listening on 127.0.0.1 only, that answers the
 * S3 calls the app makes through the real aws-android-sdk-s3 client with path-style addressing
 * (endpoint http://127.0.0.1:PORT). It replaces the S3 service itself for local runs and tests.
 *
 * Storage: every sub-folder of the root folder is a bucket, every file under it an object whose
 * key is its path relative to the bucket folder ('/' between folders).
 *
 * Answered: ListObjects (GET /bucket/ with marker and max-keys), GetObject (GET /bucket/key),
 * PutObject (PUT /bucket/key, plain or aws-chunked body, Expect: 100-continue). Missing buckets
 * and keys get 404 with an S3 XML error; anything else gets a bare 400 or 501. Signatures are not
 * checked.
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
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class S3StandInServer {

    private final File root;
    private final ServerSocket serverSocket;
    private final Thread acceptThread;

    public static void main(String[] args) throws IOException, InterruptedException {
        S3StandInServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println(server.getPort());
        server.acceptThread.join();
    }

    /** Starts serving root on 127.0.0.1:port; port 0 picks a free port. */
    public static S3StandInServer start(File root, int port) throws IOException {
        return new S3StandInServer(root, port);
    }

    private S3StandInServer(File root, int port) throws IOException {
        this.root = root;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = serverSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "s3-standin-conn");
                        worker.setDaemon(true);
                        worker.start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "s3-standin-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** Answers requests on one connection until the client closes it or sends a malformed one. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (handle(in, out)) {
                // keep-alive: the next request comes on the same connection
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Reads and answers one request; false when the connection cannot go on. */
    private boolean handle(DataInputStream in, OutputStream out) throws IOException {
        String[] requestLine = readLine(in).split(" ");
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, Math.max(colon, 0)).trim(), line.substring(colon + 1).trim());
        }
        if (requestLine.length != 3) {
            send(out, "400 Bad Request", "", new byte[0]);
            return false;
        }
        if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        String sha256 = headers.get("x-amz-content-sha256");
        byte[] body;
        if (sha256 != null && sha256.startsWith("STREAMING-")) {
            body = readAwsChunked(in);
        } else {
            String length = headers.get("Content-Length");
            body = new byte[length == null ? 0 : Integer.parseInt(length)];
            in.readFully(body);
        }

        String target = requestLine[1];
        int q = target.indexOf('?');
        String path = decode(q < 0 ? target : target.substring(0, q)).substring(1);
        Map<String, String> query = new TreeMap<String, String>();
        for (String pair : q < 0 ? new String[0] : target.substring(q + 1).split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(decode(nameValue[0]), nameValue.length < 2 ? "" : decode(nameValue[1]));
        }
        String[] bucketKey = path.split("/", 2);
        String bucketName = bucketKey[0];
        String key = bucketKey.length < 2 ? "" : bucketKey[1];
        File bucket = new File(root, bucketName);
        File file = new File(bucket, key);
        String method = requestLine[0];

        if (bucketName.isEmpty() || !("GET".equals(method) || ("PUT".equals(method) && !key.isEmpty()))) {
            send(out, "501 Not Implemented", "", new byte[0]);
        } else if (!bucket.isDirectory()) {
            notFound(out, "NoSuchBucket", "The specified bucket does not exist");
        } else if (key.isEmpty()) {
            send(out, "200 OK", "Content-Type: application/xml\r\n", listObjects(bucketName, bucket, query));
        } else if ("PUT".equals(method)) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
            send(out, "200 OK", "ETag: \"" + md5Hex(body) + "\"\r\n", new byte[0]);
        } else if (!file.isFile()) {
            notFound(out, "NoSuchKey", "The specified key does not exist.");
        } else {
            byte[] data = Files.readAllBytes(file.toPath());
            send(out, "200 OK", "ETag: \"" + md5Hex(data) + "\"\r\nContent-Type: application/octet-stream\r\n"
                    + "Last-Modified: " + date("EEE, dd MMM yyyy HH:mm:ss 'GMT'", file.lastModified()) + "\r\n", data);
        }
        return true;
    }

    /** Reads a line ending in CRLF; EOFException when the connection ends. */
    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; line.append((char) b)) {
            if (b < 0) {
                throw new EOFException();
            }
        }
        return line.toString().trim();
    }

    /** Decodes S3's aws-chunked body: "<hex>;chunk-signature=...\r\n<data>\r\n" ... "0;...\r\n\r\n". */
    private static byte[] readAwsChunked(DataInputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(readLine(in).split(";")[0], 16)) > 0; readLine(in)) {
            byte[] chunk = new byte[size];
            in.readFully(chunk);
            data.write(chunk);
        }
        readLine(in);
        return data.toByteArray();
    }

    private static void send(OutputStream out, String status, String headers, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static void notFound(OutputStream out, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>";
        send(out, "404 Not Found", "Content-Type: application/xml\r\n", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The keys after marker, in order, at most max-keys (and 1000) of them. */
    private static byte[] listObjects(String name, File bucket, Map<String, String> query) throws IOException {
        String marker = query.containsKey("marker") ? query.get("marker") : "";
        int maxKeys = Math.min(query.containsKey("max-keys") ? Integer.parseInt(query.get("max-keys")) : 1000, 1000);
        TreeMap<String, File> files = new TreeMap<String, File>();
        collectKeys(bucket, "", files);
        StringBuilder contents = new StringBuilder();
        String last = null;
        int count = 0;
        for (Map.Entry<String, File> entry : files.tailMap(marker, false).entrySet()) {
            if (count++ == maxKeys) {
                break;
            }
            File file = entry.getValue();
            last = entry.getKey();
            contents.append("<Contents><Key>").append(escape(last)).append("</Key><LastModified>")
                    .append(date("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", file.lastModified()))
                    .append("</LastModified><ETag>\"").append(md5Hex(Files.readAllBytes(file.toPath())))
                    .append("\"</ETag><Size>").append(file.length()).append("</Size></Contents>");
        }
        boolean truncated = count > maxKeys;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>" + name
                + "</Name><Prefix></Prefix><Marker>" + escape(marker) + "</Marker><MaxKeys>" + maxKeys
                + "</MaxKeys><IsTruncated>" + truncated + "</IsTruncated>"
                + (truncated ? "<NextMarker>" + escape(last) + "</NextMarker>" : "") + contents
                + "</ListBucketResult>";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    private static void collectKeys(File dir, String keyPrefix, Map<String, File> files) {
        for (File child : dir.listFiles()) {
            if (child.isDirectory()) {
                collectKeys(child, keyPrefix + child.getName() + "/", files);
            } else {
                files.put(keyPrefix + child.getName(), child);
            }
        }
    }

    /** Percent-decodes as UTF-8 ('+' stays a plus: the SDK sends a space as %20). */
    private static String decode(String text) throws IOException {
        return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5Hex(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String date(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
