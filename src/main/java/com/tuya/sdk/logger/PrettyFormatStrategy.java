package com.tuya.sdk.logger;

/**
 * The default format strategy: each message goes to logcat as it is, under its tag.
 */
public class PrettyFormatStrategy implements FormatStrategy {

    private final LogStrategy logStrategy;

    private PrettyFormatStrategy(Builder builder) {
        logStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        logStrategy.log(priority, tag, message);
    }

    public static class Builder {
        private LogStrategy logStrategy = new LogcatLogStrategy();

        private Builder() {
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
