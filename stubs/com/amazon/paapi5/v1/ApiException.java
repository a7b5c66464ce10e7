// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;
import java.util.Map;

/** A failed call: code is the HTTP status (0 when there was no answer). */
public class ApiException extends Exception {
  private final int code;
  private final Map<String, List<String>> responseHeaders;
  private final String responseBody;

  public ApiException(Throwable cause) {
    super(cause);
    this.code = 0;
    this.responseHeaders = null;
    this.responseBody = null;
  }

  public ApiException(String message, int code, Map<String, List<String>> responseHeaders,
      String responseBody) {
    super(message);
    this.code = code;
    this.responseHeaders = responseHeaders;
    this.responseBody = responseBody;
  }

  public int getCode() {
    return code;
  }

  public Map<String, List<String>> getResponseHeaders() {
    return responseHeaders;
  }

  public String getResponseBody() {
    return responseBody;
  }
}
