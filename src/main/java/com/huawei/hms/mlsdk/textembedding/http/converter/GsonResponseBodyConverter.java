/*
 * Parses a Retrofit response body into an object with a Gson TypeAdapter. The whole body is first
 * read as a string, then encoded back to bytes with the charset from the Content-Type, or UTF-8
 * when there is none. Those bytes are read through a JsonReader, and the finally block then closes
 * the body and the readers.
 */
package com.huawei.hms.mlsdk.textembedding.http.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final TypeAdapter<T> adapter;
    private final Gson gson;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    private T parseBody(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = null;
        // string() consumes the body, so it can be read only once; every later step works on this
        // in-memory copy.
        String rawString = responseBody.string();
        MediaType mediaType = responseBody.contentType();
        Charset charset;
        if (mediaType != null) {
            // For example, application/json; charset=ISO-8859-1 gives ISO-8859-1, while
            // application/json with no charset parameter falls back to UTF-8.
            charset = mediaType.charset(UTF_8);
        } else {
            charset = UTF_8;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(rawString.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(bais, charset);
        try {
            jsonReader = this.gson.newJsonReader(reader);
            return this.adapter.read(jsonReader);
        } finally {
            responseBody.close();
            try {
                if (jsonReader != null) {
                    jsonReader.close();
                }
                reader.close();
                bais.close();
            } catch (IOException e) {
                // Close failures are only logged, so they never replace the parsed result or an
                // exception thrown by read.
                Log.e("xxx", "IOException");
            }
        }
    }

    @Override
    public final T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }
}
