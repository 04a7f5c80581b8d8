/*
 * Process-wide SDK entry point: init asks the authorization server for permission codes on a
 * background thread and stores them in permissionList, and hasPermission checks a code against
 * that list. Until a non-empty reply arrives the list is empty and every check returns false.
 */
package com.sd.blecontrol;

import ble.sdk.core.log.LogWriter;
import ble.sdk.core.log.Logger;

import com.sd.blecontrol.enumation.CommandResultEnum;
import com.sd.blecontrol.interfaces.HttpRequestListener;
import com.sd.blecontrol.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class NBIotBle {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static NBIotBle instance;
    public final List<Integer> permissionList = new ArrayList<>();
    public final Logger logger = LogWriter.getInstance();

    public static NBIotBle getInstance() {
        if (instance == null) {
            synchronized (NBIotBle.class) {
                if (instance == null) {
                    instance = new NBIotBle();
                }
            }
        }
        return instance;
    }

    /**
     * sdk初始化
     *
     * @param secret   授权码
     * @param operator 运营商id
     * @param isDebug  输出所有log
     */
    public void init(String secret, String operator, boolean isDebug) {
        logger.setEnabled(isDebug);
        HttpUtils.doPost(secret, operator, new HttpRequestListener() {
            // Runs on the worker thread started by doPost, not on the thread that called init.
            @Override
            public void requestSuccess(List<Integer> permissionList) {
                // A null or empty reply keeps the previous permissions instead of clearing them.
                if (permissionList != null && permissionList.size() > 0) {
                    NBIotBle.this.permissionList.clear();
                    NBIotBle.this.permissionList.addAll(permissionList);
                }
                logger.info("BleSDK::", "Code:" + CommandResultEnum.RESULT_SDK_INIT_SUCCESS.getCode() + "  Msg:" + CommandResultEnum.RESULT_SDK_INIT_SUCCESS.getMsg());
            }

            @Override
            public void requestFail(int code, String msg) {
                logger.error("BleSDK::", "Error Code:" + code + "  Error Msg:" + msg);
            }
        });
    }

    public boolean hasPermission(int auth) {
        for (Integer item : permissionList){
            // equals autoboxes auth, so with the list [3, 7] and auth 7 the method returns true.
            if(item.equals(auth)){
                return true;
            }
        }
        return false;
    }
}
