/*
 * HTTP helpers that each run one request on a new thread and report through an HttpRequestListener
 * from that thread. doPost sends the SDK secret, operator code and a random nonce encrypted inside
 * a JSON param field, then decrypts the reply and accepts its scope list only when the echoed
 * nonce matches. doGet sends plain query parameters. read and convertStreamToString turn response
 * bodies into strings, and getRequestStr builds the encrypted request body.
 */
package com.sd.blecontrol.network;

import android.util.Log;

import com.sd.blecontrol.enumation.CommandResultEnum;
import com.sd.blecontrol.interfaces.HttpRequestListener;
import com.sd.blecontrol.util.EncryptionUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求类
 */

public class HttpUtils {
    public static final String TAG = "HttpUtils";
    // 授权服务器地址
    public static String serverUrl = "http://203.0.113.10:8081";

    /**
     * get方式请求
     *
     * @param path 请求的地址
     * @param map 请求的参数
     * @param httpRequestListener 请求结果的回调
     */
    public static void doGet(final String path, final HashMap<String, String> map, final HttpRequestListener httpRequestListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // i counts the pairs already written, so & goes only between pairs.
                    int i = 0;
                    StringBuilder builder = new StringBuilder();
                    for(String key : map.keySet()) {
                        if(i>0) builder.append("&");
                        // Values are URL-encoded (a space becomes +), keys are not; HashMap
                        // iteration order decides the pair order.
                        builder.append(String.format("%s=%s", key, (URLEncoder.encode(map.get(key), "utf-8"))));
                        i++;
                    }
                    // The query is appended directly, so path must already end with ?; for path
                    // ".../q?" and {id: "a b"} the URL is ".../q?id=a+b".
                    URL requestUrl = new URL(path + builder);
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    conn.setUseCaches(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("Connection", "Keep-Alive");
                    conn.connect();

                    if (conn.getResponseCode() == 200) {
                        // The body is passed as text with a newline after every line.
                        httpRequestListener.requestSuccess(convertStreamToString(conn.getInputStream()));
                    } else {
                        httpRequestListener.requestFail(conn.getResponseCode(), conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    // Any failure, including a null map or a timeout after 5 seconds, reports code
                    // -1010 with the exception text.
                    httpRequestListener.requestFail(-1010, e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * post方式请求
     *
     * @param secret 授权码
     * @param operator 运营商编码
     * @param httpRequestListener 请求结果的回调
     */
    public static void doPost(String secret, String operator, final HttpRequestListener httpRequestListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = serverUrl + "/api/v2/app/ble-sdk/query/scope";
                HttpURLConnection conn = null;
                String requestStr = null;
                String result = null;
                byte[] wData = null;
                try {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    Random random = new SecureRandom();
                    // nextInt(9999) yields 0 to 9998; the server must echo this value back for the
                    // reply to be accepted.
                    int nonce = random.nextInt(9999);
                    hashMap.put("operatorCode", operator);
                    hashMap.put("bleSdkSecret", secret);
                    hashMap.put("nonce",nonce);
                    // The body becomes {"param": <encrypted JSON of the three fields>}.
                    requestStr = getRequestStr(hashMap);
                    wData = requestStr.getBytes();
                    URL requestUrl = new URL(path);
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");// 设置以Post方式提交数据
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");// 设置消息头
                    conn.setInstanceFollowRedirects(true);// 设置重定向
                    conn.connect();
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    out.write(wData);// 传入参数
                    out.flush();
                    out.close();

                    if (conn.getResponseCode() == 200) {
                        // The whole response is decrypted before JSON parsing; it must hold
                        // data.scope as an integer array and data.nonce.
                        result = EncryptionUtil.getInstance().decrypt(HttpUtils.read(conn.getInputStream()));
                        JSONObject jsonObject = new JSONObject(result); //parses json string into object
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray scopeJsons = data.getJSONArray("scope");
                        int responseNonce = data.getInt("nonce");
                        // A mismatched nonce is reported as RESULT_PERMISSION_VERIFY_FAILED
                        // (-1009) and no scope is delivered.
                        if (responseNonce == nonce) {
                            List<Integer> integerList = new ArrayList<>();
                            // Each scope element must be an int; a non-numeric one throws and
                            // lands in the catch below.
                            for (int i = 0; i < scopeJsons.length(); i++) {
                                integerList.add(scopeJsons.getInt(i));
                            }
                            httpRequestListener.requestSuccess(integerList);
                        } else {
                            httpRequestListener.requestFail(CommandResultEnum.RESULT_PERMISSION_VERIFY_FAILED.getCode(), CommandResultEnum.RESULT_PERMISSION_VERIFY_FAILED.getMsg());
                        }
                    } else {
                        // A non-200 status gives code -1 with the status appended, e.g. "Unknown
                        // error occurred--500".
                        httpRequestListener.requestFail(CommandResultEnum.RESULT_UNKNOWN_ERROR.getCode(), CommandResultEnum.RESULT_UNKNOWN_ERROR.getMsg() + "--" + conn.getResponseCode());
                    }
                } catch (Exception e) {
                    // Network, decrypt and parse errors also report -1; the message carries the
                    // request body, any decrypted result and the exception text.
                    httpRequestListener.requestFail(CommandResultEnum.RESULT_UNKNOWN_ERROR.getCode(), requestStr + "-result" + result + "--Exception--" + e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Reads with the platform default charset; each line, including the last, ends with "\n", so
     * "a\r\nb" becomes "a\nb\n".
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        return sb.toString();
    }

    /**
     * Copies the stream to its end in 1024-byte chunks, closes it, and decodes the bytes with the
     * platform default charset.
     */
    public static String read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outputStream.toString();
    }

    /**
     * 将请求参数转为JSON并加密，放入param字段后生成JSON字符串
     *
     * @return
     */
    public static String getRequestStr(HashMap<String, Object> requestParams) {
        // 进行加密操作
        Map<String, String> requestMap = new HashMap<>();
        // If serializing or encrypting fails, the trace is printed and requestMap stays empty, so
        // the method returns "{}".
        try {
            String param = new JSONObject(requestParams).toString();
            param = EncryptionUtil.getInstance().encrypt(param);
            requestMap.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject(requestMap);
        return jsonObject.toString();
    }

    /**
     * 打印GET请求参数并原样返回
     *
     * @param requestParams
     * @return
     */
    public static HashMap<String, Object> getRequestQueryMap(HashMap<String, Object> requestParams) {
        // Only logs the map and returns the same instance unchanged.
        Log.d("Network Request", "[GET]::" + requestParams.toString());
        return requestParams;
    }
}
