/*
 * Holds the body of a get-variations request as a mutable Gson-bound bean. Each of its nine fields
 * maps to a JSON key through its SERIALIZED_NAME constant. Callers fill it through fluent methods
 * that return this for chaining, or through plain setters, and then serialize it with toJson. On
 * the way in, a Gson that has CustomTypeAdapterFactory registered first reads the body as a
 * JsonElement tree and checks it with validateJsonElement against the shared static openapiFields
 * and openapiRequiredFields sets. Only then does it bind the fields through Gson's delegate
 * adapter. A new field therefore needs both an annotated member and an entry in openapiFields.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** the JSON definition of the request body for getVariations request */
public class GetVariationsRequestContent {
    /**
     * JSON key for partnerTag. validateJsonElement repeats these same keys as string literals, so
     * renaming a constant here also needs the matching literals changed there.
     */
    public static final String SERIALIZED_NAME_PARTNER_TAG = "partnerTag";

    @SerializedName(SERIALIZED_NAME_PARTNER_TAG)
    private String partnerTag;

    public static final String SERIALIZED_NAME_ASIN = "asin";

    @SerializedName(SERIALIZED_NAME_ASIN)
    private String asin;

    public static final String SERIALIZED_NAME_CONDITION = "condition";

    @SerializedName(SERIALIZED_NAME_CONDITION)
    private Condition condition;

    public static final String SERIALIZED_NAME_CURRENCY_OF_PREFERENCE = "currencyOfPreference";

    @SerializedName(SERIALIZED_NAME_CURRENCY_OF_PREFERENCE)
    private String currencyOfPreference;

    public static final String SERIALIZED_NAME_LANGUAGES_OF_PREFERENCE = "languagesOfPreference";

    /**
     * Starts as an empty list, so addLanguagesOfPreferenceItem can append on the first call. A
     * fresh instance also carries [] for this key rather than leaving it null.
     */
    @SerializedName(SERIALIZED_NAME_LANGUAGES_OF_PREFERENCE)
    private List<String> languagesOfPreference = new ArrayList<String>();

    public static final String SERIALIZED_NAME_PROPERTIES = "properties";

    /**
     * Starts empty for putPropertiesItem. validateJsonElement applies no shape check to this key,
     * so a wrong JSON type here surfaces only as a Gson binding error.
     */
    @SerializedName(SERIALIZED_NAME_PROPERTIES)
    private Map<String, String> properties = new HashMap<String, String>();

    public static final String SERIALIZED_NAME_RESOURCES = "resources";

    @SerializedName(SERIALIZED_NAME_RESOURCES)
    private List<GetVariationsResource> resources = new ArrayList<GetVariationsResource>();

    public static final String SERIALIZED_NAME_VARIATION_COUNT = "variationCount";

    /**
     * validateJsonElement applies no range or whole-number check to this field or variationPage.
     * Any value Gson can bind to BigDecimal, such as 2.5, is accepted as given.
     */
    @SerializedName(SERIALIZED_NAME_VARIATION_COUNT)
    private BigDecimal variationCount;

    public static final String SERIALIZED_NAME_VARIATION_PAGE = "variationPage";

    @SerializedName(SERIALIZED_NAME_VARIATION_PAGE)
    private BigDecimal variationPage;

    public GetVariationsRequestContent() {
    }

    /**
     * Appends one language and returns this for chaining. The null check rebuilds the list after
     * setLanguagesOfPreference(null) or languagesOfPreference(null). Duplicates and null items are
     * added as given, in call order.
     */
    public GetVariationsRequestContent addLanguagesOfPreferenceItem(String languagesOfPreferenceItem) {
        if (this.languagesOfPreference == null) {
            this.languagesOfPreference = new ArrayList<String>();
        }
        this.languagesOfPreference.add(languagesOfPreferenceItem);
        return this;
    }

    /**
     * Appends one resource and returns this. Like the languages list, it recreates the list if it
     * was set to null, and it keeps duplicates and call order.
     */
    public GetVariationsRequestContent addResourcesItem(GetVariationsResource resourcesItem) {
        if (this.resources == null) {
            this.resources = new ArrayList<GetVariationsResource>();
        }
        this.resources.add(resourcesItem);
        return this;
    }

    /**
     * Get asin
     *
     * @return asin
     */
    @javax.annotation.Nonnull
    public String getAsin() {
        // Returns the field as stored. It stays null until asin or setAsin assigns it; the
        // annotation does not change that.
        return asin;
    }

    /**
     * Get condition (optional).
     *
     * @return condition
     */
    @javax.annotation.Nullable
    public Condition getCondition() {
        return condition;
    }

    /**
     * Get currencyOfPreference (optional).
     *
     * @return currencyOfPreference
     */
    @javax.annotation.Nullable
    public String getCurrencyOfPreference() {
        return currencyOfPreference;
    }

    /**
     * Get languagesOfPreference (optional).
     *
     * @return languagesOfPreference
     */
    @javax.annotation.Nullable
    public List<String> getLanguagesOfPreference() {
        // Returns the stored list itself, so a caller that changes the returned list changes this
        // request.
        return languagesOfPreference;
    }

    /**
     * Get partnerTag
     *
     * @return partnerTag
     */
    @javax.annotation.Nonnull
    public String getPartnerTag() {
        return partnerTag;
    }

    /**
     * Get properties (optional).
     *
     * @return properties
     */
    @javax.annotation.Nullable
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Get resources (optional).
     *
     * @return resources
     */
    @javax.annotation.Nullable
    public List<GetVariationsResource> getResources() {
        return resources;
    }

    /**
     * Get variationCount (optional).
     *
     * @return variationCount
     */
    @javax.annotation.Nullable
    public BigDecimal getVariationCount() {
        return variationCount;
    }

    /**
     * Get variationPage (optional).
     *
     * @return variationPage
     */
    @javax.annotation.Nullable
    public BigDecimal getVariationPage() {
        return variationPage;
    }

    /**
     * Every top-level key validateJsonElement accepts. Any other key fails parsing; for example,
     * input containing "foo": 1 throws IllegalArgumentException. The set is public, static and
     * mutable, so a change to it affects every later validation.
     */
    public static HashSet<String> openapiFields;

    static {
        openapiFields = new HashSet<String>();
        openapiFields.add("partnerTag");
        openapiFields.add("asin");
        openapiFields.add("condition");
        openapiFields.add("currencyOfPreference");
        openapiFields.add("languagesOfPreference");
        openapiFields.add("properties");
        openapiFields.add("resources");
        openapiFields.add("variationCount");
        openapiFields.add("variationPage");
    }

    /**
     * Keys whose absence makes validateJsonElement throw. An explicit JSON null passes the
     * presence test but then fails the primitive test.
     */
    public static HashSet<String> openapiRequiredFields;

    static {
        openapiRequiredFields = new HashSet<String>();
        openapiRequiredFields.add("partnerTag");
        openapiRequiredFields.add("asin");
    }

    /**
     * Makes parsing of this class validate before binding. Gson asks each factory in turn, and
     * this one returns null for unrelated types so Gson moves on to the next factory.
     */
    public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {

            if (!GetVariationsRequestContent.class.isAssignableFrom(type.getRawType())) {
                return null;
            }

            final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
            // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise
            // use, so the reflective field binding still runs without recursing back into create.
            final TypeAdapter<GetVariationsRequestContent> thisAdapter = gson.getDelegateAdapter(this, TypeToken.get(GetVariationsRequestContent.class));

            // nullSafe wraps the adapter so that a JSON null reads as a null object and a null
            // value writes as JSON null. As a result, read never passes a JSON null to
            // validateJsonElement.
            return (TypeAdapter<T>) new TypeAdapter<GetVariationsRequestContent>(){
            @Override
            public void write(JsonWriter out, GetVariationsRequestContent value) throws IOException {
                // Writing goes through a JsonObject tree with no validation. An instance without
                // partnerTag or asin therefore still serializes.
                JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
                jsonElementAdapter.write(out, obj);
            }

            @Override
            public GetVariationsRequestContent read(JsonReader in) throws IOException {
                // The whole value is read into a tree first because validation needs to look up
                // keys before binding. An invalid body throws before any object is built.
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
        // Because the static block adds partnerTag and asin to openapiRequiredFields, a null
        // element throws here with both names in the message.
        if (jsonElement == null) {
            if (!GetVariationsRequestContent.openapiRequiredFields.isEmpty()) { // has required fields but JSON element is null
                throw new IllegalArgumentException(String.format("The required field(s) %s in GetVariationsRequestContent is not found in the empty JSON string", GetVariationsRequestContent.openapiRequiredFields.toString()));
            }
        }

        // getAsJsonObject throws IllegalStateException when the element is not an object, for
        // example a bare array or string.
        Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();
        // check to see if the JSON string contains additional fields
        for (Map.Entry<String, JsonElement> entry : entries) {
            // Strict key check. Any key outside openapiFields rejects the whole body, and the
            // message includes the full JSON.
            if (!GetVariationsRequestContent.openapiFields.contains(entry.getKey())) {
                throw new IllegalArgumentException(String.format("The field `%s` in the JSON string is not defined in the `GetVariationsRequestContent` properties. JSON: %s", entry.getKey(), jsonElement.toString()));
            }
        }

        // check to make sure all required properties/fields are present in the JSON string
        for (String requiredField : GetVariationsRequestContent.openapiRequiredFields) {
            // get returns null only when the key is absent. A key present with JSON null passes
            // here and then fails the primitive test below, because JsonNull is not a primitive.
            if (jsonElement.getAsJsonObject().get(requiredField) == null) {
                throw new IllegalArgumentException(String.format("The required field `%s` is not found in the JSON string: %s", requiredField, jsonElement.toString()));
            }
        }
        JsonObject jsonObj = jsonElement.getAsJsonObject();
        // Numbers and booleans are primitives too, so "partnerTag": 5 passes this test and is left
        // to Gson's string binding.
        if (!jsonObj.get("partnerTag").isJsonPrimitive()) {
            throw new IllegalArgumentException(String.format("Expected the field `partnerTag` to be a primitive type in the JSON string but got `%s`", jsonObj.get("partnerTag").toString()));
        }
        if (!jsonObj.get("asin").isJsonPrimitive()) {
            throw new IllegalArgumentException(String.format("Expected the field `asin` to be a primitive type in the JSON string but got `%s`", jsonObj.get("asin").toString()));
        }
        // validate optional field `condition`
        if (jsonObj.get("condition") != null && !jsonObj.get("condition").isJsonNull()) {
            // Only a present, non-null condition is passed on to Condition.validateJsonElement. An
            // absent key or JSON null skips the check, and the field stays null.
            Condition.validateJsonElement(jsonObj.get("condition"));
        }
        // Optional scalar check. Absent or JSON null is allowed, while an object or array such as
        // ["USD"] throws.
        if ((jsonObj.get("currencyOfPreference") != null && !jsonObj.get("currencyOfPreference").isJsonNull()) && !jsonObj.get("currencyOfPreference").isJsonPrimitive()) {
            throw new IllegalArgumentException(String.format("Expected the field `currencyOfPreference` to be a primitive type in the JSON string but got `%s`", jsonObj.get("currencyOfPreference").toString()));
        }
        // Only the array shape is checked, not the items. An unknown resource string in the list
        // below fails later, when GetVariationsResource.Adapter binds it through fromValue.
        if ((jsonObj.get("languagesOfPreference") != null && !jsonObj.get("languagesOfPreference").isJsonNull()) && !jsonObj.get("languagesOfPreference").isJsonArray()) {
            throw new IllegalArgumentException(String.format("Expected the field `languagesOfPreference` to be an array in the JSON string but got `%s`", jsonObj.get("languagesOfPreference").toString()));
        }
        if ((jsonObj.get("resources") != null && !jsonObj.get("resources").isJsonNull()) && !jsonObj.get("resources").isJsonArray()) {
            throw new IllegalArgumentException(String.format("Expected the field `resources` to be an array in the JSON string but got `%s`", jsonObj.get("resources").toString()));
        }
    }

    /**
     * Parses through the Gson that JSON.getGson returns. Validation runs only if that Gson has
     * CustomTypeAdapterFactory registered; otherwise fields are bound directly.
     */
    public static GetVariationsRequestContent fromJson(String jsonString) {
        return JSON.getGson().fromJson(jsonString, GetVariationsRequestContent.class);
    }

    public GetVariationsRequestContent asin(String asin) {
        this.asin = asin;
        return this;
    }

    public GetVariationsRequestContent condition(Condition condition) {
        this.condition = condition;
        return this;
    }

    public GetVariationsRequestContent currencyOfPreference(String currencyOfPreference) {
        this.currencyOfPreference = currencyOfPreference;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetVariationsRequestContent getVariationsRequestContent = (GetVariationsRequestContent) o;
        // Compares all nine fields with Objects.equals. Lists compare in order, so resources [A,
        // B] and [B, A] are unequal, and a null list is unequal to an empty one.
        return Objects.equals(this.partnerTag, getVariationsRequestContent.partnerTag) && Objects.equals(this.asin, getVariationsRequestContent.asin) && Objects.equals(this.condition, getVariationsRequestContent.condition) && Objects.equals(this.currencyOfPreference, getVariationsRequestContent.currencyOfPreference) && Objects.equals(this.languagesOfPreference, getVariationsRequestContent.languagesOfPreference) && Objects.equals(this.properties, getVariationsRequestContent.properties) && Objects.equals(this.resources, getVariationsRequestContent.resources) && Objects.equals(this.variationCount, getVariationsRequestContent.variationCount) && Objects.equals(this.variationPage, getVariationsRequestContent.variationPage);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, which keeps equal requests in the same
        // hash bucket.
        return Objects.hash(partnerTag, asin, condition, currencyOfPreference, languagesOfPreference, properties, resources, variationCount, variationPage);
    }

    /**
     * Stores the caller's list itself, not a copy. With an immutable list such as List.of(...), a
     * later addLanguagesOfPreferenceItem throws UnsupportedOperationException.
     */
    public GetVariationsRequestContent languagesOfPreference(List<String> languagesOfPreference) {
        this.languagesOfPreference = languagesOfPreference;
        return this;
    }

    public GetVariationsRequestContent partnerTag(String partnerTag) {
        this.partnerTag = partnerTag;
        return this;
    }

    public GetVariationsRequestContent properties(Map<String, String> properties) {
        this.properties = properties;
        return this;
    }

    /**
     * Adds one entry and returns this. A repeated key replaces the earlier value, as HashMap.put
     * does.
     */
    public GetVariationsRequestContent putPropertiesItem(String key, String propertiesItem) {
        if (this.properties == null) {
            this.properties = new HashMap<String, String>();
        }
        this.properties.put(key, propertiesItem);
        return this;
    }

    /**
     * Stores the given list reference, so the caller and this request share later additions.
     */
    public GetVariationsRequestContent resources(List<GetVariationsResource> resources) {
        this.resources = resources;
        return this;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setCurrencyOfPreference(String currencyOfPreference) {
        this.currencyOfPreference = currencyOfPreference;
    }

    public void setLanguagesOfPreference(List<String> languagesOfPreference) {
        this.languagesOfPreference = languagesOfPreference;
    }

    public void setPartnerTag(String partnerTag) {
        this.partnerTag = partnerTag;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setResources(List<GetVariationsResource> resources) {
        this.resources = resources;
    }

    public void setVariationCount(BigDecimal variationCount) {
        this.variationCount = variationCount;
    }

    public void setVariationPage(BigDecimal variationPage) {
        this.variationPage = variationPage;
    }

    /**
     * Serializes through the shared Gson. No validation runs on the write path.
     */
    public String toJson() {
        return JSON.getGson().toJson(this);
    }

    @Override
    public String toString() {
        // Builds a multi-line debug view with one field per line, indented four spaces. Nested
        // models are indented further by toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class GetVariationsRequestContent {\n");
        sb.append("    partnerTag: ").append(toIndentedString(partnerTag)).append("\n");
        sb.append("    asin: ").append(toIndentedString(asin)).append("\n");
        sb.append("    condition: ").append(toIndentedString(condition)).append("\n");
        sb.append("    currencyOfPreference: ").append(toIndentedString(currencyOfPreference)).append("\n");
        sb.append("    languagesOfPreference: ").append(toIndentedString(languagesOfPreference)).append("\n");
        sb.append("    properties: ").append(toIndentedString(properties)).append("\n");
        sb.append("    resources: ").append(toIndentedString(resources)).append("\n");
        sb.append("    variationCount: ").append(toIndentedString(variationCount)).append("\n");
        sb.append("    variationPage: ").append(toIndentedString(variationPage)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public GetVariationsRequestContent variationCount(BigDecimal variationCount) {
        this.variationCount = variationCount;
        return this;
    }

    public GetVariationsRequestContent variationPage(BigDecimal variationPage) {
        this.variationPage = variationPage;
        return this;
    }

    /**
     * Indents nested multi-line output by adding four spaces after each newline, so "a\nb" becomes
     * "a\n    b". Null prints as the word null.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
