/*
 * Config source backed by an encrypted file in parentDir, read and written through SecurityFile
 * with the runtime key from SecurityKeyStore. A read-write lock lets loads share the file while
 * deleteConfig takes it exclusively. deleteConfig first clears the valid flag, so every load that
 * starts or resumes afterwards returns an empty string instead of reading. Errors during store,
 * load or delete are printed or swallowed, never thrown to the caller.
 */
package com.tuya.smart.android.tangram.local;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.tuya.smart.android.SecurityFile;
import com.tuya.smart.android.tangram.model.TangramPath;
import com.tuya.smart.android.tangram.utils.SecurityKeyStore;
import com.tuya.smart.android.tangram.utils.Util;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileConfigHeader extends ConfigHeader {

    private String configFileName;
    private File parentDir;

    /**
     * Each header has its own lock, so it only orders loads and deletes of this one file.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();


    public FileConfigHeader(Context ctx, File parentDir, TangramPath path) {
        super(ctx, path);
        this.parentDir = parentDir;
        // The file on disk is named after the path source, matching the name handled by the base
        // constructor.
        this.configFileName = path.getPathSource();
    }

    public FileConfigHeader(Context ctx, File parentDir, String fileName) {
        super(ctx, fileName);
        this.parentDir = parentDir;
        this.configFileName = fileName;
    }

    @Override
    public void storageConfig(String jsonFileContent) {
        SecurityFile file = null;
        try {
            // Storing does not take the lock, and a failure is only printed, so the caller cannot
            // tell whether the file was written; the file is closed in either case.
            file = new SecurityFile(parentDir.getAbsolutePath(), configFileName, SecurityKeyStore.loadRuntimeKey());
            file.storeToFile(jsonFileContent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != file) {
                try {
                    file.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public String loadConfigContent() {
        // An empty string means no content to the caller; it is returned when the header is
        // invalid, the lock cannot be had, or reading fails.
        String content = "";
        if (valid) {
            ReentrantReadWriteLock.ReadLock readlock = lock.readLock();
            if (Util.isOnMainThread()) {
                try {
                    //MODE:mainthread try lock: 保持界面响应
                    if (!readlock.tryLock()) {
                        if (!readlock.tryLock(1, TimeUnit.SECONDS)) {
                            return content;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return content;
                }
            } else {
                //MODE:其他线程直接等待
                readlock.lock();
            }
            SecurityFile file = null;
            try {
                // Checked again after locking because deleteConfig may have cleared the flag while
                // this thread was waiting.
                if (valid) {
                    file = new SecurityFile(parentDir.getAbsolutePath(), configFileName, SecurityKeyStore.loadRuntimeKey());
                    content = file.loadFromFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != file) {
                    try {
                        file.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after one of the lock branches above succeeded, so each acquire is
                // paired with this single release.
                readlock.unlock();
            }
        }
        return content;
    }

    @WorkerThread
    @Override
    public boolean deleteConfig() {
        //删除失败时忽略，仍返回true
        valid = false;
        // The flag is cleared before waiting for the write lock, so loads already reading finish
        // first and any load still waiting sees false on its recheck.
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        try {
            writeLock.lock();
            SecurityFile file = new SecurityFile(parentDir.getAbsolutePath(), configFileName, SecurityKeyStore.loadRuntimeKey());
            file.remove();
        } catch (Throwable throwable) {
            // Any failure, including loading the key, still reports success, matching the rule
            // above.
            return true;
        } finally {
            writeLock.unlock();
        }
        return true;
    }
}
