// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * Holds the endpoint (host, region) and the credentials, and sends PA-API 5 operations: a JSON POST
 * to https://HOST/paapi5/OPERATION, signed with AWS Signature Version 4 for the service
 * "ProductAdvertisingAPI" as the real SDK does.
 */
public class ApiClient {
  private static final String SERVICE = "ProductAdvertisingAPI";
  private static final String CONTENT_TYPE = "application/json; charset=utf-8";
  private static final String CONTENT_ENCODING = "amz-1.0";

  private String basePath = "https://webservices.amazon.com";
  private String region = "us-east-1";
  private String awsAccessKey = "";
  private String awsSecretKey = "";
  private final Gson gson = new Gson();
  private final OkHttpClient httpClient;

  public ApiClient() {
    httpClient = new OkHttpClient();
    httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
    httpClient.setReadTimeout(15, TimeUnit.SECONDS);
  }

  /**
   * A bare host name such as "webservices.amazon.de" (requests go to https://HOST), or a base URL
   * with its scheme, such as "http://127.0.0.1:8080", taken as it is.
   */
  public ApiClient setHost(String host) {
    String base = host.contains("://") ? host : "https://" + host;
    this.basePath = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    return this;
  }

  public ApiClient setRegion(String region) {
    this.region = region;
    return this;
  }

  public ApiClient setAwsAccessKey(String awsAccessKey) {
    this.awsAccessKey = awsAccessKey;
    return this;
  }

  public ApiClient setAwsSecretKey(String awsSecretKey) {
    this.awsSecretKey = awsSecretKey;
    return this;
  }

  /**
   * Builds the signed POST of body (as JSON) to basePath + path; target is the x-amz-target, such
   * as "com.amazon.paapi5.v1.ProductAdvertisingAPIv1.SearchItems".
   */
  public Call buildCall(String path, String target, Object body) throws ApiException {
    try {
      String json = gson.toJson(body);
      String authority = new URL(basePath).getAuthority();
      Date now = new Date();
      String amzDate = utcFormat("yyyyMMdd'T'HHmmss'Z'").format(now);
      String dateStamp = utcFormat("yyyyMMdd").format(now);

      // Canonical request: headers in sorted order, lower-case names; no query string.
      String signedHeaders = "content-encoding;content-type;host;x-amz-date;x-amz-target";
      String canonicalHeaders = "content-encoding:" + CONTENT_ENCODING + "\n"
          + "content-type:" + CONTENT_TYPE + "\n"
          + "host:" + authority + "\n"
          + "x-amz-date:" + amzDate + "\n"
          + "x-amz-target:" + target + "\n";
      String canonicalRequest = "POST\n" + path + "\n\n" + canonicalHeaders + "\n" + signedHeaders
          + "\n" + hex(sha256(json.getBytes(StandardCharsets.UTF_8)));
      String scope = dateStamp + "/" + region + "/" + SERVICE + "/aws4_request";
      String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
          + hex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
      byte[] key = hmac(("AWS4" + awsSecretKey).getBytes(StandardCharsets.UTF_8), dateStamp);
      key = hmac(key, region);
      key = hmac(key, SERVICE);
      key = hmac(key, "aws4_request");
      String signature = hex(hmac(key, stringToSign));

      Request request = new Request.Builder()
          .url(basePath + path)
          .header("Host", authority)
          .header("Content-Encoding", CONTENT_ENCODING)
          .header("Content-Type", CONTENT_TYPE)
          .header("X-Amz-Date", amzDate)
          .header("X-Amz-Target", target)
          .header("Authorization", "AWS4-HMAC-SHA256 Credential=" + awsAccessKey + "/" + scope
              + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature)
          .post(RequestBody.create(MediaType.parse(CONTENT_TYPE), json.getBytes(StandardCharsets.UTF_8)))
          .build();
      return httpClient.newCall(request);
    } catch (Exception e) {
      throw new ApiException(e);
    }
  }

  /**
   * Sends call in the background: a 2xx answer is parsed as returnType and passed to onSuccess;
   * an error status or no answer goes to onFailure.
   */
  public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Request request, IOException e) {
        callback.onFailure(new ApiException(e), 0, null);
      }

      @Override
      public void onResponse(Response response) throws IOException {
        String body = response.body() != null ? response.body().string() : null;
        java.util.Map<String, java.util.List<String>> headers = response.headers().toMultimap();
        if (!response.isSuccessful()) {
          callback.onFailure(new ApiException(response.message(), response.code(), headers, body),
              response.code(), headers);
          return;
        }
        T result;
        try {
          result = gson.fromJson(body, returnType);
        } catch (RuntimeException e) {
          callback.onFailure(new ApiException(e), response.code(), headers);
          return;
        }
        callback.onSuccess(result, response.code(), headers);
      }
    });
  }

  private static SimpleDateFormat utcFormat(String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format;
  }

  private static byte[] sha256(byte[] data) throws Exception {
    return MessageDigest.getInstance("SHA-256").digest(data);
  }

  private static byte[] hmac(byte[] key, String data) throws Exception {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(key, "HmacSHA256"));
    return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
  }

  private static String hex(byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      sb.append(String.format("%02x", b & 0xff));
    }
    return sb.toString();
  }
}
