/*
 * Groups three optional identifier lists, each a MultiValuedAttribute, and maps them to and from
 * JSON keys "eans", "isbns" and "upcs" through the shared Gson from JSON.getGson(). A registered
 * CustomTypeAdapterFactory makes every read parse into a tree, reject keys outside openapiFields,
 * hand each present nested value to MultiValuedAttribute.validateJsonElement, and only then bind
 * fields. Writes go straight through the delegate adapter without checks. None of the keys is
 * required, so an empty object {} reads as an instance with all three fields null.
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
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/** Object containing external ids associated to the product/SKU. */
public class ExternalIds {

  public static final String SERIALIZED_NAME_EANS = "eans";

  @SerializedName(SERIALIZED_NAME_EANS)
  private MultiValuedAttribute eans;

  public static final String SERIALIZED_NAME_ISBNS = "isbns";

  @SerializedName(SERIALIZED_NAME_ISBNS)
  private MultiValuedAttribute isbns;

  public static final String SERIALIZED_NAME_UPCS = "upcs";

  @SerializedName(SERIALIZED_NAME_UPCS)
  private MultiValuedAttribute upcs;

  public ExternalIds() {}

  /**
   * Parses with the shared Gson; the JSON literal null yields null, and validation depends on the
   * factory being registered there.
   */
  public static ExternalIds fromJson(String jsonString) {
    return JSON.getGson().fromJson(jsonString, ExternalIds.class);
  }

  /**
   * Adds four spaces after each newline so a nested object's multi-line toString stays aligned
   * under its field label; null prints as "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Throws IllegalArgumentException on the first unknown key or on a nested value its own
   * validator rejects; a tree that passes is left unchanged.
   */
  public static void validateJsonElement(JsonElement jsonElement) {
    if (jsonElement == null) {
      // openapiRequiredFields is always empty here, so this condition is never true.
      if (!ExternalIds.openapiRequiredFields.isEmpty()) { // has required fields
        throw new IllegalArgumentException(
            String.format(
                "The required field(s) %s in ExternalIds is not found in the empty JSON string",
                ExternalIds.openapiRequiredFields.toString()));
      }
    }

    // An input that is not a JSON object, such as "abc" or [], makes getAsJsonObject throw
    // IllegalStateException before any key is examined.
    Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();
    // check to see if the JSON string contains additional fields
    for (Map.Entry<String, JsonElement> entry : entries) {
      // Every key must appear in openapiFields: {"eans":{},"asins":{}} is rejected naming "asins",
      // and the message carries the whole input JSON.
      if (!ExternalIds.openapiFields.contains(entry.getKey())) {
        throw new IllegalArgumentException(
            String.format(
                "The field `%s` in the JSON string is not defined in the `ExternalIds` properties. JSON: %s",
                entry.getKey(), jsonElement.toString()));
      }
    }
    JsonElement element = jsonElement.getAsJsonObject();
    // validate optional field `eans`
    if (element.getAsJsonObject().get("eans") != null
        && !element.getAsJsonObject().get("eans").isJsonNull()) {
      // Skipped when "eans" is missing or explicitly null, so those cases bind to a null field
      // instead of failing.
      MultiValuedAttribute.validateJsonElement(element.getAsJsonObject().get("eans"));
    }
    // validate optional field `isbns`
    if (element.getAsJsonObject().get("isbns") != null
        && !element.getAsJsonObject().get("isbns").isJsonNull()) {
      MultiValuedAttribute.validateJsonElement(element.getAsJsonObject().get("isbns"));
    }
    // validate optional field `upcs`
    if (element.getAsJsonObject().get("upcs") != null
        && !element.getAsJsonObject().get("upcs").isJsonNull()) {
      MultiValuedAttribute.validateJsonElement(element.getAsJsonObject().get("upcs"));
    }
  }

  /**
   * Only claims ExternalIds and its subclasses; for any other type it returns null so Gson keeps
   * searching its factory list.
   */
  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      if (!ExternalIds.class.isAssignableFrom(type.getRawType())) {
        return null;
      }
      final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
      // getDelegateAdapter passes over this factory, giving the adapter Gson would use without it
      // and avoiding infinite recursion back into create.
      final TypeAdapter<ExternalIds> thisAdapter =
          gson.getDelegateAdapter(this, TypeToken.get(ExternalIds.class));

      // Wrapping in nullSafe handles JSON null on both read and write before the inner methods
      // run, so validateJsonElement never sees a null from here.
      return (TypeAdapter<T>)
          new TypeAdapter<ExternalIds>() {
            @Override
            public void write(JsonWriter out, ExternalIds value) throws IOException {
              JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
              elementAdapter.write(out, obj);
            }

            @Override
            public ExternalIds read(JsonReader in) throws IOException {
              JsonElement jsonElement = elementAdapter.read(in);
              // Validation must come before fromJsonTree; the reflective delegate ignores unknown
              // keys, so reversing the order would accept input the schema rejects.
              validateJsonElement(jsonElement);
              return thisAdapter.fromJsonTree(jsonElement);
            }
          }.nullSafe();
    }
  }

  /**
   * Assigns and returns this to allow chaining, e.g. new ExternalIds().eans(e).upcs(u); passing
   * null clears the field.
   */
  public ExternalIds eans(MultiValuedAttribute eans) {

    this.eans = eans;
    return this;
  }

  /**
   * Get eans
   *
   * @return eans
   */
  @Nullable
  public MultiValuedAttribute getEans() {
    return eans;
  }

  /**
   * Get isbns
   *
   * @return isbns
   */
  @Nullable
  public MultiValuedAttribute getIsbns() {
    return isbns;
  }

  /**
   * Get upcs
   *
   * @return upcs
   */
  @Nullable
  public MultiValuedAttribute getUpcs() {
    return upcs;
  }

  public ExternalIds isbns(MultiValuedAttribute isbns) {

    this.isbns = isbns;
    return this;
  }

  /**
   * Plain bean setter with the same effect as eans(...) but no return value.
   */
  public void setEans(MultiValuedAttribute eans) {
    this.eans = eans;
  }

  public void setIsbns(MultiValuedAttribute isbns) {
    this.isbns = isbns;
  }

  public void setUpcs(MultiValuedAttribute upcs) {
    this.upcs = upcs;
  }

  /** Convert the instance into JSON string. */
  public String toJson() {
    return JSON.getGson().toJson(this);
  }

  @Override
  public String toString() {
    // Prints each field on its own line in the order eans, isbns, upcs, indenting nested output
    // through toIndentedString.
    return "class ExternalIds {\n"
        + "    eans: "
        + toIndentedString(eans)
        + "\n"
        + "    isbns: "
        + toIndentedString(isbns)
        + "\n"
        + "    upcs: "
        + toIndentedString(upcs)
        + "\n"
        + "}";
  }

  public ExternalIds upcs(MultiValuedAttribute upcs) {

    this.upcs = upcs;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass equality means an ExternalIds subclass never equals a base instance, keeping equals
    // symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExternalIds externalIds = (ExternalIds) o;
    // Null-safe comparison of all three fields; two instances with every field null are equal.
    return Objects.equals(this.eans, externalIds.eans)
        && Objects.equals(this.isbns, externalIds.isbns)
        && Objects.equals(this.upcs, externalIds.upcs);
  }

  @Override
  public int hashCode() {
    // Built from the same three fields as equals, so equal instances hash alike.
    return Objects.hash(eans, isbns, upcs);
  }

  /**
   * Schema sets consulted by validateJsonElement, populated in the static block during class
   * initialization.
   */
  public static HashSet<String> openapiFields;
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    openapiFields.add("eans");
    openapiFields.add("isbns");
    openapiFields.add("upcs");

    // a set of the required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
  }
}
