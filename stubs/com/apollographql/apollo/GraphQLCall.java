// Stand-in for apollo-runtime's GraphQLCall (shipped with aws-android-sdk-appsync, which no registry serves): only what the app calls.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

/** A prepared GraphQL operation; enqueue sends it and answers on a background thread. */
public interface GraphQLCall<T> {
  void enqueue(Callback<T> callback);

  abstract class Callback<T> {
    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(ApolloException e);
  }
}
