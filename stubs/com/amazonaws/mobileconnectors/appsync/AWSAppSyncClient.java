// Stand-in for the AWS AppSync client (aws-android-sdk-appsync), which no package registry serves: only what the app calls.
package com.amazonaws.mobileconnectors.appsync;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.amazonaws.mobileconnectors.appsync.sigv4.BasicAPIKeyAuthProvider;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ScalarType;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.fetcher.ResponseFetcher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Sends each operation as a JSON POST {query, variables} with the x-api-key header to the ApiUrl of
 * the "AppSync" section of awsconfiguration.json, or to the URL in the system property
 * appsync.serverUrl when it is set, and maps the answer's data with the operation's own mapper.
 */
public class AWSAppSyncClient {
  public static final String SERVER_URL_PROPERTY = "appsync.serverUrl";
  private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
  private static final Gson gson = new GsonBuilder().serializeNulls()
      .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
  private static final OkHttpClient httpClient = new OkHttpClient();
  /** The last data the network gave for an operation and its variables, for this process. */
  private static final Map<String, Map<String, Object>> cache = new ConcurrentHashMap<>();

  private final String serverUrl;
  private final String apiKey;

  private AWSAppSyncClient(String serverUrl, String apiKey) {
    this.serverUrl = serverUrl;
    this.apiKey = apiKey;
  }

  public static Builder builder() {
    return new Builder();
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncQueryCall<T> query(Query<D, T, V> query) {
    return new OperationCall<>(query);
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> GraphQLCall<T> mutate(Mutation<D, T, V> mutation) {
    return new OperationCall<>(mutation);
  }

  public static class Builder {
    private BasicAPIKeyAuthProvider apiKeyProvider;
    private AWSConfiguration awsConfiguration;

    Builder() {
    }

    /** The real client keeps its cache in a database of the context; here the cache is in memory. */
    public Builder context(Context context) {
      return this;
    }

    public Builder apiKey(BasicAPIKeyAuthProvider apiKeyProvider) {
      this.apiKeyProvider = apiKeyProvider;
      return this;
    }

    public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
      this.awsConfiguration = awsConfiguration;
      return this;
    }

    public AWSAppSyncClient build() {
      JSONObject appSync = awsConfiguration != null ? awsConfiguration.optJsonObject("AppSync") : null;
      String url = appSync != null ? appSync.optString("ApiUrl") : "";
      String key = apiKeyProvider != null ? apiKeyProvider.getAPIKey()
          : appSync != null ? appSync.optString("ApiKey") : "";
      return new AWSAppSyncClient(System.getProperty(SERVER_URL_PROPERTY, url), key);
    }
  }

  private final class OperationCall<D extends Operation.Data, T> implements AppSyncQueryCall<T> {
    private final Operation<D, T, ?> operation;
    private ResponseFetcher fetcher;

    OperationCall(Operation<D, T, ?> operation) {
      this.operation = operation;
    }

    @Override
    public AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher) {
      this.fetcher = fetcher;
      return this;
    }

    @Override
    public void enqueue(final GraphQLCall.Callback<T> callback) {
      Map<String, Object> body = new LinkedHashMap<>();
      body.put("query", operation.queryDocument());
      body.put("variables", toJson(operation.variables().marshaller()));
      final String key = gson.toJson(body);
      Map<String, Object> cached = cache.get(key);
      if (fetcher == AppSyncResponseFetchers.CACHE_AND_NETWORK && cached != null) {
        // The cached answer reaches the callback on the caller's thread before enqueue returns,
        // unlike Apollo's runtime, which answers from its dispatcher thread.
        deliver(cached, Collections.<Error>emptyList(), true, callback);
      }
      Request request;
      try {
        request = new Request.Builder().url(serverUrl).header("x-api-key", apiKey)
            .post(RequestBody.create(key, JSON)).build();
      } catch (IllegalArgumentException e) {
        callback.onFailure(new ApolloException("Bad AppSync URL: " + serverUrl, e));
        return;
      }
      httpClient.newCall(request).enqueue(new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          callback.onFailure(new ApolloException("Failed to execute http call", e));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Call call, okhttp3.Response response) {
          Map<String, Object> json;
          try {
            String text = response.body().string();
            if (!response.isSuccessful()) {
              // A non-2xx status gives a plain ApolloException here, where Apollo's runtime raises
              // its ApolloHttpException subclass, which carries the status code.
              callback.onFailure(new ApolloException("HTTP " + response.code() + " " + response.message()));
              return;
            }
            json = gson.fromJson(text, Map.class);
          } catch (IOException | RuntimeException e) {
            callback.onFailure(new ApolloException("Failed to parse http response", e));
            return;
          } finally {
            response.close();
          }
          Map<String, Object> data = json != null ? (Map<String, Object>) json.get("data") : null;
          List<Error> errors = new ArrayList<>();
          Object errorList = json != null ? json.get("errors") : null;
          if (errorList instanceof List) {
            for (Object e : (List<Object>) errorList) {
              Object message = e instanceof Map ? ((Map<String, Object>) e).get("message") : e;
              // Each error keeps only its message, turned into text. Its locations and other
              // fields are dropped, which Apollo's runtime keeps.
              errors.add(new Error(String.valueOf(message), Collections.<Error.Location>emptyList(),
                  Collections.<String, Object>emptyMap()));
            }
          }
          if (data != null && errors.isEmpty()) {
            // The whole data map is stored under the exact request body. Only a later call with
            // the same query and variables finds it, and a mutation's answer changes no cached
            // query. This is unlike the real client's normalized store, which merges records
            // across operations.
            cache.put(key, data);
          }
          deliver(data, errors, false, callback);
        }
      });
    }

    private void deliver(Map<String, Object> data, List<Error> errors, boolean fromCache, GraphQLCall.Callback<T> callback) {
      T wrapped;
      try {
        wrapped = data == null ? null : operation.wrapData(operation.responseFieldMapper().map(new MapReader(data)));
      } catch (RuntimeException e) {
        callback.onFailure(new ApolloException("Failed to parse http response", e));
        return;
      }
      callback.onResponse(Response.<T>builder(operation).data(wrapped).errors(errors).fromCache(fromCache).build());
    }
  }

  /** The variables as JSON values, written by the operation's own marshaller. */
  private static Map<String, Object> toJson(InputFieldMarshaller marshaller) {
    final Map<String, Object> map = new LinkedHashMap<>();
    try {
      marshaller.marshal(new InputFieldWriter() {
        @Override public void writeString(String name, String value) { map.put(name, value); }
        @Override public void writeInt(String name, Integer value) { map.put(name, value); }
        @Override public void writeLong(String name, Long value) { map.put(name, value); }
        @Override public void writeDouble(String name, Double value) { map.put(name, value); }
        @Override public void writeBoolean(String name, Boolean value) { map.put(name, value); }
        @Override public void writeCustom(String name, ScalarType type, Object value) { map.put(name, value); }

        @Override
        public void writeObject(String name, InputFieldMarshaller value) {
          map.put(name, value == null ? null : toJson(value));
        }

        @Override
        public void writeList(String name, ListWriter listWriter) throws IOException {
          if (listWriter == null) {
            map.put(name, null);
            return;
          }
          final List<Object> list = new ArrayList<>();
          listWriter.write(new ListItemWriter() {
            @Override public void writeString(String value) { list.add(value); }
            @Override public void writeInt(Integer value) { list.add(value); }
            @Override public void writeLong(Long value) { list.add(value); }
            @Override public void writeDouble(Double value) { list.add(value); }
            @Override public void writeBoolean(Boolean value) { list.add(value); }
            @Override public void writeCustom(ScalarType type, Object value) { list.add(value); }
            @Override public void writeObject(InputFieldMarshaller value) { list.add(value == null ? null : toJson(value)); }
          });
          map.put(name, list);
        }
      });
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return map;
  }

  /** Reads one JSON object of the answer, field by field, for the generated mappers. */
  private static final class MapReader implements ResponseReader {
    private final Map<String, Object> map;

    MapReader(Map<String, Object> map) {
      this.map = map;
    }

    private Object value(ResponseField field) {
      return map.get(field.responseName());
    }

    @Override public String readString(ResponseField field) { return ItemReader.string(value(field)); }
    @Override public Integer readInt(ResponseField field) { return new ItemReader(value(field)).readInt(); }
    @Override public Long readLong(ResponseField field) { return new ItemReader(value(field)).readLong(); }
    @Override public Double readDouble(ResponseField field) { return new ItemReader(value(field)).readDouble(); }
    @Override public Boolean readBoolean(ResponseField field) { return (Boolean) value(field); }
    @Override public <T> T readObject(ResponseField field, ObjectReader<T> reader) { return new ItemReader(value(field)).readObject(reader); }
    @Override public <T> List<T> readList(ResponseField field, ListReader<T> reader) { return new ItemReader(value(field)).readList(reader); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readCustomType(ResponseField.CustomTypeField field) {
      return (T) value(field);
    }

    @Override
    public <T> T readConditional(ResponseField field, ConditionalTypeReader<T> reader) {
      String typename = ItemReader.string(map.get("__typename"));
      return typename == null ? null : reader.read(typename, this);
    }
  }

  private static final class ItemReader implements ResponseReader.ListItemReader {
    private final Object value;

    ItemReader(Object value) {
      this.value = value;
    }

    static String string(Object value) {
      return value == null ? null : value.toString();
    }

    @Override public String readString() { return string(value); }
    @Override public Integer readInt() { return value == null ? null : ((Number) value).intValue(); }
    @Override public Long readLong() { return value == null ? null : ((Number) value).longValue(); }
    @Override public Double readDouble() { return value == null ? null : ((Number) value).doubleValue(); }
    @Override public Boolean readBoolean() { return (Boolean) value; }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readCustomType(ScalarType scalarType) {
      return (T) value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readObject(ResponseReader.ObjectReader<T> reader) {
      return value == null ? null : reader.read(new MapReader((Map<String, Object>) value));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> readList(ResponseReader.ListReader<T> reader) {
      if (value == null) {
        return null;
      }
      List<T> list = new ArrayList<>();
      for (Object item : (List<Object>) value) {
        list.add(reader.read(new ItemReader(item)));
      }
      return list;
    }
  }
}
