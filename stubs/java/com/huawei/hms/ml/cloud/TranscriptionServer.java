// Stand-in for the ML kit's audio file transcription service (Huawei's servers): a loopback HTTP
// server. The transcript of an audio is "<n> bytes of audio, checksum <crc32>" of the audio it got:
// sent inline for a short file, or rebuilt for a long one from its blocks (each IV || AES/CBC of the
// plain block, the key the SHA-256 of the task's secret key), which must hash to what the start
// call announced. Audio under 100 bytes is refused with retCode 3022.
package com.huawei.hms.ml.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TranscriptionServer extends LoopbackServer {
    public static final String AUDIO_REFUSED = "3022";

    private final int blockSize;
    private final Map<String, Task> tasks = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private static final class Task {
        String contentHash;
        String secretKey;
        final Map<Integer, String> blocks = new TreeMap<>();
        String transcript;
    }

    /** Long files are split into blocks of blockSize bytes. */
    public TranscriptionServer(int blockSize) throws IOException {
        this.blockSize = blockSize;
        start();
    }

    /** The transcript of an audio. */
    public static String transcript(byte[] audio) {
        CRC32 crc = new CRC32();
        crc.update(audio);
        return audio.length + " bytes of audio, checksum " + Long.toHexString(crc.getValue());
    }

    @Override
    protected synchronized void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/upload/")) {
            uploads.put(path.substring("/upload/".length()), body);
            send(exchange, new byte[0], "application/json; charset=utf-8");
            return;
        }
        JsonObject request = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        Map<String, Object> reply = new HashMap<>();
        reply.put("retCode", "0");
        try {
            reply.put("result", result(path, request));
        } catch (Refusal refusal) {
            reply.put("retCode", refusal.code);
            reply.put("retMsg", refusal.getMessage());
        }
        send(exchange, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Object result(String path, JsonObject request) throws Refusal {
        Map<String, Object> result = new HashMap<>();
        Task task = request.has("taskId") ? tasks.get(request.get("taskId").getAsString()) : null;
        switch (path) {
            case "/v1/asr/short":
                result.put("text", heard(Base64.getDecoder().decode(request.get("content").getAsString())));
                return result;
            case "/v1/asr/long/start":
                String taskId = UUID.randomUUID().toString();
                Task started = new Task();
                started.contentHash = request.get("contentHash").getAsString();
                started.secretKey = UUID.randomUUID().toString();
                tasks.put(taskId, started);
                result.put("taskId", taskId);
                result.put("blockSize", blockSize);
                result.put("secretKey", started.secretKey);
                result.put("expireTime", 86400);
                return result;
            case "/v1/asr/long/meta/block":
                String blockId = request.get("taskId").getAsString() + "-" + request.get("blockNo").getAsInt();
                known(task).blocks.put(request.get("blockNo").getAsInt(), blockId);
                Map<String, Object> meta = new HashMap<>();
                meta.put("method", "PUT");
                meta.put("url", url() + "upload/" + blockId);
                meta.put("headers", new HashMap<String, String>());
                result.put("status", "0");
                result.put("blockId", blockId);
                result.put("meta", gson.toJson(meta));
                return result;
            case "/v1/asr/long/complete/block":
                known(task);
                return result;
            case "/v1/asr/long/complete/file":
                result.put("verifyResult", rebuild(known(task)));
                result.put("blockResults", new ArrayList<>());
                return result;
            case "/v1/asr/long/result":
                if (known(task).transcript == null) {
                    throw new Refusal("3001", "the file is not complete");
                }
                result.put("text", task.transcript);
                // Progress is full as soon as the file has been rebuilt, so one poll gets the
                // transcript, unlike the real service, where a long file takes time to transcribe
                // and earlier polls report lower progress.
                result.put("process", 100.0);
                result.put("retryFlag", false);
                return result;
            default:
                throw new Refusal("3000", "unknown call " + path);
        }
    }

    private static Task known(Task task) throws Refusal {
        if (task == null) {
            throw new Refusal("3002", "unknown task");
        }
        return task;
    }

    private static String heard(byte[] audio) throws Refusal {
        if (audio.length < 100) {
            throw new Refusal(AUDIO_REFUSED, "audio too short");
        }
        return transcript(audio);
    }

    /** Decrypts and joins the task's blocks; true when they hash to the announced file. */
    private boolean rebuild(Task task) throws Refusal {
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(task.secretKey.getBytes(StandardCharsets.UTF_8));
            for (String blockId : task.blocks.values()) {
                byte[] block = uploads.get(blockId);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(block, 0, 16));
                audio.write(aes.doFinal(block, 16, block.length - 16));
            }
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(audio.toByteArray())) {
                hash.append(String.format("%02x", b));
            }
            if (!hash.toString().equalsIgnoreCase(task.contentHash)) {
                return false;
            }
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return false;
        }
        task.transcript = heard(audio.toByteArray());
        return true;
    }

    private static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
