/*
 * Catches uncaught exceptions for the whole process once install() has registered the singleton as
 * the default handler, keeping the previous handler to hand the crash on to. On a crash it starts
 * a toast on a pool thread and prints the trace. Non-debug builds then upload the stack trace of
 * the exception and each cause to LogCenter's crash store. Debug builds write it, with app and
 * phone info, to a timestamped file under a "qualerix" folder in external storage. It then sleeps
 * a second so the toast can appear before the previous handler ends the process. handleException
 * and its helpers lay out the same two paths as separate methods.
 */
package com.qualerix.mobile.lib.xbase.log

import android.os.Environment
import android.os.SystemClock
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper
import com.qualerix.mobile.lib.xbase.app.AppCenter
import com.qualerix.mobile.lib.xbase.phone.PhoneCenter
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 异常处理类
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    // 系统默认的全局异常处理器
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    // 额外信息
    private val extraInfo = HashMap<String, String>()

    // 时间
    private val fileNameFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA)

    companion object {
        // Synchronized lazy creation gives one handler for all threads, so install() and the crash
        // path share the same extraInfo and defaultHandler.
        val instance: CrashHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }
    }

    /**
     * 获取日志文件的保存路径
     */
    private fun getLogDir(): String {
        // Ends with a separator so a file name can be appended directly.
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "qualerix" +
            File.separator
    }

    /**
     * 安装异常拦截器
     */
    fun install() {
        // 获取系统默认的异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // 将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当uncaughtException发生时会转入该函数来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // 异常为空时
        if (ex == null) {
            return
        }
        // 弹出异常提示
        ThreadPoolHelper.getInstance().threadExecute(ToastRunnable)
        // 打印异常信息
        ex.printStackTrace()
        // 判断应用是否为debug模式
        if (!AppCenter.info.debug) {
            // 上传异常信息至阿里日志服务
            LogCenter.instance.uploadCrashLog(content = getErrorInfo(ex))
        } else {
            // 收集运行设备信息
            extraInfo["AppInfo"] = AppCenter.info.toString()
            // Only the AppInfo and PhoneInfo keys are ever written, so each crash overwrites them
            // and the map holds at most two entries.
            extraInfo["PhoneInfo"] = PhoneCenter.info.toString()
            val sb = StringBuffer()
            // The leading CRLF separates this block from an earlier crash already appended to the
            // same file.
            sb.append("\r\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(Date()) + "\n")
            // Each entry becomes one key=value line under the time header.
            for ((key, value) in extraInfo) {
                sb.append(key).append("=").append(value).append("\n")
            }
            // 将异常信息输出到字符流中
            val logInfo = "${sb.append(getErrorInfo(ex))}"
            // 将字符流写入日志文件
            val fileName = ("qualerix" + "_crash_" + fileNameFormat.format(Date()) + ".log")
            // Same directory that getLogDir builds.
            var path = Environment.getExternalStorageDirectory().absolutePath + File.separator + "qualerix" +
                File.separator
            try {
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Append mode means two crashes within the same second land in one file, one after
                // the other; use closes the stream even if write throws.
                FileOutputStream(path + fileName, true).use { fos ->
                    fos.write(logInfo.toByteArray())
                    fos.flush()
                }
            } catch (e: Exception) {
                // A failed write is only printed, so the handler still sleeps and passes the crash
                // on.
                e.printStackTrace()
            }
        }
        // 休眠1s钟再退出，不然弹出的异常提示会看不到就直接退出了
        SystemClock.sleep(1000)
        // 将异常信息往系统抛出，结束程序
        defaultHandler?.uncaughtException(thread, ex)
    }

    /**
     * 处理异常
     * @param e 未捕获异常
     */
    private fun handleException(e: Throwable?) {
        // A null throwable returns at once, with no toast, log or upload.
        if (e == null) {
            return
        }
        ThreadPoolHelper.getInstance().threadExecute(ToastRunnable)
        e.printStackTrace()
        // Same split as uncaughtException: debug builds keep a local file, others upload.
        if (AppCenter.info.debug) {
            collectAppInfo()
            writeCrashLog(e)
        } else {
            uploadCrash(e)
        }
    }

    /**
     * 收集运行设备信息
     */
    private fun collectAppInfo() {
        extraInfo["AppInfo"] = AppCenter.info.toString()
        extraInfo["PhoneInfo"] = PhoneCenter.info.toString()
    }

    /**
     * 上传crash信息
     */
    private fun uploadCrash(e: Throwable) {
        LogCenter.instance.uploadCrashLog(content = getErrorInfo(e))
    }

    private fun writeCrashLog(e: Throwable) {
        val sb = StringBuffer()
        sb.append("\r\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            .format(Date()) + "\n")
        for ((key, value) in extraInfo) {
            sb.append(key).append("=").append(value).append("\n")
        }
        // 将异常信息输出到字符流中
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        e.printStackTrace(printWriter)
        // Each cause in the chain is printed in turn until a null cause ends the loop.
        var cause: Throwable? = e.cause
        // 将异常信息循环输出到字符流中
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.flush()
        // Closing the PrintWriter closes the StringWriter, whose text can still be read
        // afterwards.
        printWriter.close()
        // 拼接异常信息
        val result = "${sb.append(stringWriter.toString())}"
        // 将字符流写入日志文件
        saveLogFile(result)
    }

    /**
     * 将异常及其各级cause的堆栈信息转成字符串
     */
    private fun getErrorInfo(e: Throwable): String {
        // Builds the same trace text as writeCrashLog but without the time header or extraInfo
        // lines.
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        var cause: Throwable? = e.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.flush()
        printWriter.close()
        return writer.toString()
    }

    /**
     * 存储日志文件
     */
    private fun saveLogFile(body: String): String {
        // Name is qualerix_crash_ plus yyyy-MM-dd_HH-mm-ss, so it is unique only to the second.
        val fileName = ("qualerix" + "_crash_" + fileNameFormat.format(Date()) + ".log")
        // getLogDir already ends with a separator, so path + fileName forms the full file path.
        val path = getLogDir()
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // 创建文件输出流
        val fos = FileOutputStream(path + fileName, true)
        // 写入文件
        fos.write(body.toByteArray())
        fos.flush()
        fos.close()
        // Only the bare file name is returned, not the directory.
        return fileName
    }

}
