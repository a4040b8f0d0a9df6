/*
 * Sends speech-recognition requests as JSON to a list of hosts and turns each reply into a typed
 * response object. Each public JSON call first checks the shared header map for an app id, a
 * bearer key and a package name. It then serializes its request with Gson, writes a fresh
 * X-Request-ID into that same map, and posts to each host in order until one answers HTTP 200. A
 * 200 body goes to the matching parse method; otherwise the result carries a code string: "-1" for
 * missing headers, the last HTTP status seen, or "199" when no host replied. uploadFile works
 * apart from this flow: it sends a local file by PUT or POST to a URL the caller gives, with
 * headers the caller gives, and returns the raw status.
 */
package com.huawei.hms.mlsdk.aft.remote;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.mlsdk.aft.network.http.client.HeaderFactory;
import com.huawei.hms.mlsdk.aft.network.http.client.ServiceFactory;
import com.huawei.hms.mlsdk.aft.cloud.bo.AudioConfig;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadMetaResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftStartRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftStartResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftUploadRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftUploadResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.ShortAftRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.ShortAftResponse;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.GrsUrls;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Holds one host list and one header map for the whole process, reached through getInstance; the
 * public JSON methods all share that map.
 */
public class RemoteClient {

    private static final String TAG = "RemoteClient";

    /**
     * Set only by the parse methods, when the response handed to them does not report success.
     */
    private static final String RESULT_CODE_FAIL_NETWORK = "198";

    /**
     * Used when a 200 reply's body cannot be turned into the target class, including a null or
     * empty body.
     */
    private static final String RESULT_CODE_PARSE_ERROR = "197";

    /**
     * Returned when no attempt produced any response, for example when every host threw
     * IOException or the host list was empty; uploadFile returns the same number as an int.
     */
    private static final String RESULT_CODE_FAIL_UNKNOWN = "199";

    /**
     * Returned before any network call when isHeaderInvalid finds a required header missing or
     * empty.
     */
    private static final String RESULT_CODE_FAIL_AUTHENTICATION = "-1";

    private static RemoteClient instance;

    /**
     * Replaced on every host attempt, so after a call it holds the service built for the last host
     * tried.
     */
    private PostService service;

    /**
     * Read once when the singleton is built; its order is the order in which every JSON call tries
     * hosts.
     */
    private List<String> hosts = GrsUrls.getGrsUrls();

    /**
     * Shared by all JSON calls: addRequestId writes into it, so each call overwrites the previous
     * X-Request-ID and sends whatever the map holds at that moment.
     */
    private Map<String, String> headers = new HeaderFactory.Builder().build().getHeaders();

    private RemoteClient() {
    }

    /**
     * Locking on the class object on every call means two threads racing on the first call still
     * get the same instance.
     */
    public static RemoteClient getInstance() {
        synchronized (RemoteClient.class) {
            if (instance == null) {
                instance = new RemoteClient();
            }
            return instance;
        }
    }

    /**
     * Called after validation and serialization, just before the host loop, so all host attempts
     * for one call carry the same id.
     */
    private void addRequestId() {
        UUID uuid = UUID.randomUUID();
        headers.put("X-Request-ID", String.valueOf(uuid));
        AftLogger.debug(TAG, "X-Request-ID is : " + uuid);
    }

    /**
     * Gson returns null for a null or empty body; a body that is not JSON gives null too.
     */
    private static <T> T fromJson(String body, Class<T> type) {
        try {
            return new Gson().fromJson(body, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Callers only reach this after a 200, so the body is what gets parsed. A null, empty or
     * non-JSON body maps to RESULT_CODE_PARSE_ERROR.
     */
    private LongAftResponse parseLongResult(final Response<String> response) {
        LongAftResponse longAftResponse;
        if (!response.isSuccessful()) {
            longAftResponse = new LongAftResponse(RESULT_CODE_FAIL_NETWORK);
        } else {
            String responseString = response.body();
            longAftResponse = fromJson(responseString, LongAftResponse.class);
            if (longAftResponse == null) {
                longAftResponse = new LongAftResponse(RESULT_CODE_PARSE_ERROR);
            }
        }
        return longAftResponse;
    }

    /**
     * Maps a reply to LongAftStartResponse the same way parseLongResult does: non-success gives
     * "198", an unparsable body gives "197".
     */
    private LongAftStartResponse parseLongStartResult(final Response<String> response) {
        LongAftStartResponse longAftStartResponse;
        if (!response.isSuccessful()) {
            longAftStartResponse = new LongAftStartResponse(RESULT_CODE_FAIL_NETWORK);
        } else {
            String responseString = response.body();
            longAftStartResponse = fromJson(responseString, LongAftStartResponse.class);
            if (longAftStartResponse == null) {
                longAftStartResponse = new LongAftStartResponse(RESULT_CODE_PARSE_ERROR);
            }
        }
        return longAftStartResponse;
    }

    /**
     * Same mapping as the other parse methods, producing LongAftBlockUploadMetaResponse for
     * requestUploadUrl.
     */
    private LongAftBlockUploadMetaResponse parseLongBlockUploadMetaResult(final Response<String> response) {
        LongAftBlockUploadMetaResponse blockUploadMetaResponse;
        if (!response.isSuccessful()) {
            blockUploadMetaResponse = new LongAftBlockUploadMetaResponse(RESULT_CODE_FAIL_NETWORK);
        } else {
            String responseString = response.body();
            blockUploadMetaResponse = fromJson(responseString, LongAftBlockUploadMetaResponse.class);
            if (blockUploadMetaResponse == null) {
                blockUploadMetaResponse = new LongAftBlockUploadMetaResponse(RESULT_CODE_PARSE_ERROR);
            }
        }
        return blockUploadMetaResponse;
    }

    // construct ShortAftResponse
    private ShortAftResponse parseShortResult(final Response<String> response) {
        ShortAftResponse shortAftResponse;
        if (!response.isSuccessful()) {
            shortAftResponse = new ShortAftResponse(RESULT_CODE_FAIL_NETWORK);
        } else {
            String responseString = response.body();
            shortAftResponse = fromJson(responseString, ShortAftResponse.class);
            if (shortAftResponse == null) {
                shortAftResponse = new ShortAftResponse(RESULT_CODE_PARSE_ERROR);
            }
        }
        return shortAftResponse;
    }

    /**
     * Same mapping as the other parse methods, producing LongAftUploadResponse for endUpload.
     */
    private LongAftUploadResponse parseLongUploadResult(final Response<String> response) {
        LongAftUploadResponse longAftUploadResponse;
        if (!response.isSuccessful()) {
            longAftUploadResponse = new LongAftUploadResponse(RESULT_CODE_FAIL_NETWORK);
        } else {
            String responseString = response.body();
            longAftUploadResponse = fromJson(responseString, LongAftUploadResponse.class);
            if (longAftUploadResponse == null) {
                longAftUploadResponse = new LongAftUploadResponse(RESULT_CODE_PARSE_ERROR);
            }
        }
        return longAftUploadResponse;
    }

    /**
     * Checks appId, then Authorization, then X-Package-Name, stopping at the first failure and
     * logging which header is at fault; true means the caller must not send anything.
     */
    private boolean isHeaderInvalid(final Map<String, String> map) {
        String appId = map.get("appId");
        if (appId == null || appId.isEmpty()) {
            AftLogger.error(TAG, "header app_id is empty");
            return true;
        }

        String apiKey = map.get("Authorization");
        // Only the "Bearer " prefix is removed, so a value of exactly "Bearer " leaves "" and
        // fails, while "Bearer abc" leaves "abc" and passes.
        String auth = apiKey.replace("Bearer ", "");
        if (auth.isEmpty()) {
            AftLogger.error(TAG, "header file api_key is empty");
            return true;
        }

        String packageName = map.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            AftLogger.error(TAG, "header file package_name is empty");
            return true;
        }

        return false;
    }

    /**
     * Posts Base64 audio plus its config to /v1/asr/short and parses a 200 body with
     * parseShortResult.
     */
    public ShortAftResponse shortRecognize(final byte[] data, final AudioConfig audioConfig) {
        if (isHeaderInvalid(headers)) {
            return new ShortAftResponse(RESULT_CODE_FAIL_AUTHENTICATION);
        }
        // NO_WRAP keeps the encoded audio on one line, so the JSON string field holds no line
        // breaks.
        String content = Base64.encodeToString(data, Base64.NO_WRAP);
        ShortAftRequest shortAftRequest = new ShortAftRequest(content, audioConfig);
        String shortAftRequestString = new Gson().toJson(shortAftRequest);
        addRequestId();
        ShortAftResponse shortAftResponse = null;

        // Declared outside the loop and never reset, so if host A answers 500 and host B then
        // throws IOException, the final result still carries "500".
        Response<String> response = null;
        boolean success = false;
        // Trace with hosts [A, B]: A throws, so response stays null and the loop moves on; B
        // answers 200, so parseShortResult runs and the loop ends. Had B answered 503 instead, the
        // loop would end with success false and the code "503".
        for (String host: hosts) {
            try {
                service = ServiceFactory.getInstance().withBaseUrl(host).create(PostService.class);
                response = service.postJson("/v1/asr/short", headers, shortAftRequestString).execute();
            } catch (IOException e) {
                AftLogger.error(TAG, "shortRecognize Error:" + e.getMessage());
            }
            if (response != null) {
                // Logged at error level even when the code is 200.
                AftLogger.error(TAG, "shortRecognize response code: " + response.code());
                success = (response.code() == 200);
            }
            if (success) {
                shortAftResponse = parseShortResult(response);
                break;
            }
        }

        // With an empty host list the loop body never runs, so this branch yields "199".
        if (!success) {
            if (response != null) {
                shortAftResponse = new ShortAftResponse(String.valueOf(response.code()));
            } else {
                shortAftResponse = new ShortAftResponse(RESULT_CODE_FAIL_UNKNOWN);
            }
        }
        return shortAftResponse;
    }

    /**
     * Posts the start request to /v1/asr/long/start with the same host loop and failure codes as
     * shortRecognize; a 200 body is parsed by parseLongStartResult.
     */
    public LongAftStartResponse startLongRecognize(final LongAftStartRequest startRequest) {
        if (isHeaderInvalid(headers)) {
            return new LongAftStartResponse(RESULT_CODE_FAIL_AUTHENTICATION);
        }
        String startRequestString = new Gson().toJson(startRequest);
        addRequestId();
        LongAftStartResponse longAftStartResponse = null;
        Response<String> response = null;
        boolean success = false;
        for (String host: hosts) {
            try {
                service = ServiceFactory.getInstance().withBaseUrl(host).create(PostService.class);
                response = service.postJson("/v1/asr/long/start", headers, startRequestString).execute();
            } catch (IOException e) {
                AftLogger.error(TAG, "getTaskId Error:" + e.getMessage());
            }
            if (response != null) {
                AftLogger.error(TAG, "getTaskId response code: " + response.code());
                success = (response.code() == 200);
            }
            if (success) {
                longAftStartResponse = parseLongStartResult(response);
                break;
            }
        }

        if (!success) {
            if (response != null) {
                longAftStartResponse = new LongAftStartResponse(String.valueOf(response.code()));
            } else {
                longAftStartResponse = new LongAftStartResponse(RESULT_CODE_FAIL_UNKNOWN);
            }
        }
        return longAftStartResponse;
    }

    /**
     * Posts the block request to /v1/asr/long/meta/block with the same host loop as the other JSON
     * calls; a 200 body is parsed by parseLongBlockUploadMetaResult.
     */
    public LongAftBlockUploadMetaResponse requestUploadUrl(final LongAftBlockRequest blockRequest) {
        if (isHeaderInvalid(headers)) {
            return new LongAftBlockUploadMetaResponse(RESULT_CODE_FAIL_AUTHENTICATION);
        }
        String taskIdRequestString = new Gson().toJson(blockRequest);
        addRequestId();

        LongAftBlockUploadMetaResponse longAftBlockUploadMetaResponse = null;
        Response<String> response = null;
        boolean success = false;
        for (String host: hosts) {
            try {
                service = ServiceFactory.getInstance().withBaseUrl(host).create(PostService.class);
                response = service.postJson("/v1/asr/long/meta/block", headers, taskIdRequestString).execute();
            } catch (IOException e) {
                AftLogger.error(TAG, "getUploadUrl Error:" + e.getMessage());
            }
            if (response != null) {
                AftLogger.error(TAG, "getUploadUrl response code: " + response.code());
                success = (response.code() == 200);
            }
            if (success) {
                longAftBlockUploadMetaResponse = parseLongBlockUploadMetaResult(response);
                break;
            }
        }

        if (!success) {
            if (response != null) {
                longAftBlockUploadMetaResponse = new LongAftBlockUploadMetaResponse(String.valueOf(response.code()));
            } else {
                longAftBlockUploadMetaResponse = new LongAftBlockUploadMetaResponse(RESULT_CODE_FAIL_UNKNOWN);
            }
        }
        return longAftBlockUploadMetaResponse;
    }

    ///// return response code
    public int uploadFile(boolean isPutMethod, String url, Map<String, String> headers, String path) {
        File file = new File(path);
        // The body streams the file at path with type application/octet-stream.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        Response<String> response = null;
        UploadService uploadService;
        try {
            String strBaseUrl = null;
            if (url != null && !url.endsWith("/")) {
                strBaseUrl = url + "/";
            }
            // A null url leaves strBaseUrl null, so no request is made and the method returns 199.
            if (strBaseUrl != null) {
                uploadService = ServiceFactory.getInstance().withBaseUrl(strBaseUrl).create(UploadService.class);
                if (isPutMethod) {
                    response = uploadService.putFile(url, headers, body).execute();
                } else {
                    response = uploadService.postFile(url, headers, body).execute();
                }
            }
        } catch (IOException e) {
            AftLogger.error(TAG, "uploadFile Error:" + e.getMessage());
        }

        // Stays 199 when no response came back, either because no request was sent or because
        // execute threw IOException.
        int responseCode = 199;
        if (response != null) {
            AftLogger.error(TAG, "uploadFile response code: " + response.code());
            responseCode = response.code();
        }
        return responseCode;
    }

    /**
     * Posts to /v1/asr/long/complete/block with the same host loop as the other JSON calls; a 200
     * body is parsed by parseBlockUploadResult into LongAftBlockUploadResponse.
     */
    public LongAftBlockUploadResponse endBlockUpload(final LongAftBlockUploadRequest endUploadRequest) {
        if (isHeaderInvalid(headers)) {
            return new LongAftBlockUploadResponse(RESULT_CODE_FAIL_AUTHENTICATION);
        }
        String endUploadRequestString = new Gson().toJson(endUploadRequest);
        addRequestId();

        LongAftBlockUploadResponse longAftUploadResponse = null;
        Response<String> response = null;
        boolean success = false;
        for (String host: hosts) {
            try {
                service = ServiceFactory.getInstance().withBaseUrl(host).create(PostService.class);
                response = service.postJson("/v1/asr/long/complete/block", headers, endUploadRequestString).execute();
            } catch (IOException e) {
                AftLogger.error(TAG, "endBlockUpload Error:" + e.getMessage());
            }
            if (response != null) {
                AftLogger.error(TAG, "endBlockUpload response code: " + response.code());
                success = (response.code() == 200);
            }
            if (success) {
                longAftUploadResponse = parseBlockUploadResult(response);
                break;
            }
        }

        if (!success) {
            if (response != null) {
                longAftUploadResponse = new LongAftBlockUploadResponse(String.valueOf(response.code()));
            } else {
                longAftUploadResponse = new LongAftBlockUploadResponse(RESULT_CODE_FAIL_UNKNOWN);
            }
        }
        return longAftUploadResponse;
    }

    /**
     * Same mapping as the other parse methods: non-success gives "198", an unparsable body gives
     * "197".
     */
    private LongAftBlockUploadResponse parseBlockUploadResult(final Response<String> response) {
        LongAftBlockUploadResponse longAftBlockUploadResponse;
        if (!response.isSuccessful()) {
            longAftBlockUploadResponse = new LongAftBlockUploadResponse(RESULT_CODE_FAIL_NETWORK);
        } else {
            String responseString = response.body();
            longAftBlockUploadResponse = fromJson(responseString, LongAftBlockUploadResponse.class);
            if (longAftBlockUploadResponse == null) {
                longAftBlockUploadResponse = new LongAftBlockUploadResponse(RESULT_CODE_PARSE_ERROR);
            }
        }
        return longAftBlockUploadResponse;
    }

    /**
     * Posts to /v1/asr/long/complete/file with the same host loop as the other JSON calls; a 200
     * body is parsed by parseLongUploadResult.
     */
    public LongAftUploadResponse endUpload(final LongAftUploadRequest endUploadRequest) {
        if (isHeaderInvalid(headers)) {
            return new LongAftUploadResponse(RESULT_CODE_FAIL_AUTHENTICATION);
        }
        String endUploadRequestString = new Gson().toJson(endUploadRequest);
        addRequestId();

        LongAftUploadResponse longAftUploadResponse = null;
        Response<String> response = null;
        boolean success = false;
        for (String host: hosts) {
            try {
                service = ServiceFactory.getInstance().withBaseUrl(host).create(PostService.class);
                response = service.postJson("/v1/asr/long/complete/file", headers, endUploadRequestString).execute();
            } catch (IOException e) {
                AftLogger.error(TAG, "endUpload Error:" + e.getMessage());
            }
            if (response != null) {
                AftLogger.error(TAG, "endUpload response code: " + response.code());
                success = (response.code() == 200);
            }
            if (success) {
                longAftUploadResponse = parseLongUploadResult(response);
                break;
            }
        }

        if (!success) {
            if (response != null) {
                longAftUploadResponse = new LongAftUploadResponse(String.valueOf(response.code()));
            } else {
                longAftUploadResponse = new LongAftUploadResponse(RESULT_CODE_FAIL_UNKNOWN);
            }
        }
        return longAftUploadResponse;
    }

    /**
     * Posts to /v1/asr/long/result with the same host loop as the other JSON calls; a 200 body is
     * parsed by parseLongResult.
     */
    public LongAftResponse getResult(final LongAftRequest requestBody) {
        if (isHeaderInvalid(headers)) {
            return new LongAftResponse(RESULT_CODE_FAIL_AUTHENTICATION);
        }
        String resultRequestString = new Gson().toJson(requestBody);
        addRequestId();

        LongAftResponse longAftResponse = null;
        Response<String> response = null;
        boolean success = false;
        for (String host: hosts) {
            try {
                service = ServiceFactory.getInstance().withBaseUrl(host).create(PostService.class);
                response = service.postJson("/v1/asr/long/result", headers, resultRequestString).execute();
            } catch (IOException e) {
                AftLogger.error(TAG, "getResult Error:" + e.getMessage());
            }
            if (response != null) {
                AftLogger.error(TAG, "getResult response code: " + response.code());
                success = (response.code() == 200);
            }
            if (success) {
                longAftResponse = parseLongResult(response);
                break;
            }
        }

        if (!success) {
            if (response != null) {
                longAftResponse = new LongAftResponse(String.valueOf(response.code()));
            } else {
                longAftResponse = new LongAftResponse(RESULT_CODE_FAIL_UNKNOWN);
            }
        }
        return longAftResponse;
    }
}
