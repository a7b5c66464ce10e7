/*
 * Describes one GraphQL query that looks up a single user record by email address, and converts
 * between the server's JSON response and immutable Java objects. Callers create the query with an
 * email, either directly or through Builder. The Apollo client then takes the query text and
 * Variables from it, sends them, and passes the response reader to Data.Mapper. Data.Mapper reads
 * the top-level object field and hands the nested object to GetUserEmail.Mapper, which reads
 * fourteen scalar fields by position in its $responseFields table. The marshallers write the
 * objects back through the same tables, so table order, read order and write order must stay
 * aligned.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetUserEmailQuery
    implements Query<GetUserEmailQuery.Data, GetUserEmailQuery.Data, GetUserEmailQuery.Variables> {
  /**
   * Full GraphQL text selecting fourteen fields of the looked-up record; the field names must
   * match the entries in GetUserEmail.$responseFields, because the mapper reads exactly those
   * names.
   */
  public static final String OPERATION_DEFINITION = "query GetUserEmail($email: String!) {\n"
      + "  getUserEmail(email: $email) {\n"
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
   * Same text as OPERATION_DEFINITION, and this constant is the one queryDocument returns to the
   * client, so a change to the selected fields belongs here and must be mirrored in the response
   * field tables.
   */
  public static final String QUERY_DOCUMENT = "query GetUserEmail($email: String!) {\n"
      + "  getUserEmail(email: $email) {\n"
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
   * A single shared instance that gives every query object the name GetUserEmail through name().
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetUserEmail";
    }
  };

  /**
   * Holds the one required email variable; it is created once in the constructor and never
   * replaced.
   */
  private final GetUserEmailQuery.Variables variables;

  /**
   * Rejects a null email before wrapping it, so Variables never holds null.
   */
  public GetUserEmailQuery(@Nonnull String email) {
    Utils.checkNotNull(email, "email == null");
    variables = new GetUserEmailQuery.Variables(email);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // Returns a fixed literal identifier; nothing in this class computes it from QUERY_DOCUMENT.
    return "4f4cd27627381abbee07b49e3f0eae8cfd2c61d37215cfe78fb7c1ed5c247568";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetUserEmailQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetUserEmailQuery.Data> responseFieldMapper() {
    // Returns a fresh Data.Mapper on each call; its only field is a nested mapper with no state,
    // so nothing carries over between responses.
    return new GetUserEmailQuery.Data.Mapper();
  }

  @Override
  public GetUserEmailQuery.Data wrapData(GetUserEmailQuery.Data data) {
    // The raw and wrapped data types are both Data, so wrapping returns the same object.
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable builder whose email stays null until email(...) is called; build() rejects a builder
   * on which email was never set.
   */
  public static final class Builder {
    private @Nonnull String email;

    Builder() {
    }

    /**
     * Returns this builder so calls can chain, and a later call replaces the earlier email.
     */
    public Builder email(@Nonnull String email) {
      this.email = email;
      return this;
    }

    public GetUserEmailQuery build() {
      Utils.checkNotNull(email, "email == null");
      return new GetUserEmailQuery(email);
    }
  }

  /**
   * Carries the request variables in two forms that must agree: valueMap for lookup by name, and
   * marshaller for writing them into the request.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String email;

    /**
     * Insertion-ordered, and transient so Java serialization skips it; it is filled once in the
     * constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String email) {
      this.email = email;
      // Keyed by the variable name used in the query text, which is $email without the dollar
      // sign.
      this.valueMap.put("email", email);
    }

    public @Nonnull String email() {
      return email;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same single email entry that valueMap holds, as a string input field.
          writer.writeString("email", email);
        }
      };
    }
  }

  /**
   * Root of the response, holding the user record the query selects, which may be absent.
   */
  public static class Data implements Operation.Data {
    /**
     * One object field whose email argument is bound to the query variable named email rather than
     * to a literal value, and marked optional so the server may return null for it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getUserEmail", "getUserEmail", new UnmodifiableMapBuilder<String, Object>(1)
        .put("email", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "email")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no record for the given email.
     */
    final @Nullable GetUserEmail getUserEmail;

    /**
     * Cached toString text, built on first use; the fields are final, so the cached text never
     * goes stale.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid hash value and so cannot mean "not yet
     * computed".
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetUserEmail getUserEmail) {
      this.getUserEmail = getUserEmail;
    }

    public @Nullable GetUserEmail getUserEmail() {
      return this.getUserEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for a missing record; otherwise it delegates to the nested object's own
          // marshaller.
          writer.writeObject($responseFields[0], getUserEmail != null ? getUserEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getUserEmail=" + getUserEmail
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
        // Comparison that tolerates null, so two Data objects that both lack a record are equal.
        return ((this.getUserEmail == null) ? (that.getUserEmail == null) : this.getUserEmail.equals(that.getUserEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two threads may race and both compute the hash, but the result is deterministic, so either
      // write is correct. $hashCode is stored before the volatile flag is set, so a thread that
      // sees the flag as true also sees the stored value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Example: with getUserEmail null, h becomes 1 times 1000003 = 1000003, then XOR 0, so the
        // hash is 1000003.
        h ^= (getUserEmail == null) ? 0 : getUserEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every nested object it reads.
       */
      final GetUserEmail.Mapper getUserEmailFieldMapper = new GetUserEmail.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The reader calls the anonymous ObjectReader with a reader scoped to the nested object,
        // which goes straight to the nested mapper; Data accepts a null result because the field
        // is optional.
        final GetUserEmail getUserEmail = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetUserEmail>() {
          @Override
          public GetUserEmail read(ResponseReader reader) {
            return getUserEmailFieldMapper.map(reader);
          }
        });
        return new Data(getUserEmail);
      }
    }
  }

  /**
   * Immutable user record in which only __typename and email are required; every other field may
   * be null.
   */
  public static class GetUserEmail {
    /**
     * The index order here is the contract: marshaller writes and Mapper reads by these positions,
     * so adding or reordering an entry means updating both. The fourth argument marks a field as
     * optional, and __typename and email are the only non-optional entries, matching the
     * constructor's null checks.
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

    final @Nonnull String __typename;

    final @Nonnull String email;

    final @Nullable String userId;

    final @Nullable String userName;

    /**
     * A boxed Integer rather than an int, so an absent count stays null instead of turning into 0.
     */
    final @Nullable Integer numberOfBooks;

    /**
     * A boxed Boolean, so a missing value stays null rather than defaulting to false.
     */
    final @Nullable Boolean premium;

    final @Nullable String purchasedEmail;

    final @Nullable String appVersion;

    final @Nullable String deviceToken;

    final @Nullable String androidVersion;

    final @Nullable String locale;

    /**
     * Timestamps are kept as the raw strings the server sent; nothing here parses them.
     */
    final @Nullable String createdAt;

    final @Nullable String updatedAt;

    final @Nullable String purchasedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetUserEmail(@Nonnull String __typename, @Nonnull String email, @Nullable String userId,
        @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium,
        @Nullable String purchasedEmail, @Nullable String appVersion, @Nullable String deviceToken,
        @Nullable String androidVersion, @Nullable String locale, @Nullable String createdAt,
        @Nullable String updatedAt, @Nullable String purchasedAt) {
      // A response missing __typename or email makes construction fail here, and that failure
      // surfaces from Mapper.map.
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the fields in $responseFields order, passing nullable values through as null.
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
      if ($toString == null) {
        // Includes every field; string concatenation renders null fields as the text null.
        $toString = "GetUserEmail{"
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
      if (o instanceof GetUserEmail) {
        GetUserEmail that = (GetUserEmail) o;
        // __typename and email are compared directly because the constructor guarantees they are
        // non-null; the other fields use a comparison in which null equals only null.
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
        // Uses the same multiply-then-XOR scheme as Data.hashCode, applied to each field in
        // declaration order, with null fields contributing 0; reordering these steps changes every
        // hash value.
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

    public static final class Mapper implements ResponseFieldMapper<GetUserEmail> {
      @Override
      public GetUserEmail map(ResponseReader reader) {
        // Reads by position in $responseFields; index 4 is read as an Integer and index 5 as a
        // Boolean, matching their forInt and forBoolean entries.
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
        // The argument order must match the constructor's parameter order; because most parameters
        // are Strings, two swapped arguments would still compile.
        return new GetUserEmail(__typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
