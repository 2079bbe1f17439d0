package com.tuya.sdk.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logging front end. t() picks the tag, and the level methods (d, e, w, i, v, wtf) format the
 * message with args when args are given. json and xml pretty-print their content. Output is
 * delivered to every added LogAdapter, so after clearLogAdapters nothing is written until an
 * adapter is added again.
 */
public interface Printer {

  /**
   * @return the printer instance with the given tag
   */
  Printer t(@Nullable String tag);

  /**
   * Add a log adapter.
   *
   * @param adapter the adapter to add
   */
  void addAdapter(@NonNull LogAdapter adapter);

  /**
   * Clear all the previously added log adapters.
   */
  void clearLogAdapters();

  /**
   * @param message String message which will be processed by adapter. The String could be format
   * string if args parameter has value.
   * @param args An array of objects. This could be null.
   */
  void d(@NonNull String message, @Nullable Object... args);

  /**
   * @param message String message which will be processed by adapter. The String could be format
   * string if args parameter has value.
   * @param args An array of objects. This could be null.
   */
  void e(@NonNull String message, @Nullable Object... args);

  /**
   * @param throwable Optional throwable which can be used (maybe by adapter).
   * @param message String message which will be processed by adapter. The String could be format
   * string if args parameter has value.
   * @param args An array of objects. This could be null.
   */
  void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

  /**
   * @param message String message which will be processed by adapter. The String could be format
   * string if args parameter has value.
   * @param args An array of objects. This could be null.
   */
  void w(@NonNull String message, @Nullable Object... args);

  /**
   * @param message String message which will be processed by adapter. The String could be format
   * string if args parameter has value.
   * @param args An array of objects. This could be null.
   */
  void i(@NonNull String message, @Nullable Object... args);

  /**
   * @param message String message which will be processed by adapter. The String could be format
   * string if args parameter has value.
   * @param args An array of objects. This could be null.
   */
  void v(@NonNull String message, @Nullable Object... args);

  /**
   * @param message String message which will be processed by adapter. The String could be format
   * string if args parameter has value.
   * @param args An array of objects. This could be null.
   */
  void wtf(@NonNull String message, @Nullable Object... args);

  /**
   * Formats the given json content and print it
   */
  void json(@Nullable String json);

  /**
   * Formats the given xml content and print it
   */
  void xml(@Nullable String xml);

  /**
   * @param object object to log at debug level
   */
  void d(@Nullable Object object);

  /**
   * @param type the priority of the log
   * @param tag tag for log
   * @param message message to log
   * @param throwable optional exception to log
   */
  void log(int type, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);
}
