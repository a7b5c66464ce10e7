/*
 * Describes one GraphQL subscription for the Apollo client: the operation text, its five optional
 * filter variables, and typed classes that turn each pushed event into objects and back. A caller
 * builds the operation through the constructor or Builder, and both end in one Variables instance.
 * The client then reads queryDocument(), operationId() and variables() to start the subscription.
 * Each incoming payload goes to Data.Mapper, which hands the nested object to
 * OnDeleteUserEmail.Mapper; fields are read in the fixed order of each $responseFields array.
 * Marshallers walk the same arrays in the same order to write objects back out, so the arrays,
 * mappers, marshallers and operation text must change together.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class OnDeleteUserEmailSubscription implements Subscription<OnDeleteUserEmailSubscription.Data, OnDeleteUserEmailSubscription.Data, OnDeleteUserEmailSubscription.Variables> {
  /**
   * The selection set lists the fourteen fields that OnDeleteUserEmail.$responseFields mirrors
   * index by index, so a field added here but not to that array, the mapper and the marshaller is
   * never read into objects. None of the five variables is declared with '!', so each may be
   * absent, which matches the nullable parameters used throughout.
   */
  public static final String OPERATION_DEFINITION = "subscription OnDeleteUserEmail($email: String, $userId: String, $userName: String, $numberOfBooks: Int, $premium: Boolean) {\n"
      + "  onDeleteUserEmail(email: $email, userId: $userId, userName: $userName, numberOfBooks: $numberOfBooks, premium: $premium) {\n"
      + "    __typename\n"
      + "    email\n"
      + "    userId\n"
      + "    userName\n"
      + "    numberOfBooks\n"
      + "    premium\n"
      + "    purchasedEmail\n"
      + "    appVersion\n"
      + "    deviceToken\n"
      + "    androidVersion\n"
      + "    locale\n"
      + "    createdAt\n"
      + "    updatedAt\n"
      + "    purchasedAt\n"
      + "  }\n"
      + "}";

  /**
   * No fragments are appended, so this constant holds exactly the same string as
   * OPERATION_DEFINITION, and queryDocument() returns that text.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance, so name() returns the same object on every call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnDeleteUserEmail";
    }
  };

  /**
   * Assigned once in the constructor and never replaced, so every call to variables() sees the
   * same filter values.
   */
  private final OnDeleteUserEmailSubscription.Variables variables;

  /**
   * Any argument may be null; nothing is checked here, and a null stays a null entry in the
   * variables.
   */
  public OnDeleteUserEmailSubscription(@Nullable String email, @Nullable String userId, @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium) {
    variables = new OnDeleteUserEmailSubscription.Variables(email, userId, userName, numberOfBooks, premium);
  }

  @Override
  public String operationId() {
    // Returned unchanged on every call; it is not computed from QUERY_DOCUMENT at run time, so
    // editing the operation text does not change this value.
    return "e9dbe33a1fef0b34b4ed0be9981c30d8e81bf43218d6cd39616d3a90e3698ff7";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public OnDeleteUserEmailSubscription.Data wrapData(OnDeleteUserEmailSubscription.Data data) {
    return data;
  }

  @Override
  public OnDeleteUserEmailSubscription.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<OnDeleteUserEmailSubscription.Data> responseFieldMapper() {
    // Each call creates a new Data.Mapper, and each of those builds its own nested
    // OnDeleteUserEmail.Mapper.
    return new OnDeleteUserEmailSubscription.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Returns an empty builder; any setter left uncalled leaves that variable null in the built
   * subscription.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the five optional variables through chained setters; fields start as null and each
   * setter overwrites the earlier value, so calling email twice keeps only the second value.
   */
  public static final class Builder {
    private @Nullable String email;

    private @Nullable String userId;

    private @Nullable String userName;

    private @Nullable Integer numberOfBooks;

    private @Nullable Boolean premium;

    /**
     * Package-private, so code outside this package gets a builder only through builder().
     */
    Builder() {
    }

    public Builder email(@Nullable String email) {
      this.email = email;
      return this;
    }

    public Builder userId(@Nullable String userId) {
      this.userId = userId;
      return this;
    }

    public Builder userName(@Nullable String userName) {
      this.userName = userName;
      return this;
    }

    public Builder numberOfBooks(@Nullable Integer numberOfBooks) {
      this.numberOfBooks = numberOfBooks;
      return this;
    }

    public Builder premium(@Nullable Boolean premium) {
      this.premium = premium;
      return this;
    }

    /**
     * Copies the current values into a new subscription. The builder stays usable afterwards, and
     * a later setter call affects only subscriptions built after it.
     */
    public OnDeleteUserEmailSubscription build() {
      return new OnDeleteUserEmailSubscription(email, userId, userName, numberOfBooks, premium);
    }
  }

  /**
   * Holds the filter values twice, as typed fields and as a name-to-value map; the constructor
   * fills both together and neither changes afterwards.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nullable String email;

    private final @Nullable String userId;

    private final @Nullable String userName;

    private final @Nullable Integer numberOfBooks;

    private final @Nullable Boolean premium;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists entries as email, userId, userName,
     * numberOfBooks, premium; transient keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable String email, @Nullable String userId, @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium) {
      this.email = email;
      this.userId = userId;
      this.userName = userName;
      this.numberOfBooks = numberOfBooks;
      this.premium = premium;
      // Every key is put even when its value is null, so the map always has five entries; for
      // example builder().userId("42").build() yields userId=42 and four null entries.
      this.valueMap.put("email", email);
      this.valueMap.put("userId", userId);
      this.valueMap.put("userName", userName);
      this.valueMap.put("numberOfBooks", numberOfBooks);
      this.valueMap.put("premium", premium);
    }

    public @Nullable String email() {
      return email;
    }

    public @Nullable String userId() {
      return userId;
    }

    public @Nullable String userName() {
      return userName;
    }

    public @Nullable Integer numberOfBooks() {
      return numberOfBooks;
    }

    public @Nullable Boolean premium() {
      return premium;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wrapped as read-only so callers cannot add or remove variables; the map behind it is not
      // modified after the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes each variable with the writer call matching its declared GraphQL type: three String
      // values, one Int and one Boolean. Null values are handed to the writer as they are, and no
      // variable is skipped here.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("email", email);
          writer.writeString("userId", userId);
          writer.writeString("userName", userName);
          writer.writeInt("numberOfBooks", numberOfBooks);
          writer.writeBoolean("premium", premium);
        }
      };
    }
  }

  /**
   * Root of one subscription event, holding the single onDeleteUserEmail object, which may be
   * null. The toString and hash results are computed once and cached in the volatile fields below.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments map ties each field argument to the operation variable of the same name
     * through kind Variable. The true flag marks the field as optional, so a null object is
     * accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onDeleteUserEmail", "onDeleteUserEmail", new UnmodifiableMapBuilder<String, Object>(5)
        .put("premium", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "premium")
        .build())
        .put("numberOfBooks", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "numberOfBooks")
        .build())
        .put("userName", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userName")
        .build())
        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userId")
        .build())
        .put("email", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "email")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable OnDeleteUserEmail onDeleteUserEmail;

    /**
     * Filled on the first toString() call; because every data field is final, the cached text
     * stays accurate.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written only after $hashCode, so a thread that reads true also sees the stored value; a real
     * hash of 0 is still cached because this flag, not the value, marks completion.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnDeleteUserEmail onDeleteUserEmail) {
      this.onDeleteUserEmail = onDeleteUserEmail;
    }

    public @Nullable OnDeleteUserEmail onDeleteUserEmail() {
      return this.onDeleteUserEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as null rather than skipped; otherwise the nested object's
          // own marshaller writes its fourteen fields.
          writer.writeObject($responseFields[0], onDeleteUserEmail != null ? onDeleteUserEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onDeleteUserEmail=" + onDeleteUserEmail
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnDeleteUserEmailSubscription.Data) {
        OnDeleteUserEmailSubscription.Data that = (OnDeleteUserEmailSubscription.Data) o;
        // Two Data objects are equal when both hold null or their nested objects are equal field
        // by field.
        return (this.onDeleteUserEmail == null) ? (that.onDeleteUserEmail == null) : this.onDeleteUserEmail.equals(that.onDeleteUserEmail);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked value: with a null onDeleteUserEmail, h becomes 1 * 1000003 = 1000003, and XOR with
      // 0 leaves 1000003. Two threads making the first call at once may both compute, but they
      // arrive at the same number.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onDeleteUserEmail == null) ? 0 : onDeleteUserEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnDeleteUserEmailSubscription.Data> {
      /**
       * Created once per Data.Mapper and reused for every event that mapper reads.
       */
      final OnDeleteUserEmailSubscription.OnDeleteUserEmail.Mapper onDeleteUserEmailFieldMapper = new OnDeleteUserEmailSubscription.OnDeleteUserEmail.Mapper();

      @Override
      public OnDeleteUserEmailSubscription.Data map(ResponseReader reader) {
        // The anonymous ObjectReader passes the nested reader straight to
        // onDeleteUserEmailFieldMapper, so the child object is built by OnDeleteUserEmail.Mapper
        // using that class's field order.
        final OnDeleteUserEmail onDeleteUserEmail = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnDeleteUserEmail>() {
          @Override
          public OnDeleteUserEmail read(ResponseReader reader) {
            return onDeleteUserEmailFieldMapper.map(reader);
          }
        });
        return new OnDeleteUserEmailSubscription.Data(onDeleteUserEmail);
      }
    }
  }

  /**
   * Typed form of the deleted record pushed by the subscription: two required strings and twelve
   * optional values. Instances never change after construction, and equals, hashCode and toString
   * all cover the fourteen fields.
   */
  public static class OnDeleteUserEmail {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userName", "userName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("numberOfBooks", "numberOfBooks", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("premium", "premium", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("purchasedEmail", "purchasedEmail", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("appVersion", "appVersion", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("deviceToken", "deviceToken", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("androidVersion", "androidVersion", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("locale", "locale", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("createdAt", "createdAt", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("purchasedAt", "purchasedAt", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String email;

    final @Nullable String userId;

    final @Nullable String userName;

    final @Nullable Integer numberOfBooks;

    final @Nullable Boolean premium;

    final @Nullable String purchasedEmail;

    final @Nullable String appVersion;

    final @Nullable String deviceToken;

    final @Nullable String androidVersion;

    final @Nullable String locale;

    final @Nullable String createdAt;

    final @Nullable String updatedAt;

    final @Nullable String purchasedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnDeleteUserEmail(@Nonnull String __typename, @Nonnull String email, @Nullable String userId,
        @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium,
        @Nullable String purchasedEmail, @Nullable String appVersion, @Nullable String deviceToken,
        @Nullable String androidVersion, @Nullable String locale, @Nullable String createdAt,
        @Nullable String updatedAt, @Nullable String purchasedAt) {
      // __typename and email must be non-null, and checkNotNull rejects a missing one with the
      // given message, so mapping fails instead of producing a partial object. The other twelve
      // values are stored as given, including null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.email = Utils.checkNotNull(email, "email == null");
      this.userId = userId;
      this.userName = userName;
      this.numberOfBooks = numberOfBooks;
      this.premium = premium;
      this.purchasedEmail = purchasedEmail;
      this.appVersion = appVersion;
      this.deviceToken = deviceToken;
      this.androidVersion = androidVersion;
      this.locale = locale;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
      this.purchasedAt = purchasedAt;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    /**
     * UserEmail
     */
    public @Nonnull String email() {
      return this.email;
    }

    /**
     * userId
     */
    public @Nullable String userId() {
      return this.userId;
    }

    /**
     * User Name
     */
    public @Nullable String userName() {
      return this.userName;
    }

    /**
     * number of books
     */
    public @Nullable Integer numberOfBooks() {
      return this.numberOfBooks;
    }

    public @Nullable Boolean premium() {
      return this.premium;
    }

    /**
     * Purchased email
     */
    public @Nullable String purchasedEmail() {
      return this.purchasedEmail;
    }

    /**
     * App Version
     */
    public @Nullable String appVersion() {
      return this.appVersion;
    }

    public @Nullable String deviceToken() {
      return this.deviceToken;
    }

    /**
     * Android Version
     */
    public @Nullable String androidVersion() {
      return this.androidVersion;
    }

    public @Nullable String locale() {
      return this.locale;
    }

    /**
     * Created At
     */
    public @Nullable String createdAt() {
      return this.createdAt;
    }

    /**
     * Updated At
     */
    public @Nullable String updatedAt() {
      return this.updatedAt;
    }

    /**
     * Purchased At
     */
    public @Nullable String purchasedAt() {
      return this.purchasedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Indices must match $responseFields. numberOfBooks uses writeInt and premium uses
          // writeBoolean, following the field types declared at indices 4 and 5.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], email);
          writer.writeString($responseFields[2], userId);
          writer.writeString($responseFields[3], userName);
          writer.writeInt($responseFields[4], numberOfBooks);
          writer.writeBoolean($responseFields[5], premium);
          writer.writeString($responseFields[6], purchasedEmail);
          writer.writeString($responseFields[7], appVersion);
          writer.writeString($responseFields[8], deviceToken);
          writer.writeString($responseFields[9], androidVersion);
          writer.writeString($responseFields[10], locale);
          writer.writeString($responseFields[11], createdAt);
          writer.writeString($responseFields[12], updatedAt);
          writer.writeString($responseFields[13], purchasedAt);
        }
      };
    }

    @Override
    public String toString() {
      // Built once from all fields on the first call; null fields appear as the text null.
      if ($toString == null) {
        $toString = "OnDeleteUserEmail{"
          + "__typename=" + __typename + ", "
          + "email=" + email + ", "
          + "userId=" + userId + ", "
          + "userName=" + userName + ", "
          + "numberOfBooks=" + numberOfBooks + ", "
          + "premium=" + premium + ", "
          + "purchasedEmail=" + purchasedEmail + ", "
          + "appVersion=" + appVersion + ", "
          + "deviceToken=" + deviceToken + ", "
          + "androidVersion=" + androidVersion + ", "
          + "locale=" + locale + ", "
          + "createdAt=" + createdAt + ", "
          + "updatedAt=" + updatedAt + ", "
          + "purchasedAt=" + purchasedAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnDeleteUserEmailSubscription.OnDeleteUserEmail) {
        OnDeleteUserEmailSubscription.OnDeleteUserEmail that = (OnDeleteUserEmailSubscription.OnDeleteUserEmail) o;
        // __typename and email are compared directly because the constructor ensures they are
        // non-null. Every other field uses a null-aware comparison, so two nulls count as equal.
        return this.__typename.equals(that.__typename)
         && this.email.equals(that.email)
         && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId))
         && ((this.userName == null) ? (that.userName == null) : this.userName.equals(that.userName))
         && ((this.numberOfBooks == null) ? (that.numberOfBooks == null) : this.numberOfBooks.equals(that.numberOfBooks))
         && ((this.premium == null) ? (that.premium == null) : this.premium.equals(that.premium))
         && ((this.purchasedEmail == null) ? (that.purchasedEmail == null) : this.purchasedEmail.equals(that.purchasedEmail))
         && ((this.appVersion == null) ? (that.appVersion == null) : this.appVersion.equals(that.appVersion))
         && ((this.deviceToken == null) ? (that.deviceToken == null) : this.deviceToken.equals(that.deviceToken))
         && ((this.androidVersion == null) ? (that.androidVersion == null) : this.androidVersion.equals(that.androidVersion))
         && ((this.locale == null) ? (that.locale == null) : this.locale.equals(that.locale))
         && ((this.createdAt == null) ? (that.createdAt == null) : this.createdAt.equals(that.createdAt))
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt))
         && ((this.purchasedAt == null) ? (that.purchasedAt == null) : this.purchasedAt.equals(that.purchasedAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies by 1000003 and XORs in the next field's hash, using 0 for null, so
        // field order affects the result. Objects equal under equals() get the same hash because
        // the same fields take part.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= (userId == null) ? 0 : userId.hashCode();
        h *= 1000003;
        h ^= (userName == null) ? 0 : userName.hashCode();
        h *= 1000003;
        h ^= (numberOfBooks == null) ? 0 : numberOfBooks.hashCode();
        h *= 1000003;
        h ^= (premium == null) ? 0 : premium.hashCode();
        h *= 1000003;
        h ^= (purchasedEmail == null) ? 0 : purchasedEmail.hashCode();
        h *= 1000003;
        h ^= (appVersion == null) ? 0 : appVersion.hashCode();
        h *= 1000003;
        h ^= (deviceToken == null) ? 0 : deviceToken.hashCode();
        h *= 1000003;
        h ^= (androidVersion == null) ? 0 : androidVersion.hashCode();
        h *= 1000003;
        h ^= (locale == null) ? 0 : locale.hashCode();
        h *= 1000003;
        h ^= (createdAt == null) ? 0 : createdAt.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        h *= 1000003;
        h ^= (purchasedAt == null) ? 0 : purchasedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnDeleteUserEmailSubscription.OnDeleteUserEmail> {
      @Override
      public OnDeleteUserEmailSubscription.OnDeleteUserEmail map(ResponseReader reader) {
        // Reads by index in the same order as $responseFields; a null __typename or email read
        // here is passed on and then rejected by the constructor.
        final String __typename = reader.readString($responseFields[0]);
        final String email = reader.readString($responseFields[1]);
        final String userId = reader.readString($responseFields[2]);
        final String userName = reader.readString($responseFields[3]);
        // The boxed Integer and Boolean let a missing numberOfBooks or premium stay null instead
        // of turning into 0 or false.
        final Integer numberOfBooks = reader.readInt($responseFields[4]);
        final Boolean premium = reader.readBoolean($responseFields[5]);
        final String purchasedEmail = reader.readString($responseFields[6]);
        final String appVersion = reader.readString($responseFields[7]);
        final String deviceToken = reader.readString($responseFields[8]);
        final String androidVersion = reader.readString($responseFields[9]);
        final String locale = reader.readString($responseFields[10]);
        final String createdAt = reader.readString($responseFields[11]);
        final String updatedAt = reader.readString($responseFields[12]);
        final String purchasedAt = reader.readString($responseFields[13]);
        return new OnDeleteUserEmailSubscription.OnDeleteUserEmail(__typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
