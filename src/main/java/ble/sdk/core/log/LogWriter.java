/*
 * Keeps one shared Logger that passes info and error lines to android.util.Log only while enabled.
 * The flag starts false and is volatile, so a setEnabled call on one thread is seen by logging
 * calls on others.
 */
package ble.sdk.core.log;

import android.util.Log;

/**
 * 通过android.util.Log输出日志，仅在开启时输出
 */
public class LogWriter implements Logger {
    private static final LogWriter instance = new LogWriter();
    private volatile boolean enabled;

    public static LogWriter getInstance() {
        return instance;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
