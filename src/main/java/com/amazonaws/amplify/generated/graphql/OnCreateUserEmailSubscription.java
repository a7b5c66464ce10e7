/*
 * Defines one GraphQL subscription for the Apollo client. It holds the subscription text, a fixed
 * operation id and five optional filter arguments. Variables carries those arguments both as
 * fields and as an ordered map, and writes them through an InputFieldMarshaller. Each incoming
 * event is read by Data.Mapper, which hands the nested object to OnCreateUserEmail.Mapper; that
 * mapper reads the fields by index in $fields order, and the marshallers write them back in the
 * same order. Data and OnCreateUserEmail are immutable values whose toString and hashCode are
 * computed once and cached.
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
 * Data serves as both the raw and the wrapped result type, which is why wrapData can return its
 * argument unchanged.
 */
public final class OnCreateUserEmailSubscription implements Subscription<OnCreateUserEmailSubscription.Data, OnCreateUserEmailSubscription.Data, OnCreateUserEmailSubscription.Variables> {
  /**
   * The selection set here must match OnCreateUserEmail.$fields entry for entry. Adding a field
   * means changing this text, $fields, the constructor, the Mapper and the marshaller together, or
   * the reads and writes by index will go out of step.
   */
  public static final String OPERATION_DEFINITION = "subscription OnCreateUserEmail($email: String, $userId: String, $userName: String, $numberOfBooks: Int, $premium: Boolean) {\n"
      + "  onCreateUserEmail(email: $email, userId: $userId, userName: $userName, numberOfBooks: $numberOfBooks, premium: $premium) {\n"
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
   * The document sent is exactly the operation definition; nothing is appended to it.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A single shared instance is returned from name(); its value matches the operation name
   * declared in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnCreateUserEmail";
    }
  };

  /**
   * Set once in the constructor and never reassigned, so variables() never returns null.
   */
  private final OnCreateUserEmailSubscription.Variables variables;

  /**
   * Every argument may be null. A null argument still reaches Variables and is stored there under
   * its key, so it is sent rather than dropped.
   */
  public OnCreateUserEmailSubscription(@Nullable String email, @Nullable String userId,
      @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium) {
    variables = new OnCreateUserEmailSubscription.Variables(email, userId, userName, numberOfBooks, premium);
  }

  @Override
  public String operationId() {
    // Returns a constant. Nothing here derives it from OPERATION_DEFINITION, so editing the query
    // text leaves this value as it is.
    return "cbcb0c809240ed2fcc172c783d934df8f31309118b392ff85bbf49d23a6f8f6b";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public OnCreateUserEmailSubscription.Data wrapData(OnCreateUserEmailSubscription.Data data) {
    return data;
  }

  @Override
  public OnCreateUserEmailSubscription.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<OnCreateUserEmailSubscription.Data> responseFieldMapper() {
    // Each call returns a new mapper. The mappers hold no per-response state, so a fresh instance
    // and a reused one behave the same.
    return new OnCreateUserEmailSubscription.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A mutable collector for the five arguments; any setter that is never called leaves its value
   * null. Setters overwrite earlier values, and each build() call creates a new subscription from
   * the current values.
   */
  public static final class Builder {
    @Nullable
    private String email;

    @Nullable
    private String userId;

    @Nullable
    private String userName;

    @Nullable
    private Integer numberOfBooks;

    @Nullable
    private Boolean premium;

    /**
     * Package-private, so outside code gets a Builder through builder().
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

    public OnCreateUserEmailSubscription build() {
      return new OnCreateUserEmailSubscription(email, userId, userName, numberOfBooks, premium);
    }
  }

  /**
   * Holds the arguments twice: as fields for the marshaller and as a map for valueMap(). Both are
   * filled in the constructor and never change afterwards.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * A LinkedHashMap keeps the insertion order email, userId, userName, numberOfBooks, premium.
     * As a transient field it is left out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nullable
    private final String email;

    @Nullable
    private final String userId;

    @Nullable
    private final String userName;

    @Nullable
    private final Integer numberOfBooks;

    @Nullable
    private final Boolean premium;

    Variables(@Nullable String email, @Nullable String userId, @Nullable String userName,
        @Nullable Integer numberOfBooks, @Nullable Boolean premium) {
      this.email = email;
      this.userId = userId;
      this.userName = userName;
      this.numberOfBooks = numberOfBooks;
      this.premium = premium;
      // Nulls are stored as real entries, so the map always has five keys. For example, new
      // Variables("a", null, null, 3, null) yields {email=a, userId=null, userName=null,
      // numberOfBooks=3, premium=null}.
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
      // Callers get a read-only view of the map and cannot add, remove or replace entries.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // All five values are written even when null, in the same order as the value map.
      // numberOfBooks goes through writeInt and premium through writeBoolean, which matches the
      // Int and Boolean types declared in the operation text.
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
   * Root of one subscription event. It holds only the onCreateUserEmail object, which may be
   * absent.
   */
  public static class Data implements Operation.Data {
    /**
     * The single entry describes onCreateUserEmail. Each of its arguments is bound to the variable
     * with the same name, and the true flag marks the field optional, so a missing object maps to
     * null instead of failing.
     */
    static final ResponseField[] $fields = {
      ResponseField.forObject("onCreateUserEmail", "onCreateUserEmail", new UnmodifiableMapBuilder<String, Object>(5)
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

    @Nullable
    final OnCreateUserEmail onCreateUserEmail;

    /**
     * Volatile caches. Two threads may both compute a value on first use, but the fields are
     * final, so both get the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because a computed hash of 0 could not otherwise be told apart
     * from the "not computed yet" state.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnCreateUserEmail onCreateUserEmail) {
      this.onCreateUserEmail = onCreateUserEmail;
    }

    @Nullable
    public OnCreateUserEmail onCreateUserEmail() {
      return onCreateUserEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When the object is null, a null marshaller is written instead of calling
          // onCreateUserEmail.marshaller().
          writer.writeObject($fields[0], onCreateUserEmail != null ? onCreateUserEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onCreateUserEmail=" + onCreateUserEmail
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Equality rests only on the nested object. Two Data instances that both hold null compare
        // equal.
        return ((this.onCreateUserEmail == null) ? (that.onCreateUserEmail == null) : this.onCreateUserEmail.equals(that.onCreateUserEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null object the result is 1 * 1000003 ^ 0 = 1000003; otherwise it is 1000003
        // XORed with the nested object's hash.
        int h = 1;
        h *= 1000003;
        h ^= (onCreateUserEmail == null) ? 0 : onCreateUserEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * The nested mapper is created once per Data.Mapper and reused for every event that mapper
       * reads.
       */
      final OnCreateUserEmail.Mapper onCreateUserEmailFieldMapper = new OnCreateUserEmail.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested ResponseReader passed to the callback reads from the onCreateUserEmail
        // object's own fields, not from the root.
        final OnCreateUserEmail onCreateUserEmail = reader.readObject($fields[0], new ResponseReader.ObjectReader<OnCreateUserEmail>() {
          @Override
          public OnCreateUserEmail read(ResponseReader reader) {
            return onCreateUserEmailFieldMapper.map(reader);
          }
        });
        return new Data(onCreateUserEmail);
      }
    }
  }

  /**
   * The payload of one event. Only __typename and email are required; every other field may be
   * null.
   */
  public static class OnCreateUserEmail {
    /**
     * The positions here are the indexes used by both the marshaller and the Mapper. The false
     * flag on __typename and email marks them as required; all other entries are optional.
     */
    static final ResponseField[] $fields = {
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
     * Never null once the object exists, because the constructor rejects null.
     */
    @Nonnull
    final String __typename;

    @Nonnull
    final String email;

    @Nullable
    final String userId;

    @Nullable
    final String userName;

    @Nullable
    final Integer numberOfBooks;

    @Nullable
    final Boolean premium;

    @Nullable
    final String purchasedEmail;

    @Nullable
    final String appVersion;

    @Nullable
    final String deviceToken;

    @Nullable
    final String androidVersion;

    @Nullable
    final String locale;

    @Nullable
    final String createdAt;

    @Nullable
    final String updatedAt;

    @Nullable
    final String purchasedAt;

    /**
     * Lazy caches, used the same way as in Data.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnCreateUserEmail(@Nonnull String __typename, @Nonnull String email,
        @Nullable String userId, @Nullable String userName, @Nullable Integer numberOfBooks,
        @Nullable Boolean premium, @Nullable String purchasedEmail, @Nullable String appVersion,
        @Nullable String deviceToken, @Nullable String androidVersion, @Nullable String locale,
        @Nullable String createdAt, @Nullable String updatedAt, @Nullable String purchasedAt) {
      // checkNotNull throws with the given message when the value is null. A response missing
      // __typename or email therefore fails in the Mapper instead of producing a partial object.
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

    @Nonnull
    public String email() {
      return this.email;
    }

    @Nullable
    public String userId() {
      return this.userId;
    }

    @Nullable
    public String userName() {
      return this.userName;
    }

    @Nullable
    public Integer numberOfBooks() {
      return this.numberOfBooks;
    }

    @Nullable
    public Boolean premium() {
      return this.premium;
    }

    @Nullable
    public String purchasedEmail() {
      return this.purchasedEmail;
    }

    @Nullable
    public String appVersion() {
      return this.appVersion;
    }

    @Nullable
    public String deviceToken() {
      return this.deviceToken;
    }

    @Nullable
    public String androidVersion() {
      return this.androidVersion;
    }

    @Nullable
    public String locale() {
      return this.locale;
    }

    @Nullable
    public String createdAt() {
      return this.createdAt;
    }

    @Nullable
    public String updatedAt() {
      return this.updatedAt;
    }

    @Nullable
    public String purchasedAt() {
      return this.purchasedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each write uses the $fields entry at the same position the Mapper reads from, and a
          // type-specific writer for numberOfBooks and premium.
          writer.writeString($fields[0], __typename);
          writer.writeString($fields[1], email);
          writer.writeString($fields[2], userId);
          writer.writeString($fields[3], userName);
          writer.writeInt($fields[4], numberOfBooks);
          writer.writeBoolean($fields[5], premium);
          writer.writeString($fields[6], purchasedEmail);
          writer.writeString($fields[7], appVersion);
          writer.writeString($fields[8], deviceToken);
          writer.writeString($fields[9], androidVersion);
          writer.writeString($fields[10], locale);
          writer.writeString($fields[11], createdAt);
          writer.writeString($fields[12], updatedAt);
          writer.writeString($fields[13], purchasedAt);
        }
      };
    }

    @Override
    public String toString() {
      // Built once from every field and then cached, which is possible because all fields are
      // final.
      if ($toString == null) {
        $toString = "OnCreateUserEmail{"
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
      if (o instanceof OnCreateUserEmail) {
        OnCreateUserEmail that = (OnCreateUserEmail) o;
        // __typename and email are compared directly because the constructor guarantees they are
        // non-null; every other field uses a null-safe comparison in which two nulls are equal.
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
        // Each step multiplies by 1000003 and then XORs in the next field's hash, with 0 for null.
        // int overflow simply wraps. For example, if only __typename and email are set, the result
        // is ((1000003 ^ t) * 1000003 ^ e) followed by twelve rounds of multiplying by 1000003 and
        // XORing 0.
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

    /**
     * Reads the fields in $fields order. readInt and readBoolean return boxed values, so an absent
     * value becomes null instead of 0 or false.
     */
    public static final class Mapper implements ResponseFieldMapper<OnCreateUserEmail> {
      @Override
      public OnCreateUserEmail map(ResponseReader reader) {
        final String __typename = reader.readString($fields[0]);
        final String email = reader.readString($fields[1]);
        final String userId = reader.readString($fields[2]);
        final String userName = reader.readString($fields[3]);
        final Integer numberOfBooks = reader.readInt($fields[4]);
        final Boolean premium = reader.readBoolean($fields[5]);
        final String purchasedEmail = reader.readString($fields[6]);
        final String appVersion = reader.readString($fields[7]);
        final String deviceToken = reader.readString($fields[8]);
        final String androidVersion = reader.readString($fields[9]);
        final String locale = reader.readString($fields[10]);
        final String createdAt = reader.readString($fields[11]);
        final String updatedAt = reader.readString($fields[12]);
        final String purchasedAt = reader.readString($fields[13]);
        // Passes the values in the constructor's parameter order. A null __typename or email makes
        // this call throw.
        return new OnCreateUserEmail(__typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
