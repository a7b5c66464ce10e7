// Stand-in for apollo-runtime's ApolloException (shipped with aws-android-sdk-appsync, which no registry serves).
package com.apollographql.apollo.exception;

public class ApolloException extends Exception {
  public ApolloException(String message) {
    super(message);
  }

  public ApolloException(String message, Throwable cause) {
    super(message, cause);
  }
}
