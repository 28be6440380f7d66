package com.brirolin.core.backend.service.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.appcommon.android.TGLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLoggingInterceptor implements Interceptor {

    private final static String TAG = "_HTTP_INTERCEPT_";
    public final static List<InterceptRequest> interceptRequests = new ArrayList<>();

    public static boolean enableCache = false;
    public static boolean enableLogging = true;
    public static boolean encrypt = false;

    public static String buildCurlCommand(String url, String header, String body) {
        StringBuilder curlCommand = new StringBuilder();
        curlCommand.append("curl ");
        curlCommand.append(header);
        if (body != null && !body.isEmpty() && !body.equals("null")) {
            //清理空格
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(body);
            String formatBody = m.replaceAll("");
            curlCommand.append("  --data-binary ").append("\"").append(formatBody.replace("\"", "\\\"")).append("\"");
        }

        curlCommand.append("  --compressed ").append("\"").append(url).append("\"");
        return curlCommand.toString();
    }

    public static void init(Context context) {
        enableCache = PreferenceUtil.getBoolean(context, "http_intercept_switch", false);
    }

    public static void updateSwitch(Context context, boolean switchStatus) {
        enableCache = switchStatus;
        PreferenceUtil.setBoolean(context, "http_intercept_switch", enableCache);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String url = originalRequest.url().toString();
        if (url.endsWith("v2/user/login") || url.endsWith("v2/user/signup") || url.contains("v2/user/pwd")) {
            TGLog.i(TAG, "[intercept] url ========== " + url);
            TGLog.i(TAG, "[intercept]  |__ for user data safety, skip.");
            return chain.proceed(originalRequest);
        }

        StringBuilder curl = new StringBuilder();
        curl.append(" -X ");

        StringBuilder headerBuilder = new StringBuilder();
        StringBuilder logInfo = new StringBuilder();

        curl.append(originalRequest.method());
        logInfo.append("    [method] ").append(originalRequest.method()).append("\n");

        boolean headerContainContentType = false;
        try {
            if (originalRequest.headers() != null) {
                Map<String, List<String>> multimap = originalRequest.headers().toMultimap();
                for (String key : multimap.keySet()) {
                    if (multimap.get(key) == null) {
                        continue;
                    }

                    List<String> values = multimap.get(key);
                    logInfo.append("    [header] ").append(key)
                            .append(" --> ").append(values).append("\n");

                    for (String value : values) {
                        curl.append(" -H \"").append(key).append(": ").append(value).append("\"").append(" ");

                        headerBuilder.append(key).
                                append(": ").
                                append(value).
                                append("\n");
                    }
                    headerContainContentType = true;
                }
            }
        } catch (Throwable ee) {
            // ignore
        }

        if (!headerContainContentType) {
            if (originalRequest.method().equals("POST")) {
                if (!curl.toString().toLowerCase().contains("content-type")) {
                    curl.append(" -H \"Content-Type: application/json\" ");
                }
            }
        }

        String strRequestBody = "";

        try {
            if (originalRequest.method().equals("POST") || originalRequest.method().equals("PATCH")) {

                RequestBody requestBody = originalRequest.body();
                if (requestBody != null) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);

                    Charset charset = StandardCharsets.UTF_8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }

                    // 二进制请求内容只记录长度
                    if (contentType.toString().equals("application/octet-stream")) {
                        logInfo.
                                append("    [request] " + "contentLength = " + requestBody.contentLength()).
                                append("\n");
                    } else {
                        strRequestBody = buffer.readString(charset);

                        logInfo.
                                append("    [request] " + "params = " + formatJson(strRequestBody)).
                                append("\n");
                    }
                }
            }
        } catch (Throwable e1) {
            // ignore
        }

        Response response = chain.proceed(originalRequest);

        String responseBody = "";
        int responseCode = 0;

        try {
            String contentType = "";
            if (response != null) {
                if (response.body() != null) {
                    if (response.body().contentType() != null) {
                        contentType = response.body().contentType().toString();
                    }
                }
            }
            // 非二进制流内容
            if (!contentType.equals("application/octet-stream")) {
                responseCode = response.code();

                logInfo.
                        append("    [response] " + "code = " + response.code()).append("\n");

                if (!TextUtils.isEmpty(response.message())) {
                    logInfo.
                            append("    [response] " + "msg = " + response.message()).append("\n");
                }

                ResponseBody rBody = response.body();
                BufferedSource source = response.body().source();
                source.request(Long.MAX_VALUE);
                okio.Buffer buffer = source.getBuffer();
                okio.Buffer clone = buffer.clone();
                Charset charset = null;
                if (rBody.contentType() != null) {
                    charset = rBody.contentType().charset();
                }
                if (charset == null) {
                    charset = Charset.defaultCharset();
                }
                responseBody = clone.readString(charset);
                logInfo.
                        append("    [response] " + "body = " + formatJson(responseBody)).append("\n");
            } else {
                logInfo.
                        append("    [response] " + "NULL OR IGNORED").append("\n");
            }
        } catch (Throwable e1) {
            logInfo.
                    append("    [response] " + "parsing data error = " + e1.getMessage()).append("\n");
        }

        String curlCommand = "";
        try {
            //防止拦截的http再次上报
            if (enableLogging && !url.endsWith("exception_report")) {
                String logInfoStr = logInfo.toString();
                String cURLStr = curl.toString();
                if (!encrypt) {
                    cURLStr = buildCurlCommand(url, cURLStr, formatJson(strRequestBody));
                    curlCommand = cURLStr;

                    TGLog.i(TAG, "url ========== " + url + "\n" + logInfoStr, false);
                    TGLog.i(TAG, "cURL: " + cURLStr, false);
                } else {
                    logInfoStr = Base64.encodeToString(logInfoStr.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    cURLStr = Base64.encodeToString(cURLStr.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    TGLog.i(TAG, "url ========== " + url + "\n" + logInfoStr, false);
                    TGLog.i(TAG, "cURL: " + cURLStr, false);
                }
            }
        } catch (Throwable ignored) {
        }

        if (enableCache) {
            InterceptRequest interceptRequest = new InterceptRequest();
            interceptRequest.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()));
            interceptRequest.method = originalRequest.method();
            interceptRequest.url = url;
            interceptRequest.params = formatJson(strRequestBody);
            interceptRequest.header = headerBuilder.toString();
            interceptRequest.cURL = curlCommand;
            interceptRequest.responseCode = responseCode;
            interceptRequest.responseContent = formatJson(responseBody);
            interceptRequests.add(0, interceptRequest);
        }

        return response;
    }

    public static String formatJson(String jsonStr) {
        try {
            JSONObject json = JSONObject.parseObject(jsonStr);
            jsonStr = JSON.toJSONString(json, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);
        } catch (Throwable ignored) {
        }
        return jsonStr;
    }

}
