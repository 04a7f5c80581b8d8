package com.sd.blecontrol;

import com.sd.blecontrol.network.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 示例：像App一样初始化SDK并查询权限。先启动授权服务器的替身 stubs/ScopeServer.java，
 * 再运行 mvn test -Dtest=InitExample（见README）。
 */
@RunWith(RobolectricTestRunner.class)
public class InitExample {

    @Test
    public void run() throws InterruptedException {
        // Echoes the SDK's log lines to the console.
        ShadowLog.stream = System.out;
        HttpUtils.serverUrl = "http://127.0.0.1:8081";

        NBIotBle.getInstance().init("demo-secret", "demo-operator", true);
        // 等待授权服务器的应答
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("BleSDK::").isEmpty(); i++) {
            Thread.sleep(100);
        }
        for (int auth = 1; auth <= 3; auth++) {
            System.out.println("hasPermission(" + auth + ") = " + NBIotBle.getInstance().hasPermission(auth));
        }
    }
}
