package com.brasavia.lib_mutral_correct.tiku.model;

/**
 * Base of the question models that carry their own id.
 */
public abstract class ITikuQuesModel implements ITikuQuestion {
    /**
     * Whether the question comes from the JY bank.
     */
    private final boolean jingYou;

    protected ITikuQuesModel(boolean jingYou) {
        this.jingYou = jingYou;
    }

    public abstract String getID();
}
