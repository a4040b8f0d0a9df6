// Stand-in for the ML kit's custom model service (Huawei's servers): a loopback HTTP server that
// offers the model files a run gives it. POST /v1/model/downloadInfo with {modelName} answers the
// file's download URL, name, type and Base64 MD5, or retCode 2001 for a model it doesn't have;
// GET /files/<model> serves the file.
package com.huawei.hms.ml.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModelServer extends LoopbackServer {
    public static final String NO_SUCH_MODEL = "2001";

    private final Map<String, byte[]> models;

    /** Serves each model (by its name) as the file "<name>.ms". */
    public ModelServer(Map<String, byte[]> models) throws IOException {
        this.models = new HashMap<>(models);
        start();
    }

    @Override
    protected void answer(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/files/")) {
            file(exchange);
        } else {
            query(exchange);
        }
    }

    private void query(HttpExchange exchange) throws IOException {
        JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String name = request.get("modelName").getAsString();
        Map<String, Object> reply = new HashMap<>();
        byte[] model = models.get(name);
        if (model == null) {
            reply.put("retCode", NO_SUCH_MODEL);
            reply.put("retMsg", "no model " + name);
        } else {
            Map<String, String> download = new HashMap<>();
            download.put("url", url() + "files/" + name);
            download.put("method", "GET");
            Map<String, String> meta = new HashMap<>();
            meta.put("modelName", name);
            meta.put("modelType", "1");
            meta.put("downloadInfo", gson.toJson(download));
            meta.put("contentMd5Base64", md5(model));
            meta.put("fileType", "ms");
            reply.put("retCode", "0");
            reply.put("retMsg", "success");
            reply.put("data", Collections.singletonList(meta));
        }
        send(exchange, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] model = models.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (model == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, model, "application/octet-stream");
    }

    private static String md5(byte[] data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
