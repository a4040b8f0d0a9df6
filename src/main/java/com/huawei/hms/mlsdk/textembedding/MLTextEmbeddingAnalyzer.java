/*
 * Exposes text-embedding queries as Tasks run through Tasks.callInBackground: single and batch
 * word vectors, sentence vectors, cosine similarity of two words or two sentences, nearest words,
 * and dictionary version. Every public method follows the same path: build a request object, stamp
 * it with the language from the MLTextEmbeddingSetting held since construction, send it through
 * the shared HttpManager.Holder.INSTANCE, and treat any return code other than "0" as failure.
 * Failures are logged and rethrown as MLTextEmbeddingException with a message and code resolved by
 * ErrorCodeResolver, so callers see a failed Task. No call order is required, since an analyzer
 * keeps no state beyond its setting.
 */
package com.huawei.hms.mlsdk.textembedding;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.textembedding.error.ErrorCodeResolver;
import com.huawei.hms.mlsdk.textembedding.http.HttpManager;
import com.huawei.hms.mlsdk.textembedding.http.entity.RequstBody;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.Sentence2VectorReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.SentenceCosineSimilarityReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.Word2VectorBatchReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.Word2VectorReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.WordCosineSimilarityReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.req.WordTopKSimilarityReq;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.DictionaryVersionInformationResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.DictionaryVersionVo;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.Text2VectorResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.TextCosineSimilarityResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.Word2VectorBatchResp;
import com.huawei.hms.mlsdk.textembedding.http.entity.resp.WordTopKSimilarityResp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 文本向量分析器
 *
 */
public class MLTextEmbeddingAnalyzer {
    /**
     * Read inside each background call, not when the public method is invoked.
     * MLTextEmbeddingSetting keeps its language in a final field, so every request from this
     * analyzer uses the same language. A null setting makes each task fail with a
     * NullPointerException at getLanguage().
     */
    private MLTextEmbeddingSetting setting;

    /**
     * Private, so instances come only from create, which the factory also goes through.
     */
    private MLTextEmbeddingAnalyzer(MLTextEmbeddingSetting paramMLTextEmbeddingSetting) {
        this.setting = paramMLTextEmbeddingSetting;
    }

    /**
     * Synchronized on the class, yet it builds a fresh analyzer on every call. Nothing is cached,
     * so two calls with the same setting give two distinct instances.
     */
    public static synchronized MLTextEmbeddingAnalyzer create(MLTextEmbeddingSetting paramMLTextEmbeddingSetting) {
        return new MLTextEmbeddingAnalyzer(paramMLTextEmbeddingSetting);
    }

    /**
     * 获取词的向量
     *
     * @return Float[]
     */
    public Task<Float[]> analyseWordVector(String word) {
        SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "analyseWordVector begin");
        // The work runs off the calling thread. Any exception thrown in call(), including
        // MLTextEmbeddingException, completes the returned Task as failed instead of reaching the
        // caller directly.
        return Tasks.callInBackground(new Callable<Float[]>() {
            @Override
            public Float[] call() throws Exception {
                Word2VectorReq word2VectorReq = new Word2VectorReq();
                word2VectorReq.setWord(word);
                word2VectorReq.setLanguage(setting.getLanguage());

                // A blocking request made on the background thread through the shared HttpManager
                // instance.
                Text2VectorResp word2VectorResp = HttpManager.Holder.INSTANCE.word2Vector(word2VectorReq);
                // Only the exact string "0" counts as success. A null return code also fails this
                // check and is treated as an error.
                if (!"0".equals(word2VectorResp.getRetCode())) {
                    SmartLog.e("MLTE_SDK_MLTextEmbeddingAnalyzer", "Tasks call analyseWordVector error:" + word2VectorResp.getRetCode());
                    // The raw return code is resolved twice: once to a message, and once to the
                    // numeric code that callers read with getErrCode().
                    throw new MLTextEmbeddingException(ErrorCodeResolver.getErrorMessage(word2VectorResp.getRetCode()), ErrorCodeResolver.getErrorCode(word2VectorResp.getRetCode()));
                }
                // The vector is returned as received, with no length or dimension check here.
                return word2VectorResp.getData();
            }
        });
    }

    /**
     * 获取批量词的向量
     *
     * @return Map<String, Float [ ]>
     */
    public Task<Map<String, Float[]>> analyseWordVectorBatch(Set<String> words) {
        SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "analyseWordsVector begin");
        return Tasks.callInBackground(new Callable<Map<String, Float[]>>() {
            @Override
            public Map<String, Float[]> call() throws Exception {
                // Copies the set into a fixed-size list whose order is the set's iteration order.
                // That order alone pairs each word with its vector below.
                List<String> wordList = Arrays.asList(words.toArray(new String[0]));
                SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "words:" + words.size() + "  wordList:" + wordList.size());
                Word2VectorBatchReq Word2VectorBatchReq = new Word2VectorBatchReq();
                Word2VectorBatchReq.setWords(wordList);
                Word2VectorBatchReq.setLanguage(setting.getLanguage());
                Word2VectorBatchResp w2vbResp = HttpManager.Holder.INSTANCE.word2VectorBatch(Word2VectorBatchReq);
                if (!"0".equals(w2vbResp.getRetCode())) {
                    SmartLog.e("MLTE_SDK_MLTextEmbeddingAnalyzer", "Tasks call analyseWordsVector error:" + w2vbResp.getRetCode());
                    throw new MLTextEmbeddingException(ErrorCodeResolver.getErrorMessage(w2vbResp.getRetCode()), ErrorCodeResolver.getErrorCode(w2vbResp.getRetCode()));
                }
                // A new HashMap on every call. Keys are the input words, so the result has at most
                // one entry per word.
                Map<String, Float[]> data = new HashMap<>();
                List<?> floatList = w2vbResp.getData();
                // Loops over the vectors actually returned, so if the response holds fewer vectors
                // than words, the trailing words are absent from the map. Example: words iterated
                // as [cat, dog] with data [[0.1,0.2],[0.3,0.4]] give cat->[0.1,0.2] and
                // dog->[0.3,0.4].
                for (int i = 0; i < floatList.size(); i++) {
                    // Each raw element is itself treated as a list and copied into a Float[].
                    // Pairing is purely by position, so the response must keep the request's word
                    // order.
                    data.put(wordList.get(i), ((List<?>) floatList.get(i)).toArray(new Float[0]));
                }
                return data;
            }
        });
    }


    /**
     * 获取句子的向量
     *
     * @return Float[]
     */
    public Task<Float[]> analyseSentenceVector(String sentence) {
        SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "analyseSentenceVector begin");
        return Tasks.callInBackground(new Callable<Float[]>() {
            @Override
            public Float[] call() throws Exception {
                Sentence2VectorReq sentenceVectorReq = new Sentence2VectorReq();
                sentenceVectorReq.setSentence(sentence);
                sentenceVectorReq.setLanguage(setting.getLanguage());

                // Same request and error path as analyseWordVector, but the whole sentence goes
                // through sentence2Vector.
                Text2VectorResp sentenceVectorResp = HttpManager.Holder.INSTANCE.sentence2Vector(sentenceVectorReq);
                if (!"0".equals(sentenceVectorResp.getRetCode())) {
                    SmartLog.e("MLTE_SDK_MLTextEmbeddingAnalyzer", "Tasks call analyseSentenceVector error:" + sentenceVectorResp.getRetCode());
                    throw new MLTextEmbeddingException(ErrorCodeResolver.getErrorMessage(sentenceVectorResp.getRetCode()), ErrorCodeResolver.getErrorCode(sentenceVectorResp.getRetCode()));
                }
                return sentenceVectorResp.getData();
            }
        });
    }

    /**
     * 获取两个词的余弦相似度
     *
     * @return Float
     */
    public Task<Float> analyseWordsSimilarity(String firstWord, String secondWord) {
        SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "analyseWordsSimilarity begin");
        return Tasks.callInBackground(new Callable<Float>() {
            @Override
            public Float call() throws Exception {
                WordCosineSimilarityReq wordCosineSimilarityReq = new WordCosineSimilarityReq();
                wordCosineSimilarityReq.setFirstWord(firstWord);
                wordCosineSimilarityReq.setSecondWord(secondWord);
                wordCosineSimilarityReq.setLanguage(setting.getLanguage());

                // Only the two words and the language are sent; the similarity value comes back in
                // the response rather than being computed from local vectors.
                TextCosineSimilarityResp wordCosineSimilarityResp = HttpManager.Holder.INSTANCE.wordCosineSimilarity(wordCosineSimilarityReq);
                if (!"0".equals(wordCosineSimilarityResp.getRetCode())) {
                    SmartLog.e("MLTE_SDK_MLTextEmbeddingAnalyzer", "Tasks call analyseWordsSimilarity error:" + wordCosineSimilarityResp.getRetCode());
                    throw new MLTextEmbeddingException(ErrorCodeResolver.getErrorMessage(wordCosineSimilarityResp.getRetCode()), ErrorCodeResolver.getErrorCode(wordCosineSimilarityResp.getRetCode()));
                }
                // Returned as the boxed Float from the response, with no range check applied here.
                return wordCosineSimilarityResp.getData();
            }
        });
    }

    /**
     * 获取两个句子的余弦相似度
     *
     */
    public Task<Float> analyseSentencesSimilarity(String firstSentence, String secondSentence) {
        SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "analyseSentencesSimilarity begin");
        return Tasks.callInBackground(new Callable<Float>() {
            @Override
            public Float call() throws Exception {
                SentenceCosineSimilarityReq sentenceCosineSimilarityReq = new SentenceCosineSimilarityReq();
                sentenceCosineSimilarityReq.setFirstSentence(firstSentence);
                sentenceCosineSimilarityReq.setSecondSentence(secondSentence);
                sentenceCosineSimilarityReq.setLanguage(setting.getLanguage());

                // Mirrors analyseWordsSimilarity, with the two sentences sent through
                // sentenceCosineSimilarity.
                TextCosineSimilarityResp sentenceCosineSimilarityResp = HttpManager.Holder.INSTANCE.sentenceCosineSimilarity(sentenceCosineSimilarityReq);
                if (!"0".equals(sentenceCosineSimilarityResp.getRetCode())) {
                    SmartLog.e("MLTE_SDK_MLTextEmbeddingAnalyzer", "Tasks call analyseSentencesSimilarity error:" + sentenceCosineSimilarityResp.getRetCode());
                    throw new MLTextEmbeddingException(ErrorCodeResolver.getErrorMessage(sentenceCosineSimilarityResp.getRetCode()), ErrorCodeResolver.getErrorCode(sentenceCosineSimilarityResp.getRetCode()));
                }
                return sentenceCosineSimilarityResp.getData();
            }
        });
    }

    /**
     * 获取相似的词
     *
     * @return List<String>
     */
    public Task<List<String>> analyseSimilarWords(String word, int number) {
        SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "analyseSimilarWords begin");
        return Tasks.callInBackground(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                WordTopKSimilarityReq wordTopKSimilarityReq = new WordTopKSimilarityReq();
                wordTopKSimilarityReq.setWord(word);
                // number is passed through without any range check, so zero or negative values
                // reach the request unchanged.
                wordTopKSimilarityReq.setNumber(number);
                wordTopKSimilarityReq.setLanguage(setting.getLanguage());

                WordTopKSimilarityResp wordTopKSimilarityResp = HttpManager.Holder.INSTANCE.wordTopKSimilarity(wordTopKSimilarityReq);
                if (!"0".equals(wordTopKSimilarityResp.getRetCode())) {
                    SmartLog.e("MLTE_SDK_MLTextEmbeddingAnalyzer", "Tasks call analyseSimilarWords error:" + wordTopKSimilarityResp.getRetCode());
                    throw new MLTextEmbeddingException(ErrorCodeResolver.getErrorMessage(wordTopKSimilarityResp.getRetCode()), ErrorCodeResolver.getErrorCode(wordTopKSimilarityResp.getRetCode()));
                }
                // The list comes from the response as is; its length is not compared with number.
                return wordTopKSimilarityResp.getData();
            }
        });
    }

    /**
     * 获取词向量版本信息
     *
     * @return MLVocabularyVersion
     */
    public Task<MLVocabularyVersion> getVocabularyVersion() {
        SmartLog.i("MLTE_SDK_MLTextEmbeddingAnalyzer", "getVocabularyVersion begin");
        return Tasks.callInBackground(new Callable<MLVocabularyVersion>() {
            @Override
            public MLVocabularyVersion call() throws Exception {
                // Version lookup needs only the language, so the plain base request body is used.
                RequstBody requstBody = new RequstBody();
                requstBody.setLanguage(setting.getLanguage());

                DictionaryVersionInformationResp dictionaryVersionInformationResp = HttpManager.Holder.INSTANCE.dictionaryVersionInformation(requstBody);
                if (!"0".equals(dictionaryVersionInformationResp.getRetCode())) {
                    SmartLog.e("MLTE_SDK_MLTextEmbeddingAnalyzer", "Tasks call getVocabularyVersion error:" + dictionaryVersionInformationResp.getRetCode());
                    throw new MLTextEmbeddingException(ErrorCodeResolver.getErrorMessage(dictionaryVersionInformationResp.getRetCode()), ErrorCodeResolver.getErrorCode(dictionaryVersionInformationResp.getRetCode()));
                }

                // Created before data is read, so a successful task always yields a non-null
                // object.
                MLVocabularyVersion mlVocabularyVersion = new MLVocabularyVersion();
                DictionaryVersionVo data = dictionaryVersionInformationResp.getData();
                // With no data in the response, all three fields stay null and the task still
                // succeeds. Otherwise the package-private fields are set directly, since
                // MLVocabularyVersion has no setters.
                if (data != null) {
                    mlVocabularyVersion.versionNo = data.getVersionNo();
                    mlVocabularyVersion.dictionaryDimension = data.getDictionaryDimension();
                    mlVocabularyVersion.dictionarySize = data.getDictionarySize();
                }

                return mlVocabularyVersion;
            }
        });
    }
}
