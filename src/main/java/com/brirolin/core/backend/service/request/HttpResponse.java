package com.brirolin.core.backend.service.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/** The cloud's reply: {"code": 0 on success, "message", "data"}. */
public class HttpResponse {
    private final int code;
    private final String message;
    private final JsonElement data;

    HttpResponse(int code, String message, JsonElement data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /** A reply that is not an HTTP 200 with a JSON object carries the HTTP status as its code. */
    static HttpResponse of(int status, String body) {
        if (status != 200) {
            return new HttpResponse(status, "HTTP " + status, null);
        }
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            int code = json.has("code") ? json.get("code").getAsInt() : -1;
            String message = json.has("message") && !json.get("message").isJsonNull()
                    ? json.get("message").getAsString() : "";
            JsonElement data = json.has("data") && !json.get("data").isJsonNull() ? json.get("data") : null;
            return new HttpResponse(code, message, data);
        } catch (RuntimeException e) {
            return new HttpResponse(-1, "bad reply: " + e.getMessage(), null);
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }

    /** The data as the given type; null without data. */
    public <T> T parse(Type type) {
        return data == null ? null : new Gson().fromJson(data, type);
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
