/*
 * Builds one GraphQL mutation that sends a CreateUserEmailInput as the variable "input" and turns
 * the server's reply into typed objects. A caller creates the operation through the constructor or
 * through Builder, and both reject a null input. The client then reads name(), queryDocument(),
 * variables() and responseFieldMapper() to send the request and parse the answer. Parsing starts
 * in Data.Mapper, which reads the single "createUserEmail" object and hands it to
 * CreateUserEmail.Mapper for its fourteen scalar fields. Each class's static fields array is
 * shared by its mapper and its marshaller, so reading and writing use the same names in the same
 * order.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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

import type.CreateUserEmailInput;

public final class CreateUserEmailMutation implements Mutation<CreateUserEmailMutation.Data, CreateUserEmailMutation.Data, CreateUserEmailMutation.Variables> {
  /**
   * The selection set lists the fields in the same order as CreateUserEmail.fields, and __typename
   * is requested so the mapper can fill the non-null typename. Adding a field means changing this
   * string, the fields array, the constructor, the Mapper, the marshaller, equals, hashCode and
   * toString together.
   */
  public static final String OPERATION_DEFINITION = "mutation CreateUserEmail($input: CreateUserEmailInput!) {\n"
      + "  createUserEmail(input: $input) {\n"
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
   * This is the same string as OPERATION_DEFINITION with nothing appended, so the document sent is
   * exactly the mutation text above.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance, so every mutation of this class reports the name "CreateUserEmail", which
   * matches the operation name inside OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateUserEmail";
    }
  };

  public static Builder builder() {
    return new Builder();
  }

  private final CreateUserEmailMutation.Variables variables;

  /**
   * Fails at once with "input == null" rather than letting a null reach Variables, whose valueMap
   * and marshaller both depend on input.
   */
  public CreateUserEmailMutation(@Nonnull CreateUserEmailInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new CreateUserEmailMutation.Variables(input);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Returns a fixed string that is the same for every instance, whatever input was supplied; it
   * does not depend on variables().
   */
  @Override
  public String operationId() {
    return "486ae8d6b9dd0d17fc5836335ecb01331ba379bd738909a7c9876f85fba1de4c";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the parsed type and the wrapped type, so the object is passed back unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public CreateUserEmailMutation.Variables variables() {
    return variables;
  }

  /**
   * A new mapper is created on every call; its only field is the nested CreateUserEmail.Mapper it
   * delegates to.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Mutable helper whose input stays null until input(...) is called; build() checks it, so
   * calling build() first throws instead of producing an operation.
   */
  public static final class Builder {
    private @Nonnull CreateUserEmailInput input;

    Builder() {
    }

    /**
     * Accepts null without complaint, because the null check is left to build().
     */
    public Builder input(@Nonnull CreateUserEmailInput input) {
      this.input = input;
      return this;
    }

    public CreateUserEmailMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new CreateUserEmailMutation(input);
    }
  }

  /**
   * Holds the one variable twice: as the typed field used by marshaller(), and as the valueMap
   * entry under the key "input". Both are set in the constructor and never change afterwards, so
   * they cannot drift apart.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull CreateUserEmailInput input;

    /**
     * transient keeps the map out of Java serialization. LinkedHashMap keeps insertion order,
     * though only one key is ever stored.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull CreateUserEmailInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @Nonnull CreateUserEmailInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables; the input object
      // itself is handed out as is.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes under the key "input" to match $input in OPERATION_DEFINITION, and lets the
          // input's own marshaller write its nested fields.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. It holds the result of the createUserEmail field, which is declared
   * optional and may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map marks the field's "input" argument as a reference to the variable named
     * "input" rather than a literal value. The true flag makes the field optional, which fits the
     * nullable createUserEmail.
     */
    static final ResponseField[] fields = {
      ResponseField.forObject("createUserEmail", "createUserEmail", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable CreateUserEmail createUserEmail;

    /**
     * These three volatile fields cache toString and hashCode. Lazy caching works because
     * createUserEmail is final: two threads may both compute a value, but they compute the same
     * one.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable CreateUserEmail createUserEmail) {
      this.createUserEmail = createUserEmail;
    }

    public @Nullable CreateUserEmail createUserEmail() {
      return this.createUserEmail;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null nested object is still written, as null, so the field always appears in the
          // output.
          writer.writeObject(fields[0], createUserEmail != null ? createUserEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "createUserEmail=" + createUserEmail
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
        // Two Data objects are equal when both nested objects are null, or when
        // CreateUserEmail.equals says they match.
        return ((this.createUserEmail == null) ? (that.createUserEmail == null) : this.createUserEmail.equals(that.createUserEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set, and both are volatile, so a thread that sees
      // the flag as true also sees the stored hash. With createUserEmail null: h = 1 * 1000003 =
      // 1000003, then XOR 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (createUserEmail == null) ? 0 : createUserEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final CreateUserEmail.Mapper createUserEmailFieldMapper = new CreateUserEmail.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader passes the object's fields to createUserEmailFieldMapper, which holds
        // no state and so is reused across calls.
        final CreateUserEmail createUserEmail = reader.readObject(fields[0], new ResponseReader.ObjectReader<CreateUserEmail>() {
          @Override
          public CreateUserEmail read(ResponseReader reader) {
            return createUserEmailFieldMapper.map(reader);
          }
        });
        return new Data(createUserEmail);
      }
    }
  }

  /**
   * The returned record. typename and email must be present, and every other field may be null.
   */
  public static class CreateUserEmail {
    /**
     * Order matters: the marshaller and the Mapper address entries by index (0 is __typename, 4 is
     * numberOfBooks, 5 is premium), so inserting or reordering entries means updating both. The
     * false flag on the first two entries marks them required, which matches the constructor's
     * non-null checks.
     */
    static final ResponseField[] fields = {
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

    final @Nonnull String typename;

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

    public CreateUserEmail(@Nonnull String typename, @Nonnull String email,
        @Nullable String userId, @Nullable String userName, @Nullable Integer numberOfBooks,
        @Nullable Boolean premium, @Nullable String purchasedEmail, @Nullable String appVersion,
        @Nullable String deviceToken, @Nullable String androidVersion, @Nullable String locale,
        @Nullable String createdAt, @Nullable String updatedAt, @Nullable String purchasedAt) {
      // If __typename or email is missing, this throws with a message naming that field, so a
      // CreateUserEmail never holds null in those two.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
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
      return this.typename;
    }

    public @Nonnull String email() {
      return this.email;
    }

    /**
     * User id
     */
    public @Nullable String userId() {
      return this.userId;
    }

    /**
     * User name
     */
    public @Nullable String userName() {
      return this.userName;
    }

    /**
     * Number of books
     */
    public @Nullable Integer numberOfBooks() {
      return this.numberOfBooks;
    }

    /**
     * Premium
     */
    public @Nullable Boolean premium() {
      return this.premium;
    }

    /**
     * Purchased Email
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

    /**
     * Device Token
     */
    public @Nullable String deviceToken() {
      return this.deviceToken;
    }

    /**
     * Android version
     */
    public @Nullable String androidVersion() {
      return this.androidVersion;
    }

    /**
     * locale
     */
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
          // Writes in the order of fields, using writeInt and writeBoolean for the Integer and
          // Boolean entries; null optional values are passed on as null.
          writer.writeString(fields[0], typename);
          writer.writeString(fields[1], email);
          writer.writeString(fields[2], userId);
          writer.writeString(fields[3], userName);
          writer.writeInt(fields[4], numberOfBooks);
          writer.writeBoolean(fields[5], premium);
          writer.writeString(fields[6], purchasedEmail);
          writer.writeString(fields[7], appVersion);
          writer.writeString(fields[8], deviceToken);
          writer.writeString(fields[9], androidVersion);
          writer.writeString(fields[10], locale);
          writer.writeString(fields[11], createdAt);
          writer.writeString(fields[12], updatedAt);
          writer.writeString(fields[13], purchasedAt);
        }
      };
    }

    @Override
    public String toString() {
      // Built once from all fourteen fields and then cached. Every field is final, so the cached
      // text never goes out of date.
      if ($toString == null) {
        $toString = "CreateUserEmail{"
          + "__typename=" + typename + ", "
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
      if (o instanceof CreateUserEmail) {
        CreateUserEmail that = (CreateUserEmail) o;
        // typename and email are compared directly because the constructor ensures they are
        // non-null. The other fields use the null-aware form, so two nulls count as equal.
        return this.typename.equals(that.typename)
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
        // Each step multiplies by 1000003 and then XORs in one field's hash, using 0 for null, and
        // int overflow wraps around without error. Example with only typename and email set: h
        // goes 1, then 1000003, then XOR typename's hash, then times 1000003, then XOR email's
        // hash. Each of the twelve null fields still multiplies by 1000003 and XORs 0, so null
        // fields still change the result.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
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
        // The value is stored before the flag, so any reader that sees the flag as true also sees
        // this hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreateUserEmail> {
      @Override
      public CreateUserEmail map(ResponseReader reader) {
        // Reads go by index in the order of fields. If the reader returns null for __typename or
        // email, the constructor's checks throw at the end of map().
        final String typename = reader.readString(fields[0]);
        final String email = reader.readString(fields[1]);
        final String userId = reader.readString(fields[2]);
        final String userName = reader.readString(fields[3]);
        // numberOfBooks and premium use readInt and readBoolean to match the forInt and forBoolean
        // entries at indexes 4 and 5. Their types are boxed, so a null result stays null.
        final Integer numberOfBooks = reader.readInt(fields[4]);
        final Boolean premium = reader.readBoolean(fields[5]);
        final String purchasedEmail = reader.readString(fields[6]);
        final String appVersion = reader.readString(fields[7]);
        final String deviceToken = reader.readString(fields[8]);
        final String androidVersion = reader.readString(fields[9]);
        final String locale = reader.readString(fields[10]);
        final String createdAt = reader.readString(fields[11]);
        final String updatedAt = reader.readString(fields[12]);
        final String purchasedAt = reader.readString(fields[13]);
        // Arguments follow the constructor's parameter order, which is also the order of fields.
        // Swapping two String arguments would still compile but would put the values in the wrong
        // fields.
        return new CreateUserEmail(typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
