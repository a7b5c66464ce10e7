// Stand-in for the Amazon PA-API 5 SDK (com.amazon.paapi5.v1), which no package registry serves: only what the app calls.
package com.amazon.paapi5.v1;

import com.google.gson.annotations.SerializedName;

/** One error of a reply, such as InvalidParameterValue. */
public class ErrorData {
  @SerializedName("Code")
  private String code;
  @SerializedName("Message")
  private String message;

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "ErrorData{code=" + code + ", message=" + message + "}";
  }
}
