/*
 * A plain record whose public fields hold one call's request side, a command-line replay of it,
 * and the response status and body.
 */
package com.brirolin.core.backend.service.interceptor;

/** One HTTP call kept by HttpLoggingInterceptor for the debugging list, newest first. */
public class InterceptRequest {
    public String time;
    public String method;
    public String url;
    public String params;
    public String header;
    public String cURL;
    public int responseCode;
    public String responseContent;
}
