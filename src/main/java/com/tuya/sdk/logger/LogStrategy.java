package com.tuya.sdk.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Writes String to the preferred place
 */
public interface LogStrategy {

  /**
   * Final output step. The message has already been formatted by the time it arrives here.
   */
  void log(int priority, @Nullable String tag, @NonNull String message);
}
