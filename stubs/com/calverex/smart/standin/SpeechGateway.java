/*
 * Stand-in for the vendor's speech gateway (the WebSocket server behind the cloud API
 * "thing.m.aispeech.gateway.ws.domain"), which cannot be reached here. A plain WebSocket server on
 * this machine that answers the speech channel's protocol: each binary frame is a
 * ThingWebsocketRequest; ASR_START opens a recognition under its requestId, every ASR_MID audio
 * chunk is answered with an ASR_MID Response holding the text heard so far, and ASR_END with an
 * ASR_FINISH Response holding the whole text. It cannot recognise speech: the text that the audio
 * holds is given to it (setTranscript), one word more per audio chunk received.
 * The channel's URL is wss://HOST:443/..., so the server speaks TLS with a self-signed certificate
 * made by the JDK's keytool for localhost, and this JVM is told to trust it.
 * The frames are protobuf messages (see src/main/proto/thing_websocket.proto), read and written
 * here field by field, as the gateway's own code would.
 */
package com.calverex.smart.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SpeechGateway extends WebSocketServer {

    private static final String PASSWORD = "standin";
    private static final String KEYSTORE_PROPERTY = "standin.speech.gateway.keystore";

    /**
     * One frame as the gateway received it.
     */
    public static final class Frame {
        public String requestId = "";
        public String sessionId = "";
        public String type = "";
        public int blockSize;
        public long homeId;
        public final Map<String, String> options = new HashMap<>();
    }

    private final List<Frame> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> chunks = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile String[] words = new String[0];

    private SpeechGateway(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /**
     * Starts a gateway on localhost at the port, speaking TLS.
     */
    public static SpeechGateway start(int port) throws Exception {
        SpeechGateway gateway = new SpeechGateway(port);
        gateway.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tlsContext()));
        gateway.start();
        if (!gateway.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("speech gateway did not start on port " + port);
        }
        return gateway;
    }

    /**
     * The text that the audio sent to this gateway holds.
     */
    public void setTranscript(String transcript) {
        words = transcript.trim().isEmpty() ? new String[0] : transcript.trim().split("\\s+");
    }

    /**
     * Every frame received so far.
     */
    public List<Frame> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void shutdown() throws InterruptedException {
        stop(1000);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Frame request;
        try {
            request = parse(message);
        } catch (Exception e) {
            conn.send(answer("400", "", null, null));
            return;
        }
        received.add(request);
        String requestId = request.requestId;
        switch (request.type) {
            case "ASR_START":
                synchronized (chunks) {
                    chunks.put(requestId, 0);
                }
                break;
            case "ASR_MID":
                int count;
                synchronized (chunks) {
                    Integer before = chunks.get(requestId);
                    if (before == null) {
                        conn.send(answer("404", requestId, null, null));
                        return;
                    }
                    count = before + 1;
                    chunks.put(requestId, count);
                }
                conn.send(answer("200", requestId, "ASR_MID", text(count)));
                break;
            case "ASR_END":
                synchronized (chunks) {
                    if (chunks.remove(requestId) == null) {
                        conn.send(answer("404", requestId, null, null));
                        return;
                    }
                }
                conn.send(answer("200", requestId, "ASR_FINISH", text(words.length)));
                break;
            default:
                conn.send(answer("400", requestId, null, null));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    private String text(int wordCount) {
        String[] all = words;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Math.min(wordCount, all.length); i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(all[i]);
        }
        return builder.toString();
    }

    /**
     * A ThingWebsocketRequest: 1 requestId, 2 sessionId, 3 type, 4 block, 5 homeId, 9 options.
     */
    private static Frame parse(ByteBuffer message) throws Exception {
        Frame frame = new Frame();
        CodedInputStream in = CodedInputStream.newInstance(message);
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 1:
                    frame.requestId = in.readStringRequireUtf8();
                    break;
                case 2:
                    frame.sessionId = in.readStringRequireUtf8();
                    break;
                case 3:
                    frame.type = in.readStringRequireUtf8();
                    break;
                case 4:
                    frame.blockSize = in.readBytes().size();
                    break;
                case 5:
                    frame.homeId = in.readInt64();
                    break;
                case 9:
                    CodedInputStream entry = in.readBytes().newCodedInput();
                    String key = "";
                    String value = "";
                    int entryTag;
                    while ((entryTag = entry.readTag()) != 0) {
                        if (WireFormat.getTagFieldNumber(entryTag) == 1) {
                            key = entry.readStringRequireUtf8();
                        } else if (WireFormat.getTagFieldNumber(entryTag) == 2) {
                            value = entry.readStringRequireUtf8();
                        } else {
                            entry.skipField(entryTag);
                        }
                    }
                    frame.options.put(key, value);
                    break;
                default:
                    in.skipField(tag);
            }
        }
        return frame;
    }

    /**
     * A Response: 1 code, 2 message, 3 requestId, 4 data (1 type, 2 asr).
     */
    private static byte[] answer(String code, String requestId, String type, String asr) {
        try {
            ByteString.Output out = ByteString.newOutput();
            CodedOutputStream coded = CodedOutputStream.newInstance(out);
            coded.writeString(1, code);
            coded.writeString(3, requestId);
            if (type != null) {
                ByteString.Output dataOut = ByteString.newOutput();
                CodedOutputStream data = CodedOutputStream.newInstance(dataOut);
                data.writeString(1, type);
                data.writeString(2, asr);
                data.flush();
                coded.writeBytes(4, dataOut.toByteString());
            }
            coded.flush();
            return out.toByteString().toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A key pair for localhost made by keytool; its certificate goes into a trust store that this
     * JVM is pointed at, so the channel's TLS client accepts the gateway.
     */
    private static SSLContext tlsContext() throws Exception {
        // One key pair per JVM: the TLS client of the JVM reads its trust store once.
        String made = System.getProperty(KEYSTORE_PROPERTY);
        File keys = made == null ? null : new File(made);
        if (keys == null || !keys.exists()) {
            File dir = Files.createTempDirectory("speech-gateway").toFile();
            keys = new File(dir, "gateway.p12");
            File cert = new File(dir, "gateway.cer");
            File trust = new File(dir, "trust.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            run(keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
            run(keytool, "-exportcert", "-alias", "gateway", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "gateway", "-file", cert.getPath(),
                    "-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", PASSWORD);
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty(KEYSTORE_PROPERTY, keys.getPath());
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + new String(output));
        }
    }
}
