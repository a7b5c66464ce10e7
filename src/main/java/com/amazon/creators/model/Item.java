/*
 * Item holds one product record and maps it to and from a JSON object through Gson, with each
 * field bound to the key named in its SERIALIZED_NAME constant. validateJsonElement checks a
 * parsed tree before binding: it rejects keys outside openapiFields, requires the string fields to
 * be JSON primitives, and hands each nested object or array element to that type's own validator.
 * CustomTypeAdapterFactory puts that check into Gson reading: it parses a whole element, validates
 * it, and only then lets Gson's default binding fill the fields. Fluent methods and setters write
 * the same fields, so either style can build an instance before toJson, equals or hashCode use it.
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

/** APIDefinition of Item. */
public class Item {
  /**
   * Each key string here is repeated as a literal in openapiFields and in validateJsonElement, so
   * renaming a key means changing all three places, or valid input will be rejected as unknown.
   */
  public static final String SERIALIZED_NAME_ASIN = "asin";
  @SerializedName(SERIALIZED_NAME_ASIN)
  private String asin;

  public static final String SERIALIZED_NAME_BROWSE_NODE_INFO = "browseNodeInfo";
  @SerializedName(SERIALIZED_NAME_BROWSE_NODE_INFO)
  private BrowseNodeInfo browseNodeInfo;

  public static final String SERIALIZED_NAME_CUSTOMER_REVIEWS = "customerReviews";
  @SerializedName(SERIALIZED_NAME_CUSTOMER_REVIEWS)
  private CustomerReviews customerReviews;

  public static final String SERIALIZED_NAME_DETAIL_PAGE_U_R_L = "detailPageURL";
  @SerializedName(SERIALIZED_NAME_DETAIL_PAGE_U_R_L)
  private String detailPageURL;

  public static final String SERIALIZED_NAME_IMAGES = "images";
  @SerializedName(SERIALIZED_NAME_IMAGES)
  private Images images;

  public static final String SERIALIZED_NAME_ITEM_INFO = "itemInfo";
  @SerializedName(SERIALIZED_NAME_ITEM_INFO)
  private ItemInfo itemInfo;

  public static final String SERIALIZED_NAME_OFFERS_V2 = "offersV2";
  @SerializedName(SERIALIZED_NAME_OFFERS_V2)
  private OffersV2 offersV2;

  public static final String SERIALIZED_NAME_PARENT_A_S_I_N = "parentASIN";
  @SerializedName(SERIALIZED_NAME_PARENT_A_S_I_N)
  private String parentASIN;

  /**
   * validateJsonElement never checks score, so a wrong type for this key is caught only when
   * Gson's delegate adapter converts it to a Double.
   */
  public static final String SERIALIZED_NAME_SCORE = "score";
  @SerializedName(SERIALIZED_NAME_SCORE)
  private Double score;

  /**
   * Gson builds instances through the no-argument constructor, so when the key is absent from the
   * input this starts-empty list remains rather than null.
   */
  public static final String SERIALIZED_NAME_VARIATION_ATTRIBUTES = "variationAttributes";
  @SerializedName(SERIALIZED_NAME_VARIATION_ATTRIBUTES)
  private List<VariationAttribute> variationAttributes = new ArrayList<>();

  public Item() {}

  /** Convert the given JSON string to an instance of Item */
  public static Item fromJson(String jsonString) {
    // Returns whatever JSON.getGson() produces; by Gson's fromJson contract, a null input string
    // yields null instead of an Item.
    return JSON.getGson().fromJson(jsonString, Item.class);
  }

  /**
   * Utility method to convert between string and objects
   *
   * @param o Object to be converted to indented string
   * @return String containing the object as an indented string
   */
  private String toIndentedString(Object o) {
    // Gives nested fields that were never set a printable value instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Pushes every following line of a nested multi-line toString four spaces right, so "class X
    // {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }" and sits under its field label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Validates the JSON Element and throws an exception if issues found
   *
   * @param jsonElement JSON Element
   */
  public static void validateJsonElement(JsonElement jsonElement) {
    if (jsonElement == null) {
      // Throws only if some field is required, but the static block leaves openapiRequiredFields
      // empty.
      if (!Item.openapiRequiredFields.isEmpty()) {
        throw new IllegalArgumentException(
            String.format(
                "The required field(s) %s in Item is not found in the empty JSON string",
                Item.openapiRequiredFields.toString()));
      }
    }
    // Gson's getAsJsonObject throws IllegalStateException when the element is an array or a
    // primitive, so only JSON objects get past this point.
    Set<Map.Entry<String, JsonElement>> entries =
        jsonElement.getAsJsonObject().entrySet();
    // check if jsonElement contains any invalid field
    for (Map.Entry<String, JsonElement> entry : entries) {
      // Matching is strict and exact by key, so {"asin":"X","foo":1} fails on "foo" even though
      // every known field is valid; the message includes the whole input JSON.
      if (!Item.openapiFields.contains(entry.getKey())) {
        throw new IllegalArgumentException(
            String.format(
                "The field `%s` in the JSON string is not defined in the `Item`"
                    + " properties. JSON: %s",
                entry.getKey(), jsonElement.toString()));
      }
    }
    JsonObject jsonObj = jsonElement.getAsJsonObject();
    // Any primitive passes, not only strings, so "asin": 123 is accepted while "asin": [1] or
    // "asin": {} throws; JSON null is skipped as absent.
    if ((jsonObj.get("asin") != null && !jsonObj.get("asin").isJsonNull())
        && !jsonObj.get("asin").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `asin` to be a primitive type in the JSON string but got `%s`",
              jsonObj.get("asin").toString()));
    }
    // validate the optional field `browseNodeInfo`
    if (jsonObj.get("browseNodeInfo") != null && !jsonObj.get("browseNodeInfo").isJsonNull()) {
      // Nested validators run only for keys that are present and non-null, and any exception they
      // throw leaves this method unchanged, so the first fault anywhere in the tree stops the
      // read.
      BrowseNodeInfo.validateJsonElement(jsonObj.get("browseNodeInfo"));
    }
    // validate the optional field `customerReviews`
    if (jsonObj.get("customerReviews") != null && !jsonObj.get("customerReviews").isJsonNull()) {
      CustomerReviews.validateJsonElement(jsonObj.get("customerReviews"));
    }
    // Same primitive-only rule as asin: a number or boolean here is accepted, an object or array
    // is not.
    if ((jsonObj.get("detailPageURL") != null && !jsonObj.get("detailPageURL").isJsonNull())
        && !jsonObj.get("detailPageURL").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `detailPageURL` to be a primitive type in the JSON"
                  + " string but got `%s`",
              jsonObj.get("detailPageURL").toString()));
    }
    // validate the optional field `images`
    if (jsonObj.get("images") != null && !jsonObj.get("images").isJsonNull()) {
      Images.validateJsonElement(jsonObj.get("images"));
    }
    // validate the optional field `itemInfo`
    if (jsonObj.get("itemInfo") != null && !jsonObj.get("itemInfo").isJsonNull()) {
      ItemInfo.validateJsonElement(jsonObj.get("itemInfo"));
    }
    // validate the optional field `offersV2`
    if (jsonObj.get("offersV2") != null && !jsonObj.get("offersV2").isJsonNull()) {
      OffersV2.validateJsonElement(jsonObj.get("offersV2"));
    }
    // Same primitive-only rule as asin, applied to parentASIN.
    if ((jsonObj.get("parentASIN") != null && !jsonObj.get("parentASIN").isJsonNull())
        && !jsonObj.get("parentASIN").isJsonPrimitive()) {
      throw new IllegalArgumentException(
          String.format(
              "Expected the field `parentASIN` to be a primitive type in the JSON"
                  + " string but got `%s`",
              jsonObj.get("parentASIN").toString()));
    }
    if (jsonObj.get("variationAttributes") != null
        && !jsonObj.get("variationAttributes").isJsonNull()) {
      JsonArray jsonArrayvariationAttributes = jsonObj.getAsJsonArray("variationAttributes");
      if (jsonArrayvariationAttributes != null) {
        // ensure the json data is an array
        if (!jsonObj.get("variationAttributes").isJsonArray()) {
          throw new IllegalArgumentException(
              String.format(
                  "Expected the field `variationAttributes` to be an array in the JSON"
                      + " string but got `%s`",
                  jsonObj.get("variationAttributes").toString()));
        }

        // validate the optional field `variationAttributes` (array)
        for (int i = 0; i < jsonArrayvariationAttributes.size(); i++) {
          // Elements are checked in index order and the first invalid one throws; an empty array
          // passes with no calls.
          VariationAttribute.validateJsonElement(jsonArrayvariationAttributes.get(i));
        }
      }
    }
  }

  /**
   * Both sets are public, static and mutable, and validateJsonElement reads them on every call, so
   * any key added or removed here at runtime changes what every later read accepts.
   */
  public static HashSet<String> openapiFields;
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    // These ten literals must match the SERIALIZED_NAME constants exactly; a missing entry makes
    // its own field fail validation as an unknown key.
    openapiFields.add("asin");
    openapiFields.add("browseNodeInfo");
    openapiFields.add("customerReviews");
    openapiFields.add("detailPageURL");
    openapiFields.add("images");
    openapiFields.add("itemInfo");
    openapiFields.add("offersV2");
    openapiFields.add("parentASIN");
    openapiFields.add("score");
    openapiFields.add("variationAttributes");

    // a set of required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
  }

  /**
   * Adds a VariationAttribute to the list
   *
   * @param variationAttribute VariationAttribute for the Item
   * @return Item current instance with added VariationAttribute
   */
  public Item addVariationAttributesItem(VariationAttribute variationAttribute) {
    // The list can be null after setVariationAttributes(null) or variationAttributes(null), so it
    // is rebuilt here before appending.
    if (this.variationAttributes == null) {
      this.variationAttributes = new ArrayList<VariationAttribute>();
    }
    // Appends to whatever list the field holds, including one passed in by a caller, and returns
    // this so calls can be chained.
    this.variationAttributes.add(variationAttribute);
    return this;
  }

  /**
   * Get asin
   *
   * @return asin
   */
  @javax.annotation.Nullable
  public String getAsin() {
    return asin;
  }

  /**
   * @param asin ASIN of the product.
   * @return Item
   */
  public Item asin(String asin) {

    // Fluent variant of setAsin: same assignment, but returns this for chaining.
    this.asin = asin;
    return this;
  }

  /**
   * Set asin
   * @param asin asin
   */
  public void setAsin(String asin) {
    // Plain setter for bean-style callers; same effect as asin(String) with no return value.
    this.asin = asin;
  }


  /**
   * Item Info related to the BrowseNodes to which a product belongs.
   *
   * @return browseNodeInfo
   */
  @javax.annotation.Nullable
  public BrowseNodeInfo getBrowseNodeInfo() {
    return browseNodeInfo;
  }

  /**
   * BrowseNodeInfo : Browse Node info.
   *
   * @param browseNodeInfo BrowseNodeInfo
   * @return Item
   */
  public Item browseNodeInfo(BrowseNodeInfo browseNodeInfo) {

    // Stores the reference as given; no validation runs when fields are set in code, only when
    // JSON is read.
    this.browseNodeInfo = browseNodeInfo;
    return this;
  }

  /**
   * Set browseNodeInfo
   * @param browseNodeInfo browseNodeInfo
   */
  public void setBrowseNodeInfo(BrowseNodeInfo browseNodeInfo) {
    this.browseNodeInfo = browseNodeInfo;
  }


  /**
   * Product ratings and count.
   *
   * @return customerReviews
   */
  @javax.annotation.Nullable
  public CustomerReviews getCustomerReviews() {
    return customerReviews;
  }

  /**
   * CustomerReviews : The CustomerReviews object
   *
   * @param customerReviews CustomerReviews object
   * @return Item
   */
  public Item customerReviews(CustomerReviews customerReviews) {

    // Stores the given reference with no validation, like the other fluent methods.
    this.customerReviews = customerReviews;
    return this;
  }

  /**
   * Set customerReviews
   * @param customerReviews customerReviews
   */
  public void setCustomerReviews(CustomerReviews customerReviews) {
    this.customerReviews = customerReviews;
  }


  /**
   * Detail page URL of Item.
   *
   * @return detailPageURL
   */
  @javax.annotation.Nullable
  public String getDetailPageURL() {
    return detailPageURL;
  }

  /**
   * DetailPageURL : Detail Page URL.
   *
   * @param detailPageURL DetailPageURL
   * @return Item
   */
  public Item detailPageURL(String detailPageURL) {

    // No format check is made on the URL text; any string, or null, is stored.
    this.detailPageURL = detailPageURL;
    return this;
  }

  /**
   * Set detailPageURL
   * @param detailPageURL detailPageURL
   */
  public void setDetailPageURL(String detailPageURL) {
    this.detailPageURL = detailPageURL;
  }


  /**
   * Images related to an Item.
   *
   * @return images
   */
  @javax.annotation.Nullable
  public Images getImages() {
    return images;
  }

  /**
   * Images : Images Object.
   *
   * @param images Images
   * @return Item
   */
  public Item images(Images images) {

    this.images = images;
    return this;
  }

  /**
   * Set images
   * @param images images
   */
  public void setImages(Images images) {
    this.images = images;
  }


  /**
   * ItemInfo related to an Item.
   *
   * @return itemInfo
   */
  @javax.annotation.Nullable
  public ItemInfo getItemInfo() {
    return itemInfo;
  }

  /**
   * ItemInfo : ItemInfo Object.
   *
   * @param itemInfo ItemInfo
   * @return Item
   */
  public Item itemInfo(ItemInfo itemInfo) {

    this.itemInfo = itemInfo;
    return this;
  }

  /**
   * Set itemInfo
   * @param itemInfo itemInfo
   */
  public void setItemInfo(ItemInfo itemInfo) {
    this.itemInfo = itemInfo;
  }


  /**
   * Offer information related to an Item.
   *
   * @return offersV2
   */
  @javax.annotation.Nullable
  public OffersV2 getOffersV2() {
    return offersV2;
  }

  /**
   * OffersV2 : OffersV2 object
   *
   * @param offersV2 OffersV2
   * @return Item
   */
  public Item offersV2(OffersV2 offersV2) {

    // Fluent form of setOffersV2; both write the same field.
    this.offersV2 = offersV2;
    return this;
  }

  /**
   * Set offersV2
   * @param offersV2 offersV2
   */
  public void setOffersV2(OffersV2 offersV2) {
    this.offersV2 = offersV2;
  }


  /**
   * Get parentASIN
   *
   * @return parentASIN
   */
  @javax.annotation.Nullable
  public String getParentASIN() {
    return parentASIN;
  }

  /**
   * ParentASIN : Parent ASIN.
   *
   * @param parentASIN ParentASIN
   * @return Item
   */
  public Item parentASIN(String parentASIN) {

    // Stores the value unchecked; the primitive check on parentASIN applies only when JSON is
    // read.
    this.parentASIN = parentASIN;
    return this;
  }

  /**
   * Set parentASIN
   * @param parentASIN parentASIN
   */
  public void setParentASIN(String parentASIN) {
    this.parentASIN = parentASIN;
  }


  /**
   * Relevancy score.
   *
   * @return score
   */
  @javax.annotation.Nullable
  public Double getScore() {
    return score;
  }

  /**
   * Score : Relevancy Score.
   *
   * @param score Score
   * @return Item
   */
  public Item score(Double score) {

    // Accepts null, which toJson then leaves out under Gson's default handling of null fields.
    this.score = score;
    return this;
  }

  /**
   * Set score
   * @param score score
   */
  public void setScore(Double score) {
    this.score = score;
  }


  /**
   * The VariationAttributes list
   *
   * @return variationAttributes
   */
  @javax.annotation.Nullable
  public List<VariationAttribute> getVariationAttributes() {
    // Returns the field's own list, so changes made through it change this Item and its equals and
    // hashCode results.
    return variationAttributes;
  }

  /**
   * VariationAttributes : Variations information of an Item (if it has).
   *
   * @param variationAttributes VariationAttributes
   * @return Item
   */
  public Item variationAttributes(List<VariationAttribute> variationAttributes) {

    // Keeps the caller's list rather than copying it, so a later addVariationAttributesItem
    // appends into that same list.
    this.variationAttributes = variationAttributes;
    return this;
  }

  /**
   * Set variationAttributes
   * @param variationAttributes variationAttributes
   */
  public void setVariationAttributes(List<VariationAttribute> variationAttributes) {
    this.variationAttributes = variationAttributes;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so an instance of a subclass is never equal to a plain Item
    // even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Item item = (Item) o;
    // Null-safe, field-by-field comparison; nested values count as equal only as far as their own
    // equals methods decide.
    return Objects.equals(this.asin, item.asin)
        && Objects.equals(this.browseNodeInfo, item.browseNodeInfo)
        && Objects.equals(this.customerReviews, item.customerReviews)
        && Objects.equals(this.detailPageURL, item.detailPageURL)
        && Objects.equals(this.images, item.images)
        && Objects.equals(this.itemInfo, item.itemInfo)
        && Objects.equals(this.offersV2, item.offersV2)
        && Objects.equals(this.parentASIN, item.parentASIN)
        && Objects.equals(this.score, item.score)
        && Objects.equals(this.variationAttributes, item.variationAttributes);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal items share a hash; the list's
    // hash depends on element order.
    return Objects.hash(
        asin,
        browseNodeInfo,
        customerReviews,
        detailPageURL,
        images,
        itemInfo,
        offersV2,
        parentASIN,
        score,
        variationAttributes);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output is for reading only: nested objects appear through their own toString, indented by
    // toIndentedString.
    sb.append("class Item {\n");
    sb.append("    asin: ").append(toIndentedString(asin)).append("\n");
    sb.append("    browseNodeInfo: ").append(toIndentedString(browseNodeInfo)).append("\n");
    sb.append("    customerReviews: ").append(toIndentedString(customerReviews)).append("\n");
    sb.append("    detailPageURL: ").append(toIndentedString(detailPageURL)).append("\n");
    sb.append("    images: ").append(toIndentedString(images)).append("\n");
    sb.append("    itemInfo: ").append(toIndentedString(itemInfo)).append("\n");
    sb.append("    offersV2: ").append(toIndentedString(offersV2)).append("\n");
    sb.append("    parentASIN: ").append(toIndentedString(parentASIN)).append("\n");
    sb.append("    score: ").append(toIndentedString(score)).append("\n");
    sb.append("    variationAttributes: ").append(toIndentedString(variationAttributes)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the instance into JSON string
   *
   * @return JSON string
   */
  public String toJson() {
    // Serialization goes through JSON.getGson(), so any adapters registered there, such as the
    // write path below, shape the output.
    return JSON.getGson().toJson(this);
  }

  /**
   * Gson asks every registered factory for each type; this one answers only for Item and its
   * subclasses and returns null otherwise, which makes Gson try the next factory.
   */
  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      if (!Item.class.isAssignableFrom(type.getRawType())) {
        return null;
      }
      // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise use, so
      // reading and writing through it does not loop back here.
      final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
      final TypeAdapter<Item> delegateAdapter =
          gson.getDelegateAdapter(this, TypeToken.get(Item.class));

      // nullSafe wraps the adapter so a null Item writes JSON null and a JSON null reads back as
      // null without reaching validateJsonElement.
      return (TypeAdapter<T>)
          new TypeAdapter<Item>() {
            @Override
            public void write(JsonWriter out, Item value) throws IOException {
              // Writing does no validation; the value becomes a tree through the default binding
              // and is then emitted unchanged.
              JsonObject obj = delegateAdapter.toJsonTree(value).getAsJsonObject();
              jsonElementAdapter.write(out, obj);
            }

            @Override
            public Item read(JsonReader in) throws IOException {
              // The whole element is read into memory first, because validation needs every key
              // before any field is bound.
              JsonElement jsonElement = jsonElementAdapter.read(in);
              // Runs before binding, so invalid input throws IllegalArgumentException and no
              // partly filled Item is ever returned.
              validateJsonElement(jsonElement);
              return delegateAdapter.fromJsonTree(jsonElement);
            }
          }.nullSafe();
    }
  }
}
