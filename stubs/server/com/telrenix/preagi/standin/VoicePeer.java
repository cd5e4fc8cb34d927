package com.telrenix.preagi.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the voice side of the backend, which cannot be had: the MQTT broker (Moquette) and
 * the AI voice peer inside it. The app connects with user name = its client id and password = a
 * live user token. It publishes to preagi/{clientID}/up; the peer answers each AskBean on
 * preagi/{clientID}/down with ReplyVoiceBean chunks of the question's own audio (chunkIndex from
 * 0, responseType "end" on the last), stops when an AckInterruptBean names that request, and
 * stores both sides as chat records (senderType "1" user, "2" bot; a reply cut short ends with
 * "[interrupted]"). A question without audio gets an MqttEventStatus with code 400.
 */
class VoicePeer extends AbstractInterceptHandler implements IAuthenticator {
    /** Bytes of audio per reply chunk, and the pause between chunks, as a voice streams. */
    private static final int CHUNK_BYTES = 2048;
    private static final long CHUNK_PAUSE_MS = 200;

    private final Backend backend;
    private final Server broker = new Server();
    private final String url;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** requestID of a reply being sent or stored -> its bot record id; removed when interrupted. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Question sizes by requestID, for the reply's text. */
    private final Map<String, Integer> questions = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-voice");
        t.setDaemon(true);
        return t;
    });

    /** Starts the broker on 127.0.0.1:port (0 = a free port). */
    VoicePeer(Backend backend, int port) {
        this.backend = backend;
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port != 0 ? port : freePort()));
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("immediate_buffer_flush", "true");
        // A question's audio travels as base64 inside one message
        p.setProperty("netty.mqtt.message_size", String.valueOf(8 * 1024 * 1024));
        try {
            broker.startServer(new MemoryConfig(p), Collections.singletonList(this), null, this, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        url = "tcp://127.0.0.1:" + p.getProperty("port");
    }

    /** Moquette binds in the background and tells its port late, so a free one is chosen here. */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "tcp://127.0.0.1:PORT", the value for preagi.mqtt. */
    String url() {
        return url;
    }

    boolean isConnected(String clientId) {
        return broker.listConnectedClients().stream().anyMatch(c -> clientId.equals(c.getClientID()));
    }

    void stop() {
        broker.stopServer();
        pool.shutdownNow();
    }

    @Override
    public boolean checkValid(String clientId, String username, byte[] password) {
        String token = password == null ? "" : new String(password, StandardCharsets.UTF_8);
        if (!clientId.equals(username) || backend.accountIdOf(token) == null) {
            System.out.println("[stand-in] MQTT " + clientId + " refused");
            return false;
        }
        tokens.put(clientId, token);
        System.out.println("[stand-in] MQTT " + clientId + " connected");
        return true;
    }

    @Override
    public String getID() {
        return "voice-peer";
    }

    @Override
    public Class<?>[] getInterceptedMessageTypes() {
        return new Class<?>[]{InterceptPublishMessage.class};
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        String[] topic = msg.getTopicName().split("/");
        if (topic.length != 3 || !"preagi".equals(topic[0]) || !"up".equals(topic[2])) {
            return;
        }
        String clientId = topic[1];
        JSONObject json = JSON.parseObject(msg.getPayload().toString(StandardCharsets.UTF_8));
        if (json.containsKey("sourceRequestID")) {
            String recordId = replies.remove(json.getString("sourceRequestID"));
            if (recordId != null) {
                backend.setChatRecordMessage(recordId, replyText(json.getString("sourceRequestID")) + "[interrupted]");
            }
        } else if (json.containsKey("data")) {
            String token = tokens.get(msg.getClientID());
            pool.execute(() -> answer(clientId, token, json));
        }
        // anything else is an OnLineBean: nothing to answer
    }

    private void answer(String clientId, String token, JSONObject ask) {
        String requestID = ask.getString("requestID");
        String down = "preagi/" + clientId + "/down";
        byte[] voice = Base64.getDecoder().decode(ask.getString("data"));
        if (voice.length == 0) {
            JSONObject status = new JSONObject(true);
            status.put("code", 400);
            status.put("message", "The question has no audio");
            status.put("data", requestID);
            publish(down, status);
            return;
        }
        String skillId = ask.getString("skillId");
        backend.addChatRecord(token, skillId, "1", "1", "Voice question, " + voice.length + " bytes", requestID);
        questions.put(requestID, voice.length);
        String recordId = backend.addChatRecord(token, skillId, "2", "1", replyText(requestID), requestID);
        if (recordId != null) {
            replies.put(requestID, recordId);
        }
        int chunks = (voice.length + CHUNK_BYTES - 1) / CHUNK_BYTES;
        try {
            for (int i = 0; i < chunks; i++) {
                if (i > 0) {
                    Thread.sleep(CHUNK_PAUSE_MS);
                }
                if (recordId != null && !replies.containsKey(requestID)) {
                    System.out.println("[stand-in] reply " + requestID + " interrupted after " + i + " chunks");
                    return;
                }
                int from = i * CHUNK_BYTES;
                JSONObject chunk = new JSONObject(true);
                chunk.put("chunkIndex", i);
                chunk.put("requestID", requestID);
                chunk.put("clientID", clientId);
                chunk.put("replyChatMessageType", ask.getString("replyChatMessageType"));
                chunk.put("data", Base64.getEncoder().encodeToString(
                        Arrays.copyOfRange(voice, from, Math.min(voice.length, from + CHUNK_BYTES))));
                chunk.put("responseType", i == chunks - 1 ? "end" : i == 0 ? "start" : "data");
                publish(down, chunk);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String replyText(String requestID) {
        return "Voice reply, " + questions.getOrDefault(requestID, 0) + " bytes";
    }

    private void publish(String topic, JSONObject json) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json.toJSONString().getBytes(StandardCharsets.UTF_8)))
                .build(), getID());
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        error.printStackTrace();
    }
}
