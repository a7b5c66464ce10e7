/*
 * Holds the body of a search-items request as a mutable bean that a shared Gson instance turns
 * into JSON and back. Callers fill it through chained fluent setters, plain setters, or the
 * add/put helpers that append to its list and map fields. When the nested CustomTypeAdapterFactory
 * is registered with Gson, every read first parses the input into a JsonElement tree, checks it
 * with validateJsonElement, and only then lets Gson's reflective delegate map it onto the fields.
 * Writes go the other way without checks: fields become a tree, and the tree is written out. The
 * static openapiFields set is shared by all instances and decides which JSON keys a read accepts.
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

/** SearchItemsRequestContent */
public class SearchItemsRequestContent {
  public static final String SERIALIZED_NAME_ACTOR = "actor";

  @SerializedName(SERIALIZED_NAME_ACTOR)
  private String actor;

  public static final String SERIALIZED_NAME_ARTIST = "artist";

  @SerializedName(SERIALIZED_NAME_ARTIST)
  private String artist;

  public static final String SERIALIZED_NAME_AUTHOR = "author";

  @SerializedName(SERIALIZED_NAME_AUTHOR)
  private String author;

  public static final String SERIALIZED_NAME_AVAILABILITY = "availability";

  /**
   * Nested model field. Its JSON shape is checked by Availability.validateJsonElement, not by the
   * primitive checks used for the string fields.
   */
  @SerializedName(SERIALIZED_NAME_AVAILABILITY)
  private Availability availability;

  public static final String SERIALIZED_NAME_BRAND = "brand";

  @SerializedName(SERIALIZED_NAME_BRAND)
  private String brand;

  public static final String SERIALIZED_NAME_BROWSE_NODE_ID = "browseNodeId";

  @SerializedName(SERIALIZED_NAME_BROWSE_NODE_ID)
  private String browseNodeId;

  public static final String SERIALIZED_NAME_CONDITION = "condition";

  @SerializedName(SERIALIZED_NAME_CONDITION)
  private Condition condition;

  public static final String SERIALIZED_NAME_CURRENCY_OF_PREFERENCE = "currencyOfPreference";

  @SerializedName(SERIALIZED_NAME_CURRENCY_OF_PREFERENCE)
  private String currencyOfPreference;

  public static final String SERIALIZED_NAME_DELIVERY_FLAGS = "deliveryFlags";

  /**
   * Starts as an empty list rather than null, so a new instance can be appended to at once.
   */
  @SerializedName(SERIALIZED_NAME_DELIVERY_FLAGS)
  private List<DeliveryFlag> deliveryFlags = new ArrayList<>();

  public static final String SERIALIZED_NAME_ITEM_COUNT = "itemCount";

  /**
   * Kept as a BigDecimal with no range or scale check anywhere in this class, so any value given
   * to the setter is stored as is.
   */
  @SerializedName(SERIALIZED_NAME_ITEM_COUNT)
  private BigDecimal itemCount;

  public static final String SERIALIZED_NAME_ITEM_PAGE = "itemPage";

  @SerializedName(SERIALIZED_NAME_ITEM_PAGE)
  private BigDecimal itemPage;

  public static final String SERIALIZED_NAME_KEYWORDS = "keywords";

  @SerializedName(SERIALIZED_NAME_KEYWORDS)
  private String keywords;

  public static final String SERIALIZED_NAME_LANGUAGES_OF_PREFERENCE = "languagesOfPreference";

  @SerializedName(SERIALIZED_NAME_LANGUAGES_OF_PREFERENCE)
  private List<String> languagesOfPreference = new ArrayList<>();

  public static final String SERIALIZED_NAME_MAX_PRICE = "maxPrice";

  @SerializedName(SERIALIZED_NAME_MAX_PRICE)
  private BigDecimal maxPrice;

  public static final String SERIALIZED_NAME_MIN_PRICE = "minPrice";

  @SerializedName(SERIALIZED_NAME_MIN_PRICE)
  private BigDecimal minPrice;

  public static final String SERIALIZED_NAME_MIN_REVIEWS_RATING = "minReviewsRating";

  @SerializedName(SERIALIZED_NAME_MIN_REVIEWS_RATING)
  private BigDecimal minReviewsRating;

  public static final String SERIALIZED_NAME_MIN_SAVING_PERCENT = "minSavingPercent";

  @SerializedName(SERIALIZED_NAME_MIN_SAVING_PERCENT)
  private BigDecimal minSavingPercent;

  public static final String SERIALIZED_NAME_PARTNER_TAG = "partnerTag";

  @SerializedName(SERIALIZED_NAME_PARTNER_TAG)
  private String partnerTag;

  public static final String SERIALIZED_NAME_PROPERTIES = "properties";

  /**
   * A HashMap, so iteration and output order of the entries is not tied to insertion order.
   */
  @SerializedName(SERIALIZED_NAME_PROPERTIES)
  private Map<String, String> properties = new HashMap<>();

  public static final String SERIALIZED_NAME_RESOURCES = "resources";

  @SerializedName(SERIALIZED_NAME_RESOURCES)
  private List<SearchItemsResource> resources = new ArrayList<>();

  public static final String SERIALIZED_NAME_SEARCH_INDEX = "searchIndex";

  @SerializedName(SERIALIZED_NAME_SEARCH_INDEX)
  private String searchIndex;

  public static final String SERIALIZED_NAME_SORT_BY = "sortBy";

  @SerializedName(SERIALIZED_NAME_SORT_BY)
  private SortBy sortBy;

  public static final String SERIALIZED_NAME_TITLE = "title";

  @SerializedName(SERIALIZED_NAME_TITLE)
  private String title;

  /**
   * Exact, case-sensitive set of JSON keys this model accepts; validateJsonElement rejects any
   * other key. It is public, static and mutable, so a change made anywhere affects every later
   * validation.
   */
  public static HashSet<String> openapiFields;
  /**
   * Filled with nothing in the static block below, so no key is required and a JSON object with
   * none of the fields still passes the key checks.
   */
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    // These literals must stay equal to the SERIALIZED_NAME constants. If, for example, "brand"
    // were left out here, a JSON input holding "brand" would be rejected even though the class has
    // that field.
    openapiFields.add("actor");
    openapiFields.add("artist");
    openapiFields.add("author");
    openapiFields.add("availability");
    openapiFields.add("brand");
    openapiFields.add("browseNodeId");
    openapiFields.add("condition");
    openapiFields.add("currencyOfPreference");
    openapiFields.add("deliveryFlags");
    openapiFields.add("itemCount");
    openapiFields.add("itemPage");
    openapiFields.add("keywords");
    openapiFields.add("languagesOfPreference");
    openapiFields.add("maxPrice");
    openapiFields.add("minPrice");
    openapiFields.add("minReviewsRating");
    openapiFields.add("minSavingPercent");
    openapiFields.add("partnerTag");
    openapiFields.add("properties");
    openapiFields.add("resources");
    openapiFields.add("searchIndex");
    openapiFields.add("sortBy");
    openapiFields.add("title");

    // a set of required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
  }

  /**
   * Create an instance of SearchItemsRequestContent given an JSON string
   *
   * @param jsonString JSON string
   * @return An instance of SearchItemsRequestContent
   */
  public static SearchItemsRequestContent fromJson(String jsonString) {
    // Uses the shared Gson from JSON.getGson(), so whether validateJsonElement runs depends on
    // that instance having CustomTypeAdapterFactory registered.
    return JSON.getGson().fromJson(jsonString, SearchItemsRequestContent.class);
  }

  /**
   * Indents the continuation lines of a nested value's multi-line toString by four spaces so it
   * nests under its label. For example, "a\nb" becomes "a\n    b". A null value prints as the text
   * null.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Validates the JSON Element and throws an exception if issues found
   *
   * @param jsonElement JSON Element
   * @throws IllegalArgumentException if the JSON Element is invalid with respect to SearchItemsRequestContent
   */
  public static void validateJsonElement(JsonElement jsonElement) {
    if (jsonElement == null) {
      if (!SearchItemsRequestContent.openapiRequiredFields.isEmpty()) {
        // has required fields but JSON element is null
        throw new IllegalArgumentException(
            String.format(
                "The required field(s) %s in SearchItemsRequestContent is not found"
                    + " in the empty JSON string",
                SearchItemsRequestContent.openapiRequiredFields.toString()));
      }
    }

    // Checks every key before any type check, so the first unknown key stops the read. For
    // example, {"keyword":"x"} fails here because only "keywords" is in openapiFields. Gson's
    // getAsJsonObject throws IllegalStateException when the element is an array or a primitive
    // rather than an object.
    for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
      if (!SearchItemsRequestContent.openapiFields.contains(entry.getKey())) {
        throw new IllegalArgumentException(
            String.format(
                "The field `%s` in the JSON string is not defined in the `SearchItemsRequestContent`"
                    + " properties. JSON: %s",
                entry.getKey(), jsonElement.toString()));
      }
    }
    JsonObject jsonObj = jsonElement.getAsJsonObject();
    // Absent keys and explicit JSON nulls are skipped. Any JSON primitive passes, so "actor": 5 or
    // "actor": true is accepted here, while "actor": {"x":1} or "actor": [] throws.
    if ((jsonObj.get("actor") != null && !jsonObj.get("actor").isJsonNull())
        && !jsonObj.get("actor").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `actor` to be a primitive type in the JSON string but"
                  + " got `%s`",
              jsonObj.get("actor").toString()));
    }
    if ((jsonObj.get("artist") != null && !jsonObj.get("artist").isJsonNull())
        && !jsonObj.get("artist").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `artist` to be a primitive type in the JSON string but"
                  + " got `%s`",
              jsonObj.get("artist").toString()));
    }
    if ((jsonObj.get("author") != null && !jsonObj.get("author").isJsonNull())
        && !jsonObj.get("author").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `author` to be a primitive type in the JSON string but"
                  + " got `%s`",
              jsonObj.get("author").toString()));
    }
    // validate the optional field `availability`
    if (jsonObj.get("availability") != null && !jsonObj.get("availability").isJsonNull()) {
      // Delegates to the nested model's own checks, which may throw IllegalArgumentException for
      // that sub-object.
      Availability.validateJsonElement(jsonObj.get("availability"));
    }
    if ((jsonObj.get("brand") != null && !jsonObj.get("brand").isJsonNull())
        && !jsonObj.get("brand").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `brand` to be a primitive type in the JSON string but"
                  + " got `%s`",
              jsonObj.get("brand").toString()));
    }
    if ((jsonObj.get("browseNodeId") != null && !jsonObj.get("browseNodeId").isJsonNull())
        && !jsonObj.get("browseNodeId").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `browseNodeId` to be a primitive type in the JSON string"
                  + " but got `%s`",
              jsonObj.get("browseNodeId").toString()));
    }
    // validate the optional field `condition`
    if (jsonObj.get("condition") != null && !jsonObj.get("condition").isJsonNull()) {
      Condition.validateJsonElement(jsonObj.get("condition"));
    }
    // The condition is split across lines but follows the same rule: present, not null, and not a
    // primitive means reject.
    if ((jsonObj.get("currencyOfPreference") != null
            && !jsonObj.get("currencyOfPreference").isJsonNull())
        && !jsonObj.get("currencyOfPreference").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `currencyOfPreference` to be a primitive type in the"
                  + " JSON string but got `%s`",
              jsonObj.get("currencyOfPreference").toString()));
    }
    // Checks only that the value is an array; the element values are not inspected here and are
    // converted later by the delegate adapter.
    if ((jsonObj.get("deliveryFlags") != null && !jsonObj.get("deliveryFlags").isJsonNull())
        && !jsonObj.get("deliveryFlags").isJsonArray()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `deliveryFlags` to be an array in the JSON string but got"
                  + " `%s`",
              jsonObj.get("deliveryFlags").toString()));
    }
    if ((jsonObj.get("keywords") != null && !jsonObj.get("keywords").isJsonNull())
        && !jsonObj.get("keywords").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `keywords` to be a primitive type in the JSON string but"
                  + " got `%s`",
              jsonObj.get("keywords").toString()));
    }
    // An array of any element kinds passes this check, for example ["en", 3].
    if ((jsonObj.get("languagesOfPreference") != null
            && !jsonObj.get("languagesOfPreference").isJsonNull())
        && !jsonObj.get("languagesOfPreference").isJsonArray()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `languagesOfPreference` to be an array in the JSON"
                  + " string but got `%s`",
              jsonObj.get("languagesOfPreference").toString()));
    }
    if ((jsonObj.get("partnerTag") != null && !jsonObj.get("partnerTag").isJsonNull())
        && !jsonObj.get("partnerTag").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `partnerTag` to be a primitive type in the JSON string"
                  + " but got `%s`",
              jsonObj.get("partnerTag").toString()));
    }
    // Like deliveryFlags, only the array shape is checked; each element is turned into a
    // SearchItemsResource by the delegate adapter.
    if ((jsonObj.get("resources") != null && !jsonObj.get("resources").isJsonNull())
        && !jsonObj.get("resources").isJsonArray()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `resources` to be an array in the JSON string but got"
                  + " `%s`",
              jsonObj.get("resources").toString()));
    }
    if ((jsonObj.get("searchIndex") != null && !jsonObj.get("searchIndex").isJsonNull())
        && !jsonObj.get("searchIndex").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `searchIndex` to be a primitive type in the JSON string"
                  + " but got `%s`",
              jsonObj.get("searchIndex").toString()));
    }
    // validate the optional field `sortBy`
    if (jsonObj.get("sortBy") != null && !jsonObj.get("sortBy").isJsonNull()) {
      // Same delegation pattern as availability and condition: the nested type validates its own
      // value.
      SortBy.validateJsonElement(jsonObj.get("sortBy"));
    }
    // This is the last check. If every check passes, the method returns normally and the caller
    // goes on to bind the tree to fields. Keys with no check here, such as the numeric ones and
    // properties, are converted by the delegate adapter.
    if ((jsonObj.get("title") != null && !jsonObj.get("title").isJsonNull())
        && !jsonObj.get("title").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `title` to be a primitive type in the JSON string but" + " got `%s`",
              jsonObj.get("title").toString()));
    }
  }

  /**
   * Gson factory that wraps the reflective adapter for this class so that reads are validated
   * before binding.
   */
  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      // Returning null tells Gson that this factory does not handle the type, so Gson asks the
      // next factory. Subtypes pass this test as well as the class itself.
      if (!SearchItemsRequestContent.class.isAssignableFrom(type.getRawType())) {
        return null; // this class only serializes 'SearchItemsRequestContent' and its subtypes
      }
      // The JsonElement adapter reads and writes raw trees; it is what lets validation see the
      // whole object before any field is set.
      final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
      // getDelegateAdapter skips this factory and returns the next adapter Gson would use for the
      // class. Asking gson.getAdapter here would return this same wrapper and recurse without end.
      final TypeAdapter<SearchItemsRequestContent> thisAdapter =
          gson.getDelegateAdapter(
              this, TypeToken.get(SearchItemsRequestContent.class));

      // The wrapper is typed for SearchItemsRequestContent, so it is cast to the requested T.
      // nullSafe makes a null value write as JSON null and a JSON null read as null, without
      // calling validateJsonElement.
      return (TypeAdapter<T>)
          new TypeAdapter<SearchItemsRequestContent>() {
            @Override
            public void write(JsonWriter out, SearchItemsRequestContent value) throws IOException {
              // Writing does no validation: the delegate builds the tree from the fields, and the
              // tree is written unchanged.
              JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
              elementAdapter.write(out, obj);
            }

            @Override
            public SearchItemsRequestContent read(JsonReader in) throws IOException {
              // The order matters: the whole element is read, then validated, then bound. Binding
              // first would let unknown or wrongly shaped keys through silently.
              JsonElement jsonElement = elementAdapter.read(in);
              validateJsonElement(jsonElement);
              return thisAdapter.fromJsonTree(jsonElement);
            }
          }.nullSafe();
    }
  }

  /**
   * Fluent setters such as this one assign the field and return this so calls can be chained; the
   * set methods do the same assignment without returning anything.
   */
  public SearchItemsRequestContent actor(String actor) {
    this.actor = actor;
    return this;
  }

  @javax.annotation.Nullable
  public String getActor() {
    // Getters return the stored reference, so for list and map fields a caller changing the
    // returned object changes this instance too.
    return actor;
  }

  public void setActor(String actor) {
    this.actor = actor;
  }

  /**
   * Re-creates the list if it was set to null, for example by deliveryFlags(null), then appends.
   * Duplicates are kept, and a null item is added as an entry. If the caller passed an
   * unmodifiable list earlier, add throws UnsupportedOperationException.
   */
  public SearchItemsRequestContent addDeliveryFlagsItem(DeliveryFlag deliveryFlagsItem) {
    if (this.deliveryFlags == null) {
      this.deliveryFlags = new ArrayList<>();
    }
    this.deliveryFlags.add(deliveryFlagsItem);
    return this;
  }

  /**
   * Same lazy-create-then-append rule as addDeliveryFlagsItem; the order of calls is the order of
   * entries in the list.
   */
  public SearchItemsRequestContent addLanguagesOfPreferenceItem(String languagesOfPreferenceItem) {
    if (this.languagesOfPreference == null) {
      this.languagesOfPreference = new ArrayList<>();
    }
    this.languagesOfPreference.add(languagesOfPreferenceItem);
    return this;
  }

  /**
   * Same pattern again, for the resources list.
   */
  public SearchItemsRequestContent addResourcesItem(SearchItemsResource resourcesItem) {
    if (this.resources == null) {
      this.resources = new ArrayList<>();
    }
    this.resources.add(resourcesItem);
    return this;
  }

  public SearchItemsRequestContent artist(String artist) {
    this.artist = artist;
    return this;
  }

  @javax.annotation.Nullable
  public String getArtist() {
    return artist;
  }

  public void setArtist(String artist) {
    this.artist = artist;
  }

  public SearchItemsRequestContent author(String author) {
    this.author = author;
    return this;
  }

  @javax.annotation.Nullable
  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  /**
   * Stores the given object reference, not a copy, so later changes to that Availability show
   * through this request.
   */
  public SearchItemsRequestContent availability(Availability availability) {
    this.availability = availability;
    return this;
  }

  /**
   * Get availability
   *
   * @return availability
   */
  @javax.annotation.Nullable
  public Availability getAvailability() {
    return availability;
  }

  public void setAvailability(Availability availability) {
    this.availability = availability;
  }

  public SearchItemsRequestContent brand(String brand) {
    this.brand = brand;
    return this;
  }

  @javax.annotation.Nullable
  public String getBrand() {
    return brand;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public SearchItemsRequestContent browseNodeId(String browseNodeId) {
    this.browseNodeId = browseNodeId;
    return this;
  }

  @javax.annotation.Nullable
  public String getBrowseNodeId() {
    return browseNodeId;
  }

  public void setBrowseNodeId(String browseNodeId) {
    this.browseNodeId = browseNodeId;
  }

  public SearchItemsRequestContent condition(Condition condition) {
    this.condition = condition;
    return this;
  }

  /**
   * Get condition
   *
   * @return condition
   */
  @javax.annotation.Nullable
  public Condition getCondition() {
    return condition;
  }

  public void setCondition(Condition condition) {
    this.condition = condition;
  }

  public SearchItemsRequestContent currencyOfPreference(String currencyOfPreference) {
    this.currencyOfPreference = currencyOfPreference;
    return this;
  }

  @javax.annotation.Nullable
  public String getCurrencyOfPreference() {
    return currencyOfPreference;
  }

  public void setCurrencyOfPreference(String currencyOfPreference) {
    this.currencyOfPreference = currencyOfPreference;
  }

  /**
   * Keeps the caller's list itself. Items added later through addDeliveryFlagsItem go into that
   * same list, and the caller sees them.
   */
  public SearchItemsRequestContent deliveryFlags(List<DeliveryFlag> deliveryFlags) {
    this.deliveryFlags = deliveryFlags;
    return this;
  }

  @javax.annotation.Nullable
  public List<DeliveryFlag> getDeliveryFlags() {
    return deliveryFlags;
  }

  public void setDeliveryFlags(List<DeliveryFlag> deliveryFlags) {
    this.deliveryFlags = deliveryFlags;
  }

  /**
   * Stored as given. Null clears the value, and no check ties it to itemPage or to any limit.
   */
  public SearchItemsRequestContent itemCount(BigDecimal itemCount) {
    this.itemCount = itemCount;
    return this;
  }

  @javax.annotation.Nullable
  public BigDecimal getItemCount() {
    return itemCount;
  }

  public void setItemCount(BigDecimal itemCount) {
    this.itemCount = itemCount;
  }

  public SearchItemsRequestContent itemPage(BigDecimal itemPage) {
    this.itemPage = itemPage;
    return this;
  }

  @javax.annotation.Nullable
  public BigDecimal getItemPage() {
    return itemPage;
  }

  public void setItemPage(BigDecimal itemPage) {
    this.itemPage = itemPage;
  }

  public SearchItemsRequestContent keywords(String keywords) {
    this.keywords = keywords;
    return this;
  }

  @javax.annotation.Nullable
  public String getKeywords() {
    return keywords;
  }

  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  public SearchItemsRequestContent languagesOfPreference(List<String> languagesOfPreference) {
    this.languagesOfPreference = languagesOfPreference;
    return this;
  }

  @javax.annotation.Nullable
  public List<String> getLanguagesOfPreference() {
    return languagesOfPreference;
  }

  public void setLanguagesOfPreference(List<String> languagesOfPreference) {
    this.languagesOfPreference = languagesOfPreference;
  }

  /**
   * No check compares maxPrice with minPrice. A minPrice of 50 with a maxPrice of 10 is stored as
   * given.
   */
  public SearchItemsRequestContent maxPrice(BigDecimal maxPrice) {
    this.maxPrice = maxPrice;
    return this;
  }

  @javax.annotation.Nullable
  public BigDecimal getMaxPrice() {
    return maxPrice;
  }

  public void setMaxPrice(BigDecimal maxPrice) {
    this.maxPrice = maxPrice;
  }

  public SearchItemsRequestContent minPrice(BigDecimal minPrice) {
    this.minPrice = minPrice;
    return this;
  }

  @javax.annotation.Nullable
  public BigDecimal getMinPrice() {
    return minPrice;
  }

  public void setMinPrice(BigDecimal minPrice) {
    this.minPrice = minPrice;
  }

  /**
   * Stored with whatever scale it was given; the scale also affects equals, as noted there.
   */
  public SearchItemsRequestContent minReviewsRating(BigDecimal minReviewsRating) {
    this.minReviewsRating = minReviewsRating;
    return this;
  }

  @javax.annotation.Nullable
  public BigDecimal getMinReviewsRating() {
    return minReviewsRating;
  }

  public void setMinReviewsRating(BigDecimal minReviewsRating) {
    this.minReviewsRating = minReviewsRating;
  }

  public SearchItemsRequestContent minSavingPercent(BigDecimal minSavingPercent) {
    this.minSavingPercent = minSavingPercent;
    return this;
  }

  @javax.annotation.Nullable
  public BigDecimal getMinSavingPercent() {
    return minSavingPercent;
  }

  public void setMinSavingPercent(BigDecimal minSavingPercent) {
    this.minSavingPercent = minSavingPercent;
  }

  public SearchItemsRequestContent partnerTag(String partnerTag) {
    this.partnerTag = partnerTag;
    return this;
  }

  @javax.annotation.Nullable
  public String getPartnerTag() {
    return partnerTag;
  }

  public void setPartnerTag(String partnerTag) {
    this.partnerTag = partnerTag;
  }

  /**
   * Replaces the whole map with the caller's own map object, so later putPropertiesItem calls
   * write into the caller's map.
   */
  public SearchItemsRequestContent properties(Map<String, String> properties) {
    this.properties = properties;
    return this;
  }

  /**
   * Creates the map if it is null, then puts the entry. A repeated key replaces the earlier value:
   * putting ("k","a") and then ("k","b") leaves only "k" mapped to "b".
   */
  public SearchItemsRequestContent putPropertiesItem(String key, String propertiesItem) {
    if (this.properties == null) {
      this.properties = new HashMap<>();
    }
    this.properties.put(key, propertiesItem);
    return this;
  }

  @javax.annotation.Nullable
  public Map<String, String> getProperties() {
    // Returns the live map, so entries added through the returned reference become part of this
    // request.
    return properties;
  }

  public void setProperties(Map<String, String> properties) {
    this.properties = properties;
  }

  public SearchItemsRequestContent resources(List<SearchItemsResource> resources) {
    this.resources = resources;
    return this;
  }

  @javax.annotation.Nullable
  public List<SearchItemsResource> getResources() {
    return resources;
  }

  public void setResources(List<SearchItemsResource> resources) {
    this.resources = resources;
  }

  public SearchItemsRequestContent searchIndex(String searchIndex) {
    this.searchIndex = searchIndex;
    return this;
  }

  @javax.annotation.Nullable
  public String getSearchIndex() {
    return searchIndex;
  }

  public void setSearchIndex(String searchIndex) {
    this.searchIndex = searchIndex;
  }

  /**
   * Nested model value, checked on read by SortBy.validateJsonElement.
   */
  public SearchItemsRequestContent sortBy(SortBy sortBy) {
    this.sortBy = sortBy;
    return this;
  }

  /**
   * Get sortBy
   *
   * @return sortBy
   */
  @javax.annotation.Nullable
  public SortBy getSortBy() {
    return sortBy;
  }

  public void setSortBy(SortBy sortBy) {
    this.sortBy = sortBy;
  }

  public SearchItemsRequestContent title(String title) {
    this.title = title;
    return this;
  }

  @javax.annotation.Nullable
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public boolean equals(Object o) {
    // Same-reference shortcut: an object always equals itself, so no field comparison is needed.
    if (this == o) {
      return true;
    }
    // getClass comparison means an instance of a subclass never equals an instance of this class,
    // even with identical fields, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SearchItemsRequestContent searchItemsRequestContent = (SearchItemsRequestContent) o;
    // Compares all twenty-three fields with null-tolerant Objects.equals. BigDecimal equality is
    // scale-sensitive, so itemCount 1.0 and itemCount 1.00 make two requests unequal. Lists
    // compare element by element and in order, and maps compare by entries.
    return Objects.equals(this.actor, searchItemsRequestContent.actor)
        && Objects.equals(this.artist, searchItemsRequestContent.artist)
        && Objects.equals(this.author, searchItemsRequestContent.author)
        && Objects.equals(this.availability, searchItemsRequestContent.availability)
        && Objects.equals(this.brand, searchItemsRequestContent.brand)
        && Objects.equals(this.browseNodeId, searchItemsRequestContent.browseNodeId)
        && Objects.equals(this.condition, searchItemsRequestContent.condition)
        && Objects.equals(
            this.currencyOfPreference, searchItemsRequestContent.currencyOfPreference)
        && Objects.equals(this.deliveryFlags, searchItemsRequestContent.deliveryFlags)
        && Objects.equals(this.itemCount, searchItemsRequestContent.itemCount)
        && Objects.equals(this.itemPage, searchItemsRequestContent.itemPage)
        && Objects.equals(this.keywords, searchItemsRequestContent.keywords)
        && Objects.equals(
            this.languagesOfPreference, searchItemsRequestContent.languagesOfPreference)
        && Objects.equals(this.maxPrice, searchItemsRequestContent.maxPrice)
        && Objects.equals(this.minPrice, searchItemsRequestContent.minPrice)
        && Objects.equals(this.minReviewsRating, searchItemsRequestContent.minReviewsRating)
        && Objects.equals(this.minSavingPercent, searchItemsRequestContent.minSavingPercent)
        && Objects.equals(this.partnerTag, searchItemsRequestContent.partnerTag)
        && Objects.equals(this.properties, searchItemsRequestContent.properties)
        && Objects.equals(this.resources, searchItemsRequestContent.resources)
        && Objects.equals(this.searchIndex, searchItemsRequestContent.searchIndex)
        && Objects.equals(this.sortBy, searchItemsRequestContent.sortBy)
        && Objects.equals(this.title, searchItemsRequestContent.title);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects give equal hashes. BigDecimal
    // hashes also depend on scale, so this matches the scale-sensitive equality above.
    return Objects.hash(
        actor,
        artist,
        author,
        availability,
        brand,
        browseNodeId,
        condition,
        currencyOfPreference,
        deliveryFlags,
        itemCount,
        itemPage,
        keywords,
        languagesOfPreference,
        maxPrice,
        minPrice,
        minReviewsRating,
        minSavingPercent,
        partnerTag,
        properties,
        resources,
        searchIndex,
        sortBy,
        title);
  }

  /**
   * Convert an instance of SearchItemsRequestContent to an JSON string
   *
   * @return JSON string
   */
  public String toJson() {
    // Serializes through the shared Gson instance; the wrapper adapter's write path does no
    // validation, so any field values set are emitted.
    return JSON.getGson().toJson(this);
  }

  @Override
  public String toString() {
    // Builds a multi-line text form with one field per line, indented by four spaces. Each value
    // goes through toIndentedString so nested multi-line values stay aligned. It is meant for
    // display and is not JSON.
    return "class SearchItemsRequestContent {\n"
        + "    actor: "
        + toIndentedString(actor)
        + "\n"
        + "    artist: "
        + toIndentedString(artist)
        + "\n"
        + "    author: "
        + toIndentedString(author)
        + "\n"
        + "    availability: "
        + toIndentedString(availability)
        + "\n"
        + "    brand: "
        + toIndentedString(brand)
        + "\n"
        + "    browseNodeId: "
        + toIndentedString(browseNodeId)
        + "\n"
        + "    condition: "
        + toIndentedString(condition)
        + "\n"
        + "    currencyOfPreference: "
        + toIndentedString(currencyOfPreference)
        + "\n"
        + "    deliveryFlags: "
        + toIndentedString(deliveryFlags)
        + "\n"
        + "    itemCount: "
        + toIndentedString(itemCount)
        + "\n"
        + "    itemPage: "
        + toIndentedString(itemPage)
        + "\n"
        + "    keywords: "
        + toIndentedString(keywords)
        + "\n"
        + "    languagesOfPreference: "
        + toIndentedString(languagesOfPreference)
        + "\n"
        + "    maxPrice: "
        + toIndentedString(maxPrice)
        + "\n"
        + "    minPrice: "
        + toIndentedString(minPrice)
        + "\n"
        + "    minReviewsRating: "
        + toIndentedString(minReviewsRating)
        + "\n"
        + "    minSavingPercent: "
        + toIndentedString(minSavingPercent)
        + "\n"
        + "    partnerTag: "
        + toIndentedString(partnerTag)
        + "\n"
        + "    properties: "
        + toIndentedString(properties)
        + "\n"
        + "    resources: "
        + toIndentedString(resources)
        + "\n"
        + "    searchIndex: "
        + toIndentedString(searchIndex)
        + "\n"
        + "    sortBy: "
        + toIndentedString(sortBy)
        + "\n"
        + "    title: "
        + toIndentedString(title)
        + "\n"
        + "}";
  }

}
