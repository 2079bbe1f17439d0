package com.tuya.sdk.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Used for formatting log
 */
public interface FormatStrategy {

  /**
   * @param priority Log level.
   * @param tag Explicit or inferred tag. May be {@code null}.
   * @param message Message to log
   */
  void log(int priority, @Nullable String tag, @NonNull String message);
}
