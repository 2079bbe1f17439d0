/*
 * Contract for a log sink: isLoggable reports whether a priority and tag are accepted, and log
 * receives the message.
 */
package com.tuya.sdk.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogAdapter {

  boolean isLoggable(int priority, @Nullable String tag);

  void log(int priority, @Nullable String tag, @NonNull String message);
}
