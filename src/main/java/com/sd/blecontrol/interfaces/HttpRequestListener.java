/*
 * Callback for HTTP results: a permission list, or a code and message, plus a no-op default for
 * raw GET bodies.
 */
package com.sd.blecontrol.interfaces;

import java.util.List;

public interface HttpRequestListener {
    public void requestSuccess(List<Integer> permissionList);
    public void requestFail(int code, String msg);

    // GET请求成功，返回服务器的应答内容
    public default void requestSuccess(String result) {
    }
}
