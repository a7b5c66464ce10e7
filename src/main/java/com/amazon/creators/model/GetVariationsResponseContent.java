/*
 * Holds the body of a get-variations response: an optional variationsResult and an optional list
 * of ErrorData. When a Gson has CustomTypeAdapterFactory registered, fromJson reads a JsonElement
 * tree and checks it with validateJsonElement before binding fields through Gson's delegate
 * adapter. Validation recurses into VariationsResult and into each ErrorData entry. Because no key
 * is required, an empty object {} parses to an instance with a null variationsResult and an empty
 * errors list.
 */
package com.amazon.creators.model;

import com.amazon.creators.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GetVariationsResponseContent {
    public static final String SERIALIZED_NAME_VARIATIONS_RESULT = "variationsResult";

    @SerializedName(SERIALIZED_NAME_VARIATIONS_RESULT)
    private VariationsResult variationsResult;

    public static final String SERIALIZED_NAME_ERRORS = "errors";

    /**
     * Starts as an empty list, so addErrorsItem works on a fresh instance. Gson's binding replaces
     * it only when the key is present.
     */
    @SerializedName(SERIALIZED_NAME_ERRORS)
    private List<ErrorData> errors = new ArrayList<ErrorData>();

    public GetVariationsResponseContent() {
    }

    /**
     * Appends one error and returns this. It rebuilds the list if setErrors(null) or errors(null)
     * cleared it.
     */
    public GetVariationsResponseContent addErrorsItem(ErrorData errorsItem) {
        if (this.errors == null) {
            this.errors = new ArrayList<ErrorData>();
        }
        this.errors.add(errorsItem);
        return this;
    }

    @javax.annotation.Nullable
    public List<ErrorData> getErrors() {
        // Returns the stored list itself, so changes made through it alter this response.
        return errors;
    }

    /**
     * Get variationsResult
     *
     * @return variationsResult
     */
    @javax.annotation.Nullable
    public VariationsResult getVariationsResult() {
        return variationsResult;
    }

    /**
     * The only top-level keys accepted. A response with any other key is rejected during parsing,
     * even though both listed keys are optional.
     */
    public static HashSet<String> openapiFields;

    static {
        openapiFields = new HashSet<String>();
        openapiFields.add("variationsResult");
        openapiFields.add("errors");
    }

    /**
     * Left empty on purpose by the static block below, so neither variationsResult nor errors has
     * to appear.
     */
    public static HashSet<String> openapiRequiredFields;

    static {
        openapiRequiredFields = new HashSet<String>();
    }

    public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {

            // Returns null for unrelated types so Gson tries its other factories. For this class
            // it wraps the delegate adapter with validate-then-bind reading.
            if (!GetVariationsResponseContent.class.isAssignableFrom(type.getRawType())) {
                return null;
            }

            final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
            final TypeAdapter<GetVariationsResponseContent> thisAdapter = gson.getDelegateAdapter(this, TypeToken.get(GetVariationsResponseContent.class));

            return (TypeAdapter<T>) new TypeAdapter<GetVariationsResponseContent>(){
            @Override
            public void write(JsonWriter out, GetVariationsResponseContent value) throws IOException {
                // Writes through a JsonObject tree without validation.
                JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
                jsonElementAdapter.write(out, obj);
            }

            @Override
            public GetVariationsResponseContent read(JsonReader in) throws IOException {
                // Reads the full tree before validating, so a rejected body throws before any
                // instance exists.
                JsonElement jsonElement = jsonElementAdapter.read(in);
                validateJsonElement(jsonElement);
                return thisAdapter.fromJsonTree(jsonElement);
            }

            }.nullSafe();
        }
    }

    /**
     * Validates the JSON Element and throws an exception if issues found
     *
     * @param jsonElement JSON Element
     * @throws IllegalArgumentException
     */
    public static void validateJsonElement(JsonElement jsonElement) {
        // openapiRequiredFields is empty, so this test does not throw.
        if (jsonElement == null) {
            if (!GetVariationsResponseContent.openapiRequiredFields.isEmpty()) { // has required fields but JSON element is null
                throw new IllegalArgumentException(String.format("The required field(s) %s in GetVariationsResponseContent is not found in the empty JSON string", GetVariationsResponseContent.openapiRequiredFields.toString()));
            }
        }

        // Strict key check against openapiFields. The message carries the offending key and the
        // full JSON.
        Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();
        // check to see if the JSON string contains additional fields
        for (Map.Entry<String, JsonElement> entry : entries) {
            if (!GetVariationsResponseContent.openapiFields.contains(entry.getKey())) {
                throw new IllegalArgumentException(String.format("The field `%s` in the JSON string is not defined in the `GetVariationsResponseContent` properties. JSON: %s", entry.getKey(), jsonElement.toString()));
            }
        }
        JsonObject jsonObj = jsonElement.getAsJsonObject();
        // validate optional field `variationsResult`
        if (jsonObj.get("variationsResult") != null && !jsonObj.get("variationsResult").isJsonNull()) {
            // A present, non-null variationsResult is handed to
            // VariationsResult.validateJsonElement, which applies that type's own rules.
            VariationsResult.validateJsonElement(jsonObj.get("variationsResult"));
        }
        // The presence and non-null test lets an absent key or an explicit "errors": null through
        // without further checks.
        if ((jsonObj.get("errors") != null && !jsonObj.get("errors").isJsonNull())) {
            JsonArray jsonArrayerrors = jsonObj.getAsJsonArray("errors");
            if (jsonArrayerrors != null) {
                // ensure the json data is an array
                if (!jsonObj.get("errors").isJsonArray()) {
                    throw new IllegalArgumentException(String.format("Expected the field `errors` to be an array in the JSON string but got `%s`", jsonObj.get("errors").toString()));
                }
                // validate the optional field `errors` (array)
                for (int i = 0; i < jsonArrayerrors.size(); i++) {
                    // Each entry is validated in index order by ErrorData.validateJsonElement, so
                    // one bad entry rejects the whole response.
                    ErrorData.validateJsonElement(jsonArrayerrors.get(i));
                }
            }
        }
    }

    /**
     * Parses through the Gson from JSON.getGson. Validation applies only if that Gson has
     * CustomTypeAdapterFactory registered.
     */
    public static GetVariationsResponseContent fromJson(String jsonString) {
        return JSON.getGson().fromJson(jsonString, GetVariationsResponseContent.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetVariationsResponseContent getVariationsResponseContent = (GetVariationsResponseContent) o;
        // Compares both fields with Objects.equals. The errors lists compare in order, and a null
        // list is unequal to an empty one.
        return Objects.equals(this.variationsResult, getVariationsResponseContent.variationsResult) && Objects.equals(this.errors, getVariationsResponseContent.errors);
    }

    /**
     * Stores the given list reference; later addErrorsItem calls append to that same list.
     */
    public GetVariationsResponseContent errors(List<ErrorData> errors) {
        this.errors = errors;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals uses.
        return Objects.hash(variationsResult, errors);
    }

    public void setErrors(List<ErrorData> errors) {
        this.errors = errors;
    }

    public void setVariationsResult(VariationsResult variationsResult) {
        this.variationsResult = variationsResult;
    }

    public String toJson() {
        // Serializes through the shared Gson, with no validation on the write path.
        return JSON.getGson().toJson(this);
    }

    @Override
    public String toString() {
        // Builds a multi-line debug view with nested output indented by toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class GetVariationsResponseContent {\n");
        sb.append("    variationsResult: ").append(toIndentedString(variationsResult)).append("\n");
        sb.append("    errors: ").append(toIndentedString(errors)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public GetVariationsResponseContent variationsResult(VariationsResult variationsResult) {
        this.variationsResult = variationsResult;
        return this;
    }

    /**
     * Adds four spaces after each newline of nested output and prints null as the word null.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
