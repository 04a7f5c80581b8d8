package ble.sdk.core.log;

/**
 * SDK日志接口
 */
public interface Logger {
}
