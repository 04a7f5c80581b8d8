/*
 * Result codes with English messages that are reported to SDK callbacks and logs; success is 1000
 * and every failure code is negative.
 */
package com.sd.blecontrol.enumation;

public enum CommandResultEnum {
    // sdk初始化成功
    RESULT_SDK_INIT_SUCCESS(1000, "Sdk init successful"),
    // 未知错误
    RESULT_UNKNOWN_ERROR(-1, "Unknown error occurred"),
    // 无权限
    RESULT_NO_PERMISSION(-1000, "You don't have access to this function"),
    // 蓝牙未连接
    RESULT_DEVICE_DISCONNECTED(-1001, "The connection was disconnected, please reconnect it"),
    // 获取蓝牙KEY错误
    RESULT_GET_KEY_ERROR(-1004, "Fetch bluetooth key error"),
    // 蓝牙KEY匹配失败
    RESULT_MATCH_KEY_FAILED(-1005, "Match key error"),
    // 蓝牙设备未开启
    RESULT_DEVICE_POWER_OFF(-1006, "Target bluetooth equipment power off"),
    // 命令执行失败
    RESULT_COMMAND_EXECUTE_FAILED(-1008, "Command execute failed"),
    // 认证失败
    RESULT_PERMISSION_VERIFY_FAILED(-1009, "Verify failed");

    /**
     * The fields are public and have setters, so any change alters the shared constant for the
     * whole process.
     */
    public int code;
    public String msg;

    CommandResultEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * HttpUtils passes getCode and getMsg straight into requestFail.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
