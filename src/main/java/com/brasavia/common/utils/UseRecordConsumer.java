/*
 * Passes each accepted result to UseRecordUtil.handleRecordResult with a null first argument; the
 * constructor's recorder is not stored.
 */
package com.brasavia.common.utils;

import callback.ValueConsumer;

public final class UseRecordConsumer implements ValueConsumer {
    public UseRecordConsumer(UseRecordUtil.Recorder src) {
        super();
    }

    @Override
    public final void accept(Object result) {
        UseRecordUtil.handleRecordResult(null, result);
    }
}
