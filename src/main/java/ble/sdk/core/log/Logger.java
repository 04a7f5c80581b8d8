/*
 * Declares the SDK logging contract: an on/off switch plus info and error output.
 */
package ble.sdk.core.log;

/**
 * SDK日志接口
 */
public interface Logger {
    void setEnabled(boolean enabled);

    void info(String tag, String msg);

    void error(String tag, String msg);
}
