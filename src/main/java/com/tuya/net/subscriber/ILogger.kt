package com.tuya.net.subscriber

/**
 * <pre>
 *     desc   : log接口
 * </pre>
 */
interface ILogger {
    /**
     * Both msg and t may be null, as ErrorConsumer forwards them unchecked.
     */
    fun log(tag: String, msg: String?, t: Throwable?)
}
