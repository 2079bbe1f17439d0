/*
 * Passes each message unchanged to a format strategy, which by default comes from
 * PrettyFormatStrategy's builder with no options set.
 */
package com.tuya.sdk.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Log adapter that hands every message to its format strategy.
 */
public class AndroidLogAdapter implements LogAdapter {
  @NonNull private final FormatStrategy formatStrategy;

  public AndroidLogAdapter() {
    formatStrategy = PrettyFormatStrategy.newBuilder().build();
  }

  public AndroidLogAdapter(@NonNull FormatStrategy formatStrategy) {
    this.formatStrategy = Utils.checkNotNull(formatStrategy);
  }

  /**
   * Ignores both arguments and accepts every priority and tag, so this adapter never filters.
   */
  @Override public boolean isLoggable(int priority, @Nullable String tag) {
    return true;
  }

  @Override public void log(int priority, @Nullable String tag, @NonNull String message) {
    formatStrategy.log(priority, tag, message);
  }
}
