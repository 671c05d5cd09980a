// A stand-in for the ChiVox speech-scoring SDK (com.chivox.aiengine), which no registry here serves.
package com.chivox.aiengine;

/**
 * What a scoring session reports, each with the session's token id: c an error, e the final
 * score. a (voice activity), b (loudness), d (binary data) and f (other) are not sent here.
 */
public interface EvalResultListener {
    void a(String tokenId, EvalResult result);

    void b(String tokenId, EvalResult result);

    void c(String tokenId, EvalResult result);

    void d(String tokenId, EvalResult result);

    void e(String tokenId, EvalResult result);

    void f(String tokenId, EvalResult result);
}
