// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import java.util.List;
import java.util.Map;

/** Receives the outcome of an asynchronous call, on OkHttp's dispatcher thread. */
public interface ApiCallback<T> {
  /** The request failed: no answer (statusCode 0), or an HTTP error status. */
  void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

  /** A 2xx answer, parsed. */
  void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

  void onUploadProgress(long bytesWritten, long contentLength, boolean done);

  void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
