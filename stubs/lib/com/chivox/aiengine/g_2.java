// A stand-in for the ChiVox speech-scoring SDK (com.chivox.aiengine), which no registry here serves.
package com.chivox.aiengine;

/** An engine error: a is the id (0 = none), b the message. */
public class g_2 {
    public int a;
    public String b;

    public g_2(int id, String message) {
        this.a = id;
        this.b = message;
    }
}
