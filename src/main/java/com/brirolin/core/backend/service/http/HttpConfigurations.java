/*
 * Holds request-wide values in one eagerly created instance, every field starting as an empty
 * string rather than null. Http and EnvironmentProxy read appId and the user token for their
 * headers; Authentication writes the token and user id after a successful check. Setters store
 * what they are given, null included, so the empty default holds only until the first set.
 */
package com.brirolin.core.backend.service.http;

/** What every SDK request carries: the app's id, package, language and channel, and the user. */
public class HttpConfigurations {
    private static final HttpConfigurations INSTANCE = new HttpConfigurations();

    private String appId = "";
    private String packageName = "";
    private String language = "";
    private String googleChannel = "";
    private String userId = "";
    private String userToken = "";

    public static HttpConfigurations getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGoogleChannel() {
        return googleChannel;
    }

    public void setGoogleChannel(String googleChannel) {
        this.googleChannel = googleChannel;
    }

    public String userId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
