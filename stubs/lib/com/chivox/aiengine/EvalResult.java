// A stand-in for the ChiVox speech-scoring SDK (com.chivox.aiengine), which no registry here serves.
package com.chivox.aiengine;

/** One answer of the engine: its JSON text, and a() whether it is the last for the session. */
public class EvalResult {
    private final String text;
    private final boolean last;

    public EvalResult(String text, boolean last) {
        this.text = text;
        this.last = last;
    }

    public String text() {
        return text;
    }

    public boolean a() {
        return last;
    }
}
