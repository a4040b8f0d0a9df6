// Stand-in for the ML kit's text-embedding cloud service (Huawei's servers): a loopback HTTP server
// with a vocabulary given by the run. Each known word has a fixed unit vector derived from the
// word; a sentence's vector is the mean of its known words'; similarities are cosines. Replies are
// {retCode, retMsg, data}; an unknown word answers 13004, a sentence without one 13005, a
// similarity missing a vector 13006, a count below 1 13003 and a missing language 13007.
package com.huawei.hms.ml.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TextEmbeddingServer extends LoopbackServer {
    public static final int DIMENSION = 8;

    private final List<String> vocabulary;

    public TextEmbeddingServer(Collection<String> vocabulary) throws IOException {
        this.vocabulary = new ArrayList<>(vocabulary);
        start();
    }

    @Override
    protected void answer(HttpExchange exchange) throws IOException {
        JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String op = exchange.getRequestURI().getPath().substring("/v1/nlp/".length());
        Map<String, Object> reply = new HashMap<>();
        try {
            if (!request.has("language")) {
                throw new Failure("13007", "no language");
            }
            reply.put("data", data(op, request));
            reply.put("retCode", "0");
            reply.put("retMsg", "success");
        } catch (Failure failure) {
            reply.put("retCode", failure.code);
            reply.put("retMsg", failure.getMessage());
        }
        send(exchange, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Object data(String op, JsonObject request) throws Failure {
        switch (op) {
            case "word2Vector":
                return word(request.get("word").getAsString());
            case "word2VectorBatch":
                List<float[]> vectors = new ArrayList<>();
                for (com.google.gson.JsonElement word : request.getAsJsonArray("words")) {
                    vectors.add(word(word.getAsString()));
                }
                return vectors;
            case "sentence2Vector":
                return sentence(request.get("sentence").getAsString());
            case "wordCosineSimilarity":
                return cosine(similar(request, "firstWord", false), similar(request, "secondWord", false));
            case "sentenceCosineSimilarity":
                return cosine(similar(request, "firstSentence", true), similar(request, "secondSentence", true));
            case "wordTopKSimilarity":
                return topK(request.get("word").getAsString(), request.get("number").getAsInt());
            case "dictionaryVersionInformation":
                Map<String, String> version = new HashMap<>();
                version.put("versionNo", "1." + vocabulary.size());
                version.put("dictionarySize", String.valueOf(vocabulary.size()));
                version.put("dictionaryDimension", String.valueOf(DIMENSION));
                return version;
            default:
                throw new Failure("13001", "unknown operation " + op);
        }
    }

    private float[] word(String word) throws Failure {
        String key = word.toLowerCase(Locale.ROOT);
        if (!vocabulary.contains(key)) {
            throw new Failure("13004", "no vector for " + word);
        }
        // Each vector comes from a Random seeded with the lowercased word's hash and scaled to
        // length 1, so a word always gets the same vector, but its cosine with another word says
        // nothing of their meaning, unlike the real service, whose vectors come from a trained
        // model.
        Random random = new Random(key.hashCode());
        float[] vector = new float[DIMENSION];
        double norm = 0;
        for (int i = 0; i < DIMENSION; i++) {
            vector[i] = (float) random.nextGaussian();
            norm += vector[i] * vector[i];
        }
        for (int i = 0; i < DIMENSION; i++) {
            vector[i] /= (float) Math.sqrt(norm);
        }
        return vector;
    }

    private float[] sentence(String sentence) throws Failure {
        float[] sum = new float[DIMENSION];
        int known = 0;
        for (String word : sentence.split("\\W+")) {
            if (vocabulary.contains(word.toLowerCase(Locale.ROOT))) {
                float[] vector = word(word);
                for (int i = 0; i < DIMENSION; i++) {
                    sum[i] += vector[i];
                }
                known++;
            }
        }
        if (known == 0) {
            throw new Failure("13005", "no known word in the sentence");
        }
        for (int i = 0; i < DIMENSION; i++) {
            sum[i] /= known;
        }
        return sum;
    }

    private float[] similar(JsonObject request, String key, boolean sentence) throws Failure {
        try {
            return sentence ? sentence(request.get(key).getAsString()) : word(request.get(key).getAsString());
        } catch (Failure noVector) {
            throw new Failure("13006", noVector.getMessage());
        }
    }

    private List<String> topK(String word, int number) throws Failure {
        if (number < 1) {
            throw new Failure("13003", "number must be positive");
        }
        final float[] target = word(word);
        List<String> others = new ArrayList<>();
        for (String other : vocabulary) {
            if (!other.equals(word.toLowerCase(Locale.ROOT))) {
                others.add(other);
            }
        }
        final Map<String, Float> score = new HashMap<>();
        for (String other : others) {
            score.put(other, cosine(target, word(other)));
        }
        others.sort((a, b) -> Float.compare(score.get(b), score.get(a)));
        return others.subList(0, Math.min(number, others.size()));
    }

    public static float cosine(float[] a, float[] b) {
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        return (float) (dot / Math.sqrt(na * nb));
    }

    private static final class Failure extends Exception {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
