package callback

import io.reactivex.functions.Consumer

/**
 * 接收一个任意值的 Rx 回调。
 */
interface ValueConsumer : Consumer<Any?>
