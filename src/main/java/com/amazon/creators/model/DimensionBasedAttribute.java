/*
 * Holds four optional measurements, each a UnitBasedAttribute, and converts them to and from JSON
 * through the shared Gson instance from JSON.getGson(). When CustomTypeAdapterFactory is
 * registered with that Gson, reading first parses input into a JsonElement tree and runs
 * validateJsonElement on it, and only then binds the tree to fields, so an unknown key aborts the
 * read. Writing skips validation and serializes the fields through the delegate adapter. The
 * static openapiFields and openapiRequiredFields sets are the schema the validator checks against,
 * and they are filled once when the class is initialized.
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

/** A structure representing dimension based attribute i.e. Height, Length, Weight, Width. */
public class DimensionBasedAttribute {

  public static final String SERIALIZED_NAME_HEIGHT = "height";

  @SerializedName(SERIALIZED_NAME_HEIGHT)
  private UnitBasedAttribute height;

  public static final String SERIALIZED_NAME_LENGTH = "length";

  @SerializedName(SERIALIZED_NAME_LENGTH)
  private UnitBasedAttribute length;

  public static final String SERIALIZED_NAME_WEIGHT = "weight";

  @SerializedName(SERIALIZED_NAME_WEIGHT)
  private UnitBasedAttribute weight;

  public static final String SERIALIZED_NAME_WIDTH = "width";

  @SerializedName(SERIALIZED_NAME_WIDTH)
  private UnitBasedAttribute width;

  public DimensionBasedAttribute() {}

  /**
   * A JSON null literal gives back null rather than an instance; validation runs only if the
   * shared Gson has CustomTypeAdapterFactory registered.
   */
  public static DimensionBasedAttribute fromJson(String jsonString) {
    return JSON.getGson().fromJson(jsonString, DimensionBasedAttribute.class);
  }

  /**
   * Indents every line after the first of a nested toString by four spaces, e.g. "class U {\n
   * v: 1\n}" becomes "class U {\n        v: 1\n    }" so it sits under its field name; a null
   * field prints as "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Checks a parsed tree before any field is bound: every key must be known, then each present
   * nested value is passed to UnitBasedAttribute.validateJsonElement. Throws
   * IllegalArgumentException at the first problem, otherwise returns without changing anything.
   */
  public static void validateJsonElement(JsonElement jsonElement) {
    if (jsonElement == null) {
      // openapiRequiredFields is empty for this class, so this branch never throws.
      if (!DimensionBasedAttribute.openapiRequiredFields.isEmpty()) { // has required fields
        throw new IllegalArgumentException(
            String.format(
                "The required field(s) %s in DimensionBasedAttribute is not found in the empty JSON string",
                DimensionBasedAttribute.openapiRequiredFields.toString()));
      }
    }

    // getAsJsonObject throws IllegalStateException when the element is an array or primitive, e.g.
    // the input [1,2].
    Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();
    // check to see if the JSON string contains additional fields
    for (Map.Entry<String, JsonElement> entry : entries) {
      // Strict key check: {"height":{},"depth":1} fails on "depth". Gson's JsonObject keeps keys
      // in document order, so the first unknown key in the input is the one reported.
      if (!DimensionBasedAttribute.openapiFields.contains(entry.getKey())) {
        throw new IllegalArgumentException(
            String.format(
                "The field `%s` in the JSON string is not defined in the `DimensionBasedAttribute` properties. JSON: %s",
                entry.getKey(), jsonElement.toString()));
      }
    }
    JsonElement element = jsonElement.getAsJsonObject();
    // validate optional field `height`
    if (element.getAsJsonObject().get("height") != null
        && !element.getAsJsonObject().get("height").isJsonNull()) {
      // Checked only when the key is present and not JSON null; an absent key and "height": null
      // both leave the field null after binding.
      UnitBasedAttribute.validateJsonElement(element.getAsJsonObject().get("height"));
    }
    // validate optional field `length`
    if (element.getAsJsonObject().get("length") != null
        && !element.getAsJsonObject().get("length").isJsonNull()) {
      UnitBasedAttribute.validateJsonElement(element.getAsJsonObject().get("length"));
    }
    // validate optional field `weight`
    if (element.getAsJsonObject().get("weight") != null
        && !element.getAsJsonObject().get("weight").isJsonNull()) {
      UnitBasedAttribute.validateJsonElement(element.getAsJsonObject().get("weight"));
    }
    // validate optional field `width`
    if (element.getAsJsonObject().get("width") != null
        && !element.getAsJsonObject().get("width").isJsonNull()) {
      UnitBasedAttribute.validateJsonElement(element.getAsJsonObject().get("width"));
    }
  }

  /**
   * Returns null for types not assignable to DimensionBasedAttribute so Gson falls through to its
   * other factories; for this class and its subclasses it builds an adapter around the plain
   * DimensionBasedAttribute delegate.
   */
  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      if (!DimensionBasedAttribute.class.isAssignableFrom(type.getRawType())) {
        return null;
      }
      final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
      // getDelegateAdapter skips this factory during lookup, so thisAdapter is the adapter Gson
      // would otherwise use; asking gson.getAdapter for the class here would return this factory's
      // own adapter and recurse.
      final TypeAdapter<DimensionBasedAttribute> thisAdapter =
          gson.getDelegateAdapter(this, TypeToken.get(DimensionBasedAttribute.class));

      // nullSafe makes a JSON null read as null and a null value write as null without reaching
      // read, write or validateJsonElement.
      return (TypeAdapter<T>)
          new TypeAdapter<DimensionBasedAttribute>() {
            @Override
            public void write(JsonWriter out, DimensionBasedAttribute value) throws IOException {
              // Output is not validated; the delegate turns the object into a tree and the tree is
              // written as is.
              JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
              elementAdapter.write(out, obj);
            }

            @Override
            public DimensionBasedAttribute read(JsonReader in) throws IOException {
              // The whole value is read into a tree first because validation must happen before
              // fromJsonTree; the delegate alone would silently drop unknown keys.
              JsonElement jsonElement = elementAdapter.read(in);
              validateJsonElement(jsonElement);
              return thisAdapter.fromJsonTree(jsonElement);
            }
          }.nullSafe();
    }
  }

  /**
   * Get height
   *
   * @return height
   */
  @Nullable
  public UnitBasedAttribute getHeight() {
    return height;
  }

  /**
   * Get length
   *
   * @return length
   */
  @Nullable
  public UnitBasedAttribute getLength() {
    return length;
  }

  /**
   * Get weight
   *
   * @return weight
   */
  @Nullable
  public UnitBasedAttribute getWeight() {
    return weight;
  }

  /**
   * Get width
   *
   * @return width
   */
  @Nullable
  public UnitBasedAttribute getWidth() {
    return width;
  }

  /**
   * Fluent setter: assigns and returns this so calls chain, e.g. new
   * DimensionBasedAttribute().height(h).length(l); null clears the field.
   */
  public DimensionBasedAttribute height(UnitBasedAttribute height) {

    this.height = height;
    return this;
  }

  public DimensionBasedAttribute length(UnitBasedAttribute length) {

    this.length = length;
    return this;
  }

  /**
   * Same assignment as height(...) but returns nothing, for code that expects bean-style setters.
   */
  public void setHeight(UnitBasedAttribute height) {
    this.height = height;
  }

  public void setLength(UnitBasedAttribute length) {
    this.length = length;
  }

  public void setWeight(UnitBasedAttribute weight) {
    this.weight = weight;
  }

  public void setWidth(UnitBasedAttribute width) {
    this.width = width;
  }

  /** Convert the instance into JSON string. */
  public String toJson() {
    return JSON.getGson().toJson(this);
  }

  @Override
  public String toString() {
    // One field per line; nested values go through toIndentedString so their own lines stay
    // indented beneath the field.
    return "class DimensionBasedAttribute {\n"
        + "    height: "
        + toIndentedString(height)
        + "\n"
        + "    length: "
        + toIndentedString(length)
        + "\n"
        + "    weight: "
        + toIndentedString(weight)
        + "\n"
        + "    width: "
        + toIndentedString(width)
        + "\n"
        + "}";
  }

  public DimensionBasedAttribute weight(UnitBasedAttribute weight) {

    this.weight = weight;
    return this;
  }

  public DimensionBasedAttribute width(UnitBasedAttribute width) {

    this.width = width;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares getClass rather than using instanceof, so a subclass instance never equals a plain
    // DimensionBasedAttribute even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DimensionBasedAttribute dimensionBasedAttribute = (DimensionBasedAttribute) o;
    // Objects.equals treats two nulls as equal, so two freshly constructed instances compare
    // equal.
    return Objects.equals(this.height, dimensionBasedAttribute.height)
        && Objects.equals(this.length, dimensionBasedAttribute.length)
        && Objects.equals(this.weight, dimensionBasedAttribute.weight)
        && Objects.equals(this.width, dimensionBasedAttribute.width);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects always get equal hash codes.
    return Objects.hash(height, length, weight, width);
  }

  /**
   * Schema key sets read by validateJsonElement; the static block below fills them during class
   * initialization, before any static method can run.
   */
  public static HashSet<String> openapiFields;
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    openapiFields.add("height");
    openapiFields.add("length");
    openapiFields.add("weight");
    openapiFields.add("width");

    // a set of the required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
  }
}
