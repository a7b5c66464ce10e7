/*
 * Defines a GraphQL subscription that filters user update events by five optional arguments and
 * turns each pushed event into typed Java objects. A caller builds the operation with the
 * constructor or with Builder, and both routes pack the arguments into one immutable Variables
 * object. The client sends queryDocument() together with the Variables marshaller output, and each
 * incoming event is parsed by Data.Mapper, which hands the nested object to
 * OnUpdateUserEmail.Mapper. Each $responseFields array is shared by a mapper, which reads in index
 * order, and a marshaller, which writes in the same order, so the two stay symmetric. Data and
 * OnUpdateUserEmail are immutable and cache their toString and hashCode results after the first
 * call.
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

/**
 * Data serves as both the raw and the wrapped result type, because wrapData hands back its
 * argument unchanged.
 */
public final class OnUpdateUserEmailSubscription implements Subscription<OnUpdateUserEmailSubscription.Data, OnUpdateUserEmailSubscription.Data, OnUpdateUserEmailSubscription.Variables> {
  /**
   * All five arguments have types without a trailing "!", so each may be omitted or null. The
   * fourteen selected fields appear in the same order as OnUpdateUserEmail.$responseFields, which
   * is also the order the mapper reads them.
   */
  public static final String OPERATION_DEFINITION = "subscription OnUpdateUserEmail($email: String, $userId: String, $userName: String, $numberOfBooks: Int, $premium: Boolean) {\n"
      + "  onUpdateUserEmail(email: $email, userId: $userId, userName: $userName, numberOfBooks: $numberOfBooks, premium: $premium) {\n"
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
   * QUERY_DOCUMENT is the same string instance as OPERATION_DEFINITION and is what queryDocument()
   * returns.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A single shared instance whose name matches the operation name declared inside
   * OPERATION_DEFINITION; name() returns it.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnUpdateUserEmail";
    }
  };

  /**
   * Assigned exactly once in the constructor, so it is never null even when every argument is
   * null.
   */
  private final @Nonnull OnUpdateUserEmailSubscription.Variables variables;

  /**
   * Any combination of null arguments is accepted, and nulls are stored as they are rather than
   * replaced with defaults.
   */
  public OnUpdateUserEmailSubscription(@Nullable String email, @Nullable String userId,
      @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium) {
    variables = new OnUpdateUserEmailSubscription.Variables(email, userId, userName, numberOfBooks,
        premium);
  }

  @Override
  public String operationId() {
    // Returns a fixed constant on every call; nothing here computes it from the document at
    // runtime.
    return "74bcf177cd1942657ef2abb343e3e79ff808f4ab698ebe083114d5c9823d5709";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ResponseFieldMapper<OnUpdateUserEmailSubscription.Data> responseFieldMapper() {
    // A new mapper is created on each call, and each one carries its own nested OnUpdateUserEmail
    // mapper.
    return new OnUpdateUserEmailSubscription.Data.Mapper();
  }

  @Override
  public OnUpdateUserEmailSubscription.Data wrapData(OnUpdateUserEmailSubscription.Data data) {
    // Identity mapping: the parsed Data is already the result type, so no conversion takes place.
    return data;
  }

  @Override
  public OnUpdateUserEmailSubscription.Variables variables() {
    return variables;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every field starts out null, and a setter that is never called leaves its argument null in the
   * built subscription. build() may be called more than once, and each call yields a separate
   * subscription that holds the values set at that moment.
   */
  public static final class Builder {
    private @Nullable String email;

    private @Nullable String userId;

    private @Nullable String userName;

    private @Nullable Integer numberOfBooks;

    private @Nullable Boolean premium;

    /**
     * Package-private, so code outside this package has to obtain a builder through builder().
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
     * Goes through the public constructor, so the result is the same as calling new with these
     * five values.
     */
    public OnUpdateUserEmailSubscription build() {
      return new OnUpdateUserEmailSubscription(email, userId, userName, numberOfBooks, premium);
    }
  }

  /**
   * Holds the five filter arguments twice: as typed fields for the accessors and the marshaller,
   * and as a name-keyed map for valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final @Nullable String email;

    private final @Nullable String userId;

    private final @Nullable String userName;

    private final @Nullable Integer numberOfBooks;

    private final @Nullable Boolean premium;

    /**
     * A LinkedHashMap keeps insertion order, so iteration always yields email, userId, userName,
     * numberOfBooks, premium. The transient modifier leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable String email, @Nullable String userId, @Nullable String userName,
        @Nullable Integer numberOfBooks, @Nullable Boolean premium) {
      this.email = email;
      this.userId = userId;
      this.userName = userName;
      this.numberOfBooks = numberOfBooks;
      this.premium = premium;
      // Every key is put even when its value is null, so the map always holds exactly five
      // entries.
      this.valueMap.put("email", email);
      this.valueMap.put("userId", userId);
      this.valueMap.put("userName", userName);
      this.valueMap.put("numberOfBooks", numberOfBooks);
      this.valueMap.put("premium", premium);
    }

    @Nullable
    public String email() {
      return email;
    }

    @Nullable
    public String userId() {
      return userId;
    }

    @Nullable
    public String userName() {
      return userName;
    }

    @Nullable
    public Integer numberOfBooks() {
      return numberOfBooks;
    }

    @Nullable
    public Boolean premium() {
      return premium;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove arguments behind the typed
      // fields.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes all five arguments on every call, nulls included, in the same order as the
      // constructor fills valueMap.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("email", email);
          writer.writeString("userId", userId);
          writer.writeString("userName", userName);
          // numberOfBooks goes through writeInt and premium through writeBoolean to match the Int
          // and Boolean argument types in OPERATION_DEFINITION.
          writer.writeInt("numberOfBooks", numberOfBooks);
          writer.writeBoolean("premium", premium);
        }
      };
    }
  }

  /**
   * Top-level result for one subscription event: a single nullable onUpdateUserEmail object.
   */
  public static class Data implements Operation.Data {
    /**
     * The one response field carries an argument map in which each argument is a Variable
     * reference by name, so its value is taken from Variables rather than fixed here. The true
     * flag marks the field as optional, and the empty list means it has no conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onUpdateUserEmail", "onUpdateUserEmail", new UnmodifiableMapBuilder<String, Object>(5)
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

    /**
     * Null when an event carries no onUpdateUserEmail object. Package-private, so code in the same
     * package can read it directly.
     */
    @Nullable final OnUpdateUserEmailSubscription.OnUpdateUserEmail onUpdateUserEmail;

    /**
     * These three fields cache the result of toString and hashCode. They are volatile so a value
     * set by one thread is seen by the others; two threads racing may both compute, but they store
     * the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Accepts null, and nothing is validated here.
     */
    public Data(@Nullable OnUpdateUserEmail onUpdateUserEmail) {
      this.onUpdateUserEmail = onUpdateUserEmail;
    }

    public @Nullable OnUpdateUserEmailSubscription.OnUpdateUserEmail onUpdateUserEmail() {
      return this.onUpdateUserEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When the nested object is null, a null marshaller is passed, so no nested fields are
          // written.
          writer.writeObject($responseFields[0], onUpdateUserEmail != null ? onUpdateUserEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards, which is sound because the only field is
      // final.
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateUserEmail=" + onUpdateUserEmail
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnUpdateUserEmailSubscription.Data) {
        OnUpdateUserEmailSubscription.Data that = (OnUpdateUserEmailSubscription.Data) o;
        // Two Data objects whose nested objects are both null count as equal.
        return (this.onUpdateUserEmail == null) ? (that.onUpdateUserEmail == null) : this.onUpdateUserEmail.equals(that.onUpdateUserEmail);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A separate flag is used because a computed hash may legitimately be 0 and could not then
      // mark "not yet computed". Example with a null nested object: h = 1 * 1000003 = 1000003, and
      // XOR with 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateUserEmail == null) ? 0 : onUpdateUserEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnUpdateUserEmailSubscription.Data> {
      /**
       * Created once per Data.Mapper and reused for every event that mapper parses.
       */
      final OnUpdateUserEmail.Mapper onUpdateUserEmailFieldMapper = new OnUpdateUserEmail.Mapper();

      @Override
      public OnUpdateUserEmailSubscription.Data map(ResponseReader reader) {
        // readObject calls the ObjectReader with a reader positioned on the nested object; the
        // nested mapper then reads its fourteen fields from that reader.
        final OnUpdateUserEmail onUpdateUserEmail = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateUserEmail>() {
          @Override
          public OnUpdateUserEmail read(ResponseReader reader) {
            return onUpdateUserEmailFieldMapper.map(reader);
          }
        });
        return new OnUpdateUserEmailSubscription.Data(onUpdateUserEmail);
      }
    }
  }

  /**
   * One user record from an event, with email and __typename required and every other field
   * optional.
   */
  public static class OnUpdateUserEmail {
    /**
     * Indexes 0 to 13 are used by both the marshaller and the Mapper, so reordering this array
     * means changing both. Only __typename and email are marked non-optional with false; the other
     * twelve are marked true.
     */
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

    /**
     * The constructor guarantees this field and email are non-null, which is why equals and
     * hashCode use them without null checks.
     */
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

    /**
     * Parameter order matches the index order of $responseFields, and Mapper relies on that order
     * when it passes values positionally.
     */
    public OnUpdateUserEmail(@Nonnull String __typename, @Nonnull String email,
        @Nullable String userId, @Nullable String userName, @Nullable Integer numberOfBooks,
        @Nullable Boolean premium, @Nullable String purchasedEmail, @Nullable String appVersion,
        @Nullable String deviceToken, @Nullable String androidVersion, @Nullable String locale,
        @Nullable String createdAt, @Nullable String updatedAt, @Nullable String purchasedAt) {
      // Utils.checkNotNull rejects null using the given message, so an event that lacks __typename
      // or email fails here instead of producing a partial record.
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

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String email() {
      return this.email;
    }

    public @Nullable String userId() {
      return this.userId;
    }

    public @Nullable String userName() {
      return this.userName;
    }

    public @Nullable Integer numberOfBooks() {
      return this.numberOfBooks;
    }

    public @Nullable Boolean premium() {
      return this.premium;
    }

    public @Nullable String purchasedEmail() {
      return this.purchasedEmail;
    }

    public @Nullable String appVersion() {
      return this.appVersion;
    }

    public @Nullable String deviceToken() {
      return this.deviceToken;
    }

    public @Nullable String androidVersion() {
      return this.androidVersion;
    }

    public @Nullable String locale() {
      return this.locale;
    }

    public @Nullable String createdAt() {
      return this.createdAt;
    }

    public @Nullable String updatedAt() {
      return this.updatedAt;
    }

    public @Nullable String purchasedAt() {
      return this.purchasedAt;
    }

    /**
     * Writes each field back under its own ResponseField descriptor, in index order, so the output
     * mirrors what Mapper reads.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], email);
          writer.writeString($responseFields[2], userId);
          writer.writeString($responseFields[3], userName);
          // numberOfBooks and premium use the Int and Boolean writers to match the forInt and
          // forBoolean descriptors at indexes 4 and 5.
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
      // Built lazily and cached; the string contains every field value, nulls included, printed as
      // "null".
      if ($toString == null) {
        $toString = "OnUpdateUserEmail{"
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
      if (o instanceof OnUpdateUserEmailSubscription.OnUpdateUserEmail) {
        OnUpdateUserEmailSubscription.OnUpdateUserEmail that = (OnUpdateUserEmailSubscription.OnUpdateUserEmail) o;
        // __typename and email are compared with equals directly, because the constructor has
        // already rejected nulls for both. Every other field is compared null-safely.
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
      // For each field in turn, h is multiplied by 1000003 and then XORed with that field's hash,
      // with 0 for a null field. First step: 1 * 1000003 = 1000003, which is then XORed with
      // __typename.hashCode(). The result is computed once and then memoized.
      if (!$hashCodeMemoized) {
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

    public static final class Mapper implements ResponseFieldMapper<OnUpdateUserEmailSubscription.OnUpdateUserEmail> {
      @Override
      public OnUpdateUserEmailSubscription.OnUpdateUserEmail map(ResponseReader reader) {
        // Each value is read by index with the reader method that matches its descriptor type
        // (String, Int or Boolean).
        final String __typename = reader.readString($responseFields[0]);
        final String email = reader.readString($responseFields[1]);
        final String userId = reader.readString($responseFields[2]);
        final String userName = reader.readString($responseFields[3]);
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
        // All fourteen values are passed positionally, so the argument order must match the
        // constructor signature. A null __typename or email from the reader makes this call fail.
        return new OnUpdateUserEmailSubscription.OnUpdateUserEmail(__typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
