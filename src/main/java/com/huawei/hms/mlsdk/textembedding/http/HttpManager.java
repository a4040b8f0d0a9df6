/*
 * Sends the text embedding requests as synchronous POST calls through one lazily created
 * singleton. Each endpoint method first calls loadUrlsAndCheckNetwork, which either returns a
 * response prefilled with retCode "30001" or "10001", or refreshes baseUrls from GrsUtils, creates
 * api if still missing, and returns null. The method then tries each base URL in order with fresh
 * headers and returns the first HTTP 200 body. Otherwise it returns "-999" when no call completed,
 * the server's retCode and retMsg from a parseable 401 body, or "20" followed by the last HTTP
 * status.
 */
package com.huawei.hms.mlsdk.textembedding.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.ml.common.utils.CountryCodeBean;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.hms.mlsdk.textembedding.http.network.NetworkHelper;
import com.huawei.hms.mlsdk.textembedding.http.converter.GsonConverterFactory;
import com.huawei.hms.mlsdk.textembedding.http.entity.RequstBody;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.Sentence2VectorReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.SentenceCosineSimilarityReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.Word2VectorBatchReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.Word2VectorReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.WordCosineSimilarityReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.WordTopKSimilarityReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.DictionaryVersionInformationResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.Text2VectorResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.TextCosineSimilarityResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.Word2VectorBatchResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.WordTopKSimilarityResp;
import com.huawei.secure.mlkit.net.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.mlkit.net.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implementation of using Retrofit to request http services.
 */
public final class HttpManager {

    private static final String TAG = "MLTE_SDK_HttpManager";

    /**
     * Header names that buildHeaders puts on every request, next to the fixed content type,
     * application ID and authorization headers.
     */
    private static final String X_PACKAGE_NAME = "X-Package-Name";

    private static final String X_MLKIT_VERSION = "X-Mlkit-Version";

    private static final String X_COUNTRY_CODE = "X-Country-Code";

    private static final String CERT_FINGERPRINT = "CertFingerprint";

    private static final String X_REQUEST_ID = "X-Request-ID";

    /**
     * Built once in the constructor and shared by every Retrofit instance that createApi makes.
     */
    private OkHttpClient httpClient;

    private Retrofit retrofit;

    /**
     * Stays null when the constructor finds no URL; loadUrlsAndCheckNetwork then creates it on the
     * first request that does find one.
     */
    private TextEmbeddingApi api;

    /**
     * Null until loadUrlsAndCheckNetwork passes both of its checks; the endpoint loops read it
     * only after that method has returned null.
     */
    private List<String> baseUrls;

    /**
     * Runs once, through Holder. It builds one shared client with 20-second connect, read
     * and write timeouts, and a Retrofit instance whose calls all pass absolute URLs.
     */
    private HttpManager() {
        // The application context feeds the secure socket factory and trust manager below.
        Context context = MLApplication.getInstance().getAppContext();
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            try {
                // If any listed exception is thrown, only its class name is logged and the builder
                // keeps OkHttp's default TLS setup, so the client is still built.
                builder.sslSocketFactory(SecureSSLSocketFactory.getInstance(context),
                    new SecureX509TrustManager(context));
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "NoSuchAlgorithmException");
            } catch (IOException e) {
                Log.e(TAG, "IOException");
            } catch (CertificateException e) {
                Log.e(TAG, "CertificateException");
            } catch (KeyStoreException e) {
                Log.e(TAG, "KeyStoreException");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "IllegalAccessException");
            } catch (KeyManagementException e) {
                Log.e(TAG, "KeyManagementException");
            }
            // The strict hostname verifier is set whether or not the socket factory setup above
            // succeeded.
            builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // RESTRICTED_TLS limits HTTPS connections to its smaller cipher suite set, while
            // CLEARTEXT also lets plain http URLs through.
            httpClient = builder.connectTimeout(20, TimeUnit.SECONDS)
                .connectionSpecs(Util.immutableListOf(ConnectionSpec.RESTRICTED_TLS, ConnectionSpec.CLEARTEXT))
                .readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();
        }
        // Retrofit.Builder.build() throws without a base URL. So with no usable URL the
        // constructor stops here, and the first request that finds one builds retrofit and api.
        if (getBaseUrl() == null) {
            SmartLog.e(TAG, "url is null");
            return;
        }
        // getBaseUrl queries GrsUtils a second time here instead of reusing the result of the
        // check above.
        createApi(getBaseUrl());
    }

    private void createApi(String baseUrl) {
        retrofit = new Retrofit.Builder().client(httpClient).addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl).build();
        api = retrofit.create(TextEmbeddingApi.class);
    }

    /**
     * 单例持有者在首次调用时会被加载
     */
    public static final class Holder {
        /**
         * Class initialization assigns this field on first access to Holder.INSTANCE; the
         * constructor reads MLApplication's app context, so that first access has to come after
         * the context is available.
         */
        public static final HttpManager INSTANCE = new HttpManager();
    }

    /**
     * POST /v1/nlp/word2Vector
     *
     * @param body request body
     * @return response body
     */
    public Text2VectorResp word2Vector(Word2VectorReq body) {
        // A non-null value means no request should be sent: its retCode is "30001" for an
        // unavailable network or "10001" for no usable URL.
        Text2VectorResp response = loadUrlsAndCheckNetwork(Text2VectorResp.class);
        if (response != null) {
            return response;
        }
        // result keeps the last completed response across the loop for the failure path; if a
        // later URL throws IOException, the status reported is still an earlier URL's.
        Response<Text2VectorResp> result = null;
        for (String url : baseUrls) {
            try {
                // buildHeaders runs per attempt, so each URL gets its own X-Request-ID and the
                // current authorization token.
                result = api.word2Vector(url + "v1/nlp/word2Vector", buildHeaders(), body).execute();
                // Any status other than 200, including other 2xx codes, moves on to the next URL.
                if (result != null && result.code() == 200) {
                    return result.body();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "analyseWordVector IOException");
            }
        }
        // result is null only when no attempt produced a response, for example when every URL
        // threw IOException.
        if (result == null) {
            SmartLog.e(TAG, "analyseWordVector failed. Error:-999");
            return new Text2VectorResp("analyseWordVector failed.", "-999");
        }
        SmartLog.e(TAG, "analyseWordVector failed. Error:" + toErrorCodeString(result.code()));
        // Only a 401 body is parsed for the server's retCode and retMsg; when that parse yields
        // null, the fallback below returns "20401".
        if (result.code() == 401 && result.errorBody() != null) {
            Text2VectorResp text2VectorResp =
                HttpManager.parseErrorResponse(Text2VectorResp.class, result.errorBody());
            if (text2VectorResp != null) {
                return text2VectorResp;
            }
        }
        // For example, a final status of 500 gives retCode "20500".
        return new Text2VectorResp("analyseWordVector failed.",
            toErrorCodeString(result.code()));
    }

    /**
     * POST /v1/nlp/word2VectorBatch
     *
     * @param body request body
     * @return response body
     */
    public Word2VectorBatchResp word2VectorBatch(Word2VectorBatchReq body) {
        // Same flow as word2Vector, with the batch endpoint path and the "analyseWordsVector"
        // label in logged and returned messages.
        Word2VectorBatchResp response = loadUrlsAndCheckNetwork(Word2VectorBatchResp.class);
        if (response != null) {
            return response;
        }
        Response<Word2VectorBatchResp> result = null;
        for (String url : baseUrls) {
            try {
                result = api.word2VectorBatch(url + "v1/nlp/word2VectorBatch", buildHeaders(), body).execute();
                if (result != null && result.code() == 200) {
                    return result.body();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "analyseWordsVector IOException");
            }
        }
        if (result == null) {
            SmartLog.e(TAG, "analyseWordsVector failed. Error:-999");
            return new Word2VectorBatchResp("analyseWordsVector failed.", "-999");
        }
        SmartLog.e(TAG, "analyseWordsVector failed. Error:" + toErrorCodeString(result.code()));
        if (result.code() == 401 && result.errorBody() != null) {
            Word2VectorBatchResp word2VectorBatchResp = parseErrorResponse(Word2VectorBatchResp.class,
                result.errorBody());
            if (word2VectorBatchResp != null) {
                return word2VectorBatchResp;
            }
        }
        return new Word2VectorBatchResp("analyseWordsVector failed.", toErrorCodeString(result.code()));
    }

    /**
     * POST /v1/nlp/sentence2Vector
     *
     * @param body request body
     * @return response body
     */
    public Text2VectorResp sentence2Vector(Sentence2VectorReq body) {
        // Same flow as word2Vector and the same Text2VectorResp type; failure messages differ only
        // in the "analyseSentenceVector" label.
        Text2VectorResp response = loadUrlsAndCheckNetwork(Text2VectorResp.class);
        if (response != null) {
            return response;
        }
        Response<Text2VectorResp> result = null;
        for (String url : baseUrls) {
            try {
                result = api.sentence2Vector(url + "v1/nlp/sentence2Vector", buildHeaders(), body).execute();
                if (result != null && result.code() == 200) {
                    return result.body();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "analyseSentenceVector IOException");
            }
        }
        if (result == null) {
            SmartLog.e(TAG, "analyseSentenceVector failed. Error:-999");
            return new Text2VectorResp("analyseSentenceVector failed.", "-999");
        }
        SmartLog.e(TAG, "analyseSentenceVector failed. Error:" + toErrorCodeString(result.code()));
        if (result.code() == 401 && result.errorBody() != null) {
            Text2VectorResp text2VectorResp =
                HttpManager.parseErrorResponse(Text2VectorResp.class, result.errorBody());
            if (text2VectorResp != null) {
                return text2VectorResp;
            }
        }
        return new Text2VectorResp("analyseSentenceVector failed.",
            toErrorCodeString(result.code()));
    }

    /**
     * POST /v1/nlp/wordCosineSimilarity
     *
     * @param body request body
     * @return response body
     */
    public TextCosineSimilarityResp wordCosineSimilarity(WordCosineSimilarityReq body) {
        // Same precheck, URL loop and failure mapping as word2Vector; the result type is shared
        // with sentenceCosineSimilarity.
        TextCosineSimilarityResp response = loadUrlsAndCheckNetwork(TextCosineSimilarityResp.class);
        if (response != null) {
            return response;
        }
        Response<TextCosineSimilarityResp> result = null;
        for (String url : baseUrls) {
            try {
                // execute() runs the call synchronously on the calling thread, as in every
                // endpoint here.
                result = api.wordCosineSimilarity(url + "v1/nlp/wordCosineSimilarity", buildHeaders(), body)
                    .execute();
                if (result != null && result.code() == 200) {
                    return result.body();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "analyseWordsSimilarity IOException");
            }
        }
        if (result == null) {
            SmartLog.e(TAG, "analyseWordsSimilarity failed. Error:-999");
            return new TextCosineSimilarityResp("analyseWordsSimilarity failed.", "-999");
        }
        SmartLog.e(TAG, "analyseWordsSimilarity failed. Error:" + toErrorCodeString(result.code()));
        if (result.code() == 401 && result.errorBody() != null) {
            TextCosineSimilarityResp textCosineSimilarityResp =
                HttpManager.parseErrorResponse(TextCosineSimilarityResp.class, result.errorBody());
            if (textCosineSimilarityResp != null) {
                return textCosineSimilarityResp;
            }
        }
        return new TextCosineSimilarityResp("analyseWordsSimilarity failed.",
            toErrorCodeString(result.code()));
    }

    /**
     * POST /v1/nlp/sentenceCosineSimilarity
     *
     * @param body request body
     * @return response body
     */
    public TextCosineSimilarityResp sentenceCosineSimilarity(SentenceCosineSimilarityReq body) {
        // Same flow as wordCosineSimilarity; failure messages carry the
        // "analyseSentencesSimilarity" label.
        TextCosineSimilarityResp response = loadUrlsAndCheckNetwork(TextCosineSimilarityResp.class);
        if (response != null) {
            return response;
        }
        Response<TextCosineSimilarityResp> result = null;
        for (String url : baseUrls) {
            try {
                result = api.sentenceCosineSimilarity(url + "v1/nlp/sentenceCosineSimilarity", buildHeaders(), body)
                    .execute();
                if (result != null && result.code() == 200) {
                    return result.body();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "analyseSentencesSimilarity IOException");
            }
        }
        if (result == null) {
            SmartLog.e(TAG, "analyseSentencesSimilarity failed. Error:-999");
            return new TextCosineSimilarityResp("analyseSentencesSimilarity failed.", "-999");
        }
        SmartLog.e(TAG, "analyseSentencesSimilarity failed. Error:" + toErrorCodeString(result.code()));
        if (result.code() == 401 && result.errorBody() != null) {
            TextCosineSimilarityResp textCosineSimilarityResp = HttpManager.parseErrorResponse(TextCosineSimilarityResp.class,
                result.errorBody());
            if (textCosineSimilarityResp != null) {
                return textCosineSimilarityResp;
            }
        }
        return new TextCosineSimilarityResp("analyseSentencesSimilarity failed.",
            toErrorCodeString(result.code()));
    }

    /**
     * POST /v1/nlp/wordTopKSimilarity
     *
     * @param body request body
     * @return response body
     */
    public WordTopKSimilarityResp wordTopKSimilarity(WordTopKSimilarityReq body) {
        // Same flow as word2Vector, returning WordTopKSimilarityResp with the
        // "analyseSimilarWords" label.
        WordTopKSimilarityResp response = loadUrlsAndCheckNetwork(WordTopKSimilarityResp.class);
        if (response != null) {
            return response;
        }
        Response<WordTopKSimilarityResp> result = null;
        for (String url : baseUrls) {
            try {
                result = api.wordTopKSimilarity(url + "v1/nlp/wordTopKSimilarity", buildHeaders(), body).execute();
                if (result != null && result.code() == 200) {
                    return result.body();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "analyseSimilarWords IOException");
            }
        }
        if (result == null) {
            SmartLog.e(TAG, "analyseSimilarWords failed. Error:-999");
            return new WordTopKSimilarityResp("analyseSimilarWords failed.", "-999");
        }
        SmartLog.e(TAG, "analyseSimilarWords failed. Error:" + toErrorCodeString(result.code()));
        if (result.code() == 401 && result.errorBody() != null) {
            WordTopKSimilarityResp wordTopKSimilarityResp =
                HttpManager.parseErrorResponse(WordTopKSimilarityResp.class, result.errorBody());
            if (wordTopKSimilarityResp != null) {
                return wordTopKSimilarityResp;
            }
        }
        return new WordTopKSimilarityResp("analyseSimilarWords failed.",
            toErrorCodeString(result.code()));
    }

    /***
     * POST /v1/nlp/dictionaryVersionInformation
     *
     * @param body request body
     * @return response body
     */
    public DictionaryVersionInformationResp dictionaryVersionInformation(RequstBody body) {
        // Same flow again; the request body is the general RequstBody type rather than a dedicated
        // request class.
        DictionaryVersionInformationResp response = loadUrlsAndCheckNetwork(DictionaryVersionInformationResp.class);
        if (response != null) {
            return response;
        }
        Response<DictionaryVersionInformationResp> result = null;
        for (String url : baseUrls) {
            try {
                result = api.dictionaryVersionInformation(url + "v1/nlp/dictionaryVersionInformation", buildHeaders(),
                    body).execute();
                if (result != null && result.code() == 200) {
                    return result.body();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "analyseDictionaryVersionInformation IOException");
            }
        }
        // As in the other endpoints, "-999" is returned as text and ErrorCodeResolver has no case
        // for it, so it resolves to service unavailable.
        if (result == null) {
            SmartLog.e(TAG, "analyseDictionaryVersionInformation failed. Error:-999");
            return new DictionaryVersionInformationResp("analyseDictionaryVersionInformation failed.", "-999");
        }
        SmartLog.e(TAG, "analyseDictionaryVersionInformation failed. Error:" + toErrorCodeString(result.code()));
        if (result.code() == 401 && result.errorBody() != null) {
            DictionaryVersionInformationResp dictionaryVersionInformationResp =
                HttpManager.parseErrorResponse(DictionaryVersionInformationResp.class, result.errorBody());
            if (dictionaryVersionInformationResp != null) {
                return dictionaryVersionInformationResp;
            }
        }
        return new DictionaryVersionInformationResp("analyseDictionaryVersionInformation failed.",
            toErrorCodeString(result.code()));
    }

    /**
     * Returns a new clazz instance carrying an error retCode when the request must not be sent, or
     * null to let it proceed. Null also comes back when clazz can't be instantiated, since both
     * catch blocks fall through to the final return.
     */
    private <T extends com.huawei.hms.mlsdk.textembedding.http.entity.Response> T loadUrlsAndCheckNetwork(
        Class<T> clazz) {
        try {
            // The instance is created up front so either early return only has to set its retCode;
            // clazz needs an accessible no-argument constructor.
            T returnResult = clazz.newInstance();
            int networkQuality = NetworkHelper.getNetworkQuality();
            // NetworkHelper values 1 and 2 stop the request with "30001", which ErrorCodeResolver
            // maps to ERR_NET_UNAVAILABLE.
            if (networkQuality == 1 || networkQuality == 2) {
                SmartLog.e(TAG, "The network is unavailable.");
                returnResult.setRetCode("30001");
                return returnResult;
            }
            Context appContext = MLApplication.getInstance().getAppContext();
            List<String> urlList = GrsUtils.getUrls(appContext, false);
            // flag stays true when the list is empty or every entry is an empty string; one
            // non-empty entry, as in ["", "x"], is enough to continue.
            boolean flag = true;
            for (String url : urlList) {
                if (!url.isEmpty()) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                SmartLog.e(TAG, "UrlList is empty, return. Error:10001");
                // ErrorCodeResolver resolves "10001" to ERR_INNER with the message "Inner error."
                returnResult.setRetCode("10001");
                return returnResult;
            }
            // baseUrls is refreshed on every request, so URL changes from GrsUtils apply without
            // rebuilding the Retrofit instance. It is built here once when the constructor found
            // no URL.
            baseUrls = GrsUtils.addHttpsHeaders(urlList);
            if (api == null) {
                // createApi takes entry 0 of the prefixed list as the Retrofit base URL.
                createApi(baseUrls.get(0));
            }
            return null;
        } catch (IllegalAccessException e) {
            SmartLog.e(TAG, "IllegalAccessException");
        } catch (InstantiationException e) {
            SmartLog.e(TAG, "InstantiationException");
        }
        return null;
    }

    /**
     * Copies the server's retCode and retMsg from a JSON error body into a new clazz instance.
     * Returns null when the body has no source or buffer, is empty or not JSON, or when clazz
     * can't be instantiated.
     * Callers then fall back to the prefixed status code.
     */
    private static <T extends com.huawei.hms.mlsdk.textembedding.http.entity.Response> T parseErrorResponse(
        Class<T> clazz, ResponseBody errorBody) {
        // Reading a clone of the buffer leaves the error body's buffered bytes in place; only
        // bytes already held in that buffer are read.
        if (errorBody.source() != null && errorBody.source().buffer() != null) {
            String result = errorBody.source().buffer().clone().readString(StandardCharsets.UTF_8);
            com.huawei.hms.mlsdk.textembedding.http.entity.Response response;
            try {
                // Parsing goes through the base Response type, so only retCode and retMsg reach
                // the returned object; other fields of clazz keep their defaults.
                response = new Gson().fromJson(result, com.huawei.hms.mlsdk.textembedding.http.entity.Response.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
            if (response == null) {
                return null;
            }
            try {
                T returnResult = clazz.newInstance();
                returnResult.setRetCode(response.getRetCode());
                returnResult.setRetMsg(response.getRetMsg());
                return returnResult;
            } catch (IllegalAccessException e) {
                SmartLog.e(TAG, "IllegalAccessException");
            } catch (InstantiationException e) {
                SmartLog.e(TAG, "InstantiationException");
            }
        }
        return null;
    }

    /**
     * Joins as text, not arithmetic: 401 becomes "20401" and 503 becomes "20503";
     * ErrorCodeResolver lists none of these, so they resolve to ERR_SERVICE_IS_UNAVAILABLE.
     */
    private static String toErrorCodeString(final int code) {
        return "20" + code;
    }

    /**
     * Builds a new header map for each attempt. The app setting comes from MLApplication when set,
     * and is otherwise read from resources on every call.
     */
    private static Map<String, String> buildHeaders() {
        MLApplicationSetting appSetting;
        if (MLApplication.getInstance().getAppSetting() != null) {
            appSetting = MLApplication.getInstance().getAppSetting();
        } else {
            appSetting = MLApplicationSetting.fromResource(MLApplication.getInstance().getAppContext());
        }
        // A new random UUID per call gives each attempt, retries included, a distinct
        // X-Request-ID.
        UUID uuid = UUID.randomUUID();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("HMS-APPLICATION-ID", appSetting.getAppId());
        headers.put(HttpManager.X_MLKIT_VERSION, appSetting.getMLSdkVersion());
        headers.put(HttpManager.X_PACKAGE_NAME, appSetting.getPackageName());
        headers.put(HttpManager.CERT_FINGERPRINT, appSetting.getCertFingerprint());
        // The token is read at call time, so a token set on MLApplication between requests is
        // picked up by the next attempt.
        headers.put("Authorization", "Bearer " + MLApplication.getInstance().getAuthorizationToken());
        headers.put(HttpManager.X_COUNTRY_CODE,
            new CountryCodeBean(MLApplication.getInstance().getAppContext(), false).getCountryCode());
        headers.put(HttpManager.X_REQUEST_ID, String.valueOf(uuid));
        return headers;
    }

    /**
     * Returns entry 0 of the prefixed GrsUtils list when at least one raw entry is non-empty,
     * otherwise null, using the same emptiness check as loadUrlsAndCheckNetwork.
     */
    private static String getBaseUrl() {
        Context appContext = MLApplication.getInstance().getAppContext();
        List<String> urlList = GrsUtils.getUrls(appContext, false);
        boolean flag = true;
        for (String url : urlList) {
            if (!url.isEmpty()) {
                flag = false;
                break;
            }
        }
        if (!flag) {
            return GrsUtils.addHttpsHeaders(urlList).get(0);
        }
        return null;
    }
}
