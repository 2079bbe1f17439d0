/*
 * Handles RxJava error callbacks in a mode chosen at creation: ignore the throwable, pass its
 * message and the throwable itself to an ILogger, or print its stack trace. The constructor is
 * private, so instances come from the obtain factories, and the logger is read only in LOG mode.
 */
package com.tuya.net.subscriber

import io.reactivex.functions.Consumer
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * <pre>
 *     desc   : 错误消费者
 * </pre>
 */
class ErrorConsumer private constructor(
        @Type private val type: Long = NONE,
        private val logger: ILogger? = null
) : Consumer<Throwable> {
    companion object {
        /**
         * 不做处理
         */
        const val NONE = 0L

        /**
         * 错误信息输出logger
         */
        const val LOG = 1L

        /**
         * e.printStackTrace();
         */
        const val PRINT = 2L

        private const val TAG = "ErrorConsumer"

        @Type
        @JvmOverloads
        @JvmStatic
        fun obtain(@Type type: Long = NONE): ErrorConsumer {
            return ErrorConsumer(type)
        }

        @JvmStatic
        fun obtain(logger: ILogger?): ErrorConsumer {
            return ErrorConsumer(LOG, logger)
        }

        @JvmStatic
        fun obtain(@Type type: Long, logger: ILogger? = null): ErrorConsumer {
            return ErrorConsumer(type, logger)
        }
    }

    override fun accept(t: Throwable?) {
        @Type val type = this.type
        // Any type other than NONE, LOG or PRINT matches no branch, so the error is dropped.
        when (type) {
            NONE -> {
                // do nothing
            }
            LOG -> {
                // With no logger, LOG mode drops the error without output.
                logger?.log(TAG, t?.message, t)
            }
            PRINT -> {
                t?.printStackTrace()
            }
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
