/*
 * Declares the Retrofit service interface behind HttpManager: seven POST calls, each taking an
 * absolute URL, a per-call header map and a request body, and returning a Call that HttpManager
 * runs with execute().
 */
package com.huawei.hms.mlsdk.textembedding.http;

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

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TextEmbeddingApi {

    @POST
    Call<Text2VectorResp> word2Vector(@Url String url, @HeaderMap Map<String, String> headerMap,
                                      @Body Word2VectorReq body);
    
    @POST
    Call<Word2VectorBatchResp> word2VectorBatch(@Url String url, @HeaderMap Map<String, String> headerMap,
        @Body Word2VectorBatchReq body);

    @POST
    Call<Text2VectorResp> sentence2Vector(@Url String url, @HeaderMap Map<String, String> headerMap,
                                          @Body Sentence2VectorReq body);

    /**
     * Word and sentence similarity both decode into TextCosineSimilarityResp, just as word2Vector
     * and sentence2Vector share Text2VectorResp.
     */
    @POST
    Call<TextCosineSimilarityResp> wordCosineSimilarity(@Url String url, @HeaderMap Map<String, String> headerMap,
                                                        @Body WordCosineSimilarityReq body);

    @POST
    Call<TextCosineSimilarityResp> sentenceCosineSimilarity(@Url String url, @HeaderMap Map<String, String> headerMap,
                                                            @Body SentenceCosineSimilarityReq body);

    @POST
    Call<WordTopKSimilarityResp> wordTopKSimilarity(@Url String url, @HeaderMap Map<String, String> headerMap,
                                                    @Body WordTopKSimilarityReq body);

    /**
     * Uses the general RequstBody as its body type rather than a dedicated request class like the
     * other six calls.
     */
    @POST
    Call<DictionaryVersionInformationResp> dictionaryVersionInformation(@Url String url, @HeaderMap Map<String, String> headerMap,
                                                                        @Body RequstBody body);
}
