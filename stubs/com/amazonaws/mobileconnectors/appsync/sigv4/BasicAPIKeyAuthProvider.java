// Stand-in for aws-android-sdk-appsync's BasicAPIKeyAuthProvider, which no registry serves.
package com.amazonaws.mobileconnectors.appsync.sigv4;

/** The AppSync API key, sent as the x-api-key header. */
public class BasicAPIKeyAuthProvider {
  private final String apiKey;

  public BasicAPIKeyAuthProvider(String apiKey) {
    this.apiKey = apiKey;
  }

  public String getAPIKey() {
    return apiKey;
  }
}
