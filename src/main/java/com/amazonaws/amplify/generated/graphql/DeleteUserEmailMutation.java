/*
 * Describes one GraphQL mutation for the Apollo client: the request text, a single required input
 * variable, and the classes that turn a response into typed objects and write them back out. A
 * caller creates the mutation with an input object, either through the constructor or through
 * Builder, and Variables exposes that input both as a map and through the input's own marshaller.
 * When a response arrives, Data.Mapper reads the top-level deleteUserEmail object and passes the
 * nested reader to DeleteUserEmail.Mapper, which reads fourteen fields by index from its
 * $responseFields table. Both result classes are immutable and cache their string form and hash
 * code after first use.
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

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import type.DeleteUserEmailInput;

public final class DeleteUserEmailMutation implements Mutation<DeleteUserEmailMutation.Data, DeleteUserEmailMutation.Data, DeleteUserEmailMutation.Variables> {
  /**
   * The selection set must match DeleteUserEmail.$responseFields field for field, because the
   * mapper and marshaller work by index into that table. Adding or removing a field means changing
   * this string, the table, the constructor, the accessors and every index position together.
   */
  public static final String OPERATION_DEFINITION = "mutation DeleteUserEmail($input: DeleteUserEmailInput!) {\n"
      + "  deleteUserEmail(input: $input) {\n"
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
   * The operation text is returned unchanged as the document, with nothing appended to it.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance serves every mutation object, so name() allocates nothing per call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteUserEmail";
    }
  };

  private final DeleteUserEmailMutation.Variables variables;

  /**
   * A null input is rejected here, so Variables never holds null and marshalling cannot later fail
   * on a missing input.
   */
  public DeleteUserEmailMutation(@Nonnull DeleteUserEmailInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new DeleteUserEmailMutation.Variables(input);
  }

  @Override
  public String operationId() {
    // A fixed identifier that is the same for every instance, whatever input the caller supplies.
    return "b255e03d145a4581f8d0e16f199a6d7b4ef4b5a42dd66c99ae8d38738b5a8053";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public DeleteUserEmailMutation.Data wrapData(DeleteUserEmailMutation.Data data) {
    return data;
  }

  @Override
  public DeleteUserEmailMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DeleteUserEmailMutation.Data> responseFieldMapper() {
    // A fresh mapper on each call; it keeps no per-response state beyond its nested field mapper.
    return new DeleteUserEmailMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Lets callers set the input in a separate step instead of passing it to the constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Starts as null; build() throws if input() was never called or was given null.
     */
    private @Nonnull DeleteUserEmailInput input;

    Builder() {
    }

    public Builder input(@Nonnull DeleteUserEmailInput input) {
      this.input = input;
      return this;
    }

    public DeleteUserEmailMutation build() {
      // Checked here so the failure names the builder step, even though the constructor checks
      // again.
      Utils.checkNotNull(input, "input == null");
      return new DeleteUserEmailMutation(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull DeleteUserEmailInput input;

    /**
     * Filled once in the constructor with the single "input" entry. It is marked transient so Java
     * serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull DeleteUserEmailInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @Nonnull DeleteUserEmailInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or replace variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) {
          // Delegates writing to the input type's own marshaller under the key "input", which is
          // the name of $input in the operation text.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one field, deleteUserEmail. Its argument map says the input comes from the variable
     * named input, not from a literal. The true flag marks the field optional, so a null result is
     * accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deleteUserEmail", "deleteUserEmail", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no object for deleteUserEmail.
     */
    final @Nullable DeleteUserEmail deleteUserEmail;

    /**
     * Lazily filled caches, volatile so that a value written by one thread is visible to others.
     * Two threads may both compute on the first call, but because every field is final they store
     * the same value.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 can be a real hash, so $hashCode alone cannot mark "not
     * yet computed".
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable DeleteUserEmail deleteUserEmail) {
      this.deleteUserEmail = deleteUserEmail;
    }

    public @Nullable DeleteUserEmail deleteUserEmail() {
      return this.deleteUserEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for the whole object when the result is absent, rather than asking a null
          // object for its marshaller.
          writer.writeObject($responseFields[0], deleteUserEmail != null ? deleteUserEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused; every field is final, so the cached string cannot go
      // stale.
      if ($toString == null) {
        $toString = "Data{"
          + "deleteUserEmail=" + deleteUserEmail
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
        // Two Data objects are equal when both results are null or both results are equal.
        return ((this.deleteUserEmail == null) ? (that.deleteUserEmail == null) : this.deleteUserEmail.equals(that.deleteUserEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a null result, h becomes 1 * 1000003 = 1000003, and XOR with 0 leaves 1000003, which
      // is stored and returned on every later call.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (deleteUserEmail == null) ? 0 : deleteUserEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every nested read that mapper performs.
       */
      final DeleteUserEmail.Mapper deleteUserEmailFieldMapper = new DeleteUserEmail.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object is read through a callback, which receives a reader positioned on
        // deleteUserEmail and hands it to the field mapper.
        final DeleteUserEmail deleteUserEmail = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteUserEmail>() {
          @Override
          public DeleteUserEmail read(ResponseReader reader) {
            return deleteUserEmailFieldMapper.map(reader);
          }
        });
        return new Data(deleteUserEmail);
      }
    }
  }

  public static class DeleteUserEmail {
    /**
     * Order is the contract here: index 0 is __typename, 1 is email, and so on through 13,
     * purchasedAt. The marshaller and Mapper both use these indices. Only __typename and email
     * carry a false optional flag, so they are required.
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
     * One of two required fields; the constructor throws on null for __typename and email, and
     * every other field may be null.
     */
    final @Nonnull String __typename;

    final @Nonnull String email;

    final @Nullable String userId;

    final @Nullable String userName;

    /**
     * Boxed types let a missing number or flag stay null instead of turning into 0 or false.
     */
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

    public DeleteUserEmail(@Nonnull String __typename, @Nonnull String email, @Nullable String userId,
        @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium,
        @Nullable String purchasedEmail, @Nullable String appVersion, @Nullable String deviceToken,
        @Nullable String androidVersion, @Nullable String locale, @Nullable String createdAt,
        @Nullable String updatedAt, @Nullable String purchasedAt) {
      // Fails at once with a message naming the field if a required value is null.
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
          // The write order follows the index order of $responseFields, so the output mirrors the
          // selection set in the operation text.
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
        $toString = "DeleteUserEmail{"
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
      if (o instanceof DeleteUserEmail) {
        DeleteUserEmail that = (DeleteUserEmail) o;
        // Required fields are compared directly, since the constructor ensures they are non-null.
        // Optional fields count two nulls as equal and a null against a non-null as unequal.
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
      // Uses the same multiply-then-XOR step as Data.hashCode, applied to all fourteen fields in
      // table order. A null optional field adds 0 after its multiply. Because each step multiplies
      // the running value, swapping the order of two fields changes the hash.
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

    public static final class Mapper implements ResponseFieldMapper<DeleteUserEmail> {
      @Override
      public DeleteUserEmail map(ResponseReader reader) {
        // Each value is read through its own table entry; a null returned for __typename or email
        // is rejected by the constructor's check.
        final String __typename = reader.readString($responseFields[0]);
        final String email = reader.readString($responseFields[1]);
        final String userId = reader.readString($responseFields[2]);
        final String userName = reader.readString($responseFields[3]);
        // Numbers and flags are read with their typed readers, matching the forInt and forBoolean
        // entries at indices 4 and 5.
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
        // Arguments follow the constructor's parameter order, which is the same as the table
        // order, so a mismatch would silently swap same-typed string fields.
        return new DeleteUserEmail(__typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
