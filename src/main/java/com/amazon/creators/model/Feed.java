/*
 * Describes a downloadable feed by name, size, MD5 signature and last-update text, and converts it
 * to and from JSON through the shared Gson from JSON.getGson(). Unlike the optional-only models,
 * all four keys are listed in openapiRequiredFields. With CustomTypeAdapterFactory registered, a
 * read parses input into a tree and validateJsonElement checks it in a fixed order: unknown keys,
 * then missing required keys, then that feedName, md5 and lastUpdated are primitives; only a tree
 * that passes is bound to fields. Writing skips validation.
 */
package com.amazon.creators.model;

import com.amazon.creators.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

/** A structure containing information about a Feed */
public class Feed {

  public static final String SERIALIZED_NAME_FEED_NAME = "feedName";

  @SerializedName(SERIALIZED_NAME_FEED_NAME)
  private String feedName;

  public static final String SERIALIZED_NAME_SIZE = "size";

  /**
   * BigDecimal keeps the JSON number's digits and scale exactly, e.g. 12.50 stays 12.50 rather
   * than a rounded double.
   */
  @SerializedName(SERIALIZED_NAME_SIZE)
  private BigDecimal size;

  public static final String SERIALIZED_NAME_MD5 = "md5";

  @SerializedName(SERIALIZED_NAME_MD5)
  private String md5;

  public static final String SERIALIZED_NAME_LAST_UPDATED = "lastUpdated";

  @SerializedName(SERIALIZED_NAME_LAST_UPDATED)
  private String lastUpdated;

  public Feed() {}

  /**
   * Parses with the shared Gson; the JSON literal null returns null without validation.
   */
  public static Feed fromJson(String jsonString) {
    return JSON.getGson().fromJson(jsonString, Feed.class);
  }

  /**
   * Shifts each continuation line of a value's toString right by four spaces; null becomes "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Throws IllegalArgumentException at the first failed check and otherwise returns with no
   * effect; the order of checks decides which error is reported when several apply.
   */
  public static void validateJsonElement(JsonElement jsonElement) {
    if (jsonElement == null) {
      // All four keys are required, so a null element always throws here.
      if (!Feed.openapiRequiredFields.isEmpty()) { // has required fields
        throw new IllegalArgumentException(
            String.format(
                "The required field(s) %s in Feed is not found in the empty JSON string",
                Feed.openapiRequiredFields.toString()));
      }
    }

    // A non-object input such as [] or "x" makes getAsJsonObject throw IllegalStateException
    // instead of the IllegalArgumentException used below.
    Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();
    // check to see if the JSON string contains additional fields
    for (Map.Entry<String, JsonElement> entry : entries) {
      // Unknown keys are checked first, so {"feedName":"f","extra":1} fails on "extra" even though
      // size, md5 and lastUpdated are also missing.
      if (!Feed.openapiFields.contains(entry.getKey())) {
        throw new IllegalArgumentException(
            String.format(
                "The field `%s` in the JSON string is not defined in the `Feed` properties. JSON: %s",
                entry.getKey(), jsonElement.toString()));
      }
    }
    // check to make sure all required properties/fields are present in the JSON string
    for (String requiredField : Feed.openapiRequiredFields) {
      // Only an absent key fails here; a key given as JSON null passes, and for feedName, md5 and
      // lastUpdated the primitive checks below then reject it because JsonNull is not a primitive.
      if (jsonElement.getAsJsonObject().get(requiredField) == null) {
        throw new IllegalArgumentException(
            String.format(
                "The required field `%s` is not found in the JSON string: %s",
                requiredField, jsonElement.toString()));
      }
    }
    JsonObject jsonObj = jsonElement.getAsJsonObject();
    // The required-key loop guarantees get("feedName") is non-null here. isJsonPrimitive accepts
    // strings, numbers and booleans, so "feedName": 5 passes; only objects, arrays and null are
    // rejected.
    if (!jsonObj.get("feedName").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `feedName` to be a primitive type in the JSON string but got `%s`",
              jsonObj.get("feedName").toString()));
    }
    if (!jsonObj.get("md5").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `md5` to be a primitive type in the JSON string but got `%s`",
              jsonObj.get("md5").toString()));
    }
    if (!jsonObj.get("lastUpdated").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `lastUpdated` to be a primitive type in the JSON string but got `%s`",
              jsonObj.get("lastUpdated").toString()));
    }
  }

  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      if (!Feed.class.isAssignableFrom(type.getRawType())) {
        return null;
      }
      final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
      // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise use, so
      // serialization does not loop back into create.
      final TypeAdapter<Feed> thisAdapter = gson.getDelegateAdapter(this, TypeToken.get(Feed.class));

      // nullSafe handles JSON null before read or write run, so a null Feed reads and writes as
      // null without reaching validateJsonElement.
      return (TypeAdapter<T>)
          new TypeAdapter<Feed>() {
            @Override
            public void write(JsonWriter out, Feed value) throws IOException {
              JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
              elementAdapter.write(out, obj);
            }

            @Override
            public Feed read(JsonReader in) throws IOException {
              // The full tree is read and validated before fromJsonTree binds it; the delegate
              // alone would accept missing keys and drop unknown ones.
              JsonElement jsonElement = elementAdapter.read(in);
              validateJsonElement(jsonElement);
              return thisAdapter.fromJsonTree(jsonElement);
            }
          }.nullSafe();
    }
  }

  /**
   * Name of the feed.
   *
   * @return feedName
   */
  @Nonnull
  public String getFeedName() {
    // Returns the field as stored; a Feed built with the no-argument constructor holds null here
    // until feedName is set.
    return feedName;
  }

  /**
   * Last updated timestamp of the feed.
   *
   * @return lastUpdated
   */
  @Nonnull
  public String getLastUpdated() {
    // Returned exactly as it appeared in the JSON; no date or time parsing is applied.
    return lastUpdated;
  }

  /**
   * MD5 signature of the feed.
   *
   * @return md5
   */
  @Nonnull
  public String getMd5() {
    return md5;
  }

  /**
   * Size of the Feed.
   *
   * @return size
   */
  @Nonnull
  public BigDecimal getSize() {
    return size;
  }

  /**
   * Fluent setter that assigns and returns this, e.g. new
   * Feed().feedName("f").md5(m).size(s).lastUpdated(t).
   */
  public Feed feedName(String feedName) {

    this.feedName = feedName;
    return this;
  }

  public Feed lastUpdated(String lastUpdated) {

    this.lastUpdated = lastUpdated;
    return this;
  }

  public Feed md5(String md5) {

    this.md5 = md5;
    return this;
  }

  public void setFeedName(String feedName) {
    this.feedName = feedName;
  }

  public void setLastUpdated(String lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void setSize(BigDecimal size) {
    this.size = size;
  }

  /**
   * Chaining counterpart of setSize.
   */
  public Feed size(BigDecimal size) {

    this.size = size;
    return this;
  }

  /** Convert the instance into JSON string. */
  public String toJson() {
    return JSON.getGson().toJson(this);
  }

  @Override
  public String toString() {
    // One line per field in the order feedName, size, md5, lastUpdated, with nested output
    // indented by toIndentedString.
    return "class Feed {\n"
        + "    feedName: "
        + toIndentedString(feedName)
        + "\n"
        + "    size: "
        + toIndentedString(size)
        + "\n"
        + "    md5: "
        + toIndentedString(md5)
        + "\n"
        + "    lastUpdated: "
        + toIndentedString(lastUpdated)
        + "\n"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // getClass equality above keeps subclass instances unequal to plain Feeds.
    Feed feed = (Feed) o;
    // BigDecimal.equals compares scale, so feeds whose sizes read as 12.5 and 12.50 are not equal
    // even with all other fields matching.
    return Objects.equals(this.feedName, feed.feedName)
        && Objects.equals(this.size, feed.size)
        && Objects.equals(this.md5, feed.md5)
        && Objects.equals(this.lastUpdated, feed.lastUpdated);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields equals uses; BigDecimal.hashCode also depends on scale, keeping
    // it consistent with equals.
    return Objects.hash(feedName, size, md5, lastUpdated);
  }

  /**
   * Schema sets read by validateJsonElement, filled during class initialization by the static
   * block below.
   */
  public static HashSet<String> openapiFields;
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    openapiFields.add("feedName");
    openapiFields.add("size");
    openapiFields.add("md5");
    openapiFields.add("lastUpdated");

    // a set of the required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
    // Every key in openapiFields is also required, so a valid object must contain exactly these
    // four keys.
    openapiRequiredFields.add("feedName");
    openapiRequiredFields.add("size");
    openapiRequiredFields.add("md5");
    openapiRequiredFields.add("lastUpdated");
  }
}
