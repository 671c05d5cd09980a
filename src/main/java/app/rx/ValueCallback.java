package app.rx;

import io.reactivex.functions.Consumer;

/** An Rx consumer whose accept throws nothing. */
public interface ValueCallback<T> extends Consumer<T> {
    @Override
    void accept(T value);
}
