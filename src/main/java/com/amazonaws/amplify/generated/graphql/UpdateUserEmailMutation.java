/*
 * Sends a GraphQL mutation that carries one UpdateUserEmailInput under the variable name "input",
 * and reads back a user record through the Apollo runtime. A caller builds the operation with the
 * constructor or the Builder. Variables holds the input and marshals it as the single "input"
 * object. When a response arrives, Data.Mapper reads the "updateUserEmail" object and passes it to
 * UpdateUserEmail.Mapper, which reads fourteen values in the fixed order of its $responseFields
 * array. Data and UpdateUserEmail are immutable value objects that cache their toString and
 * hashCode on first use, and their marshallers write fields back out in that same order.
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

import type.UpdateUserEmailInput;

public final class UpdateUserEmailMutation implements Mutation<UpdateUserEmailMutation.Data, UpdateUserEmailMutation.Data, UpdateUserEmailMutation.Variables> {
  /**
   * The selection set lists the same fourteen fields, in the same order, as
   * UpdateUserEmail.$responseFields. Adding or removing a field here needs matching changes to
   * that array, the constructor, Mapper and marshaller, or reads will land on the wrong index.
   */
  public static final String OPERATION_DEFINITION = "mutation UpdateUserEmail($input: UpdateUserEmailInput!) {\n"
      + "  updateUserEmail(input: $input) {\n"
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
   * Holds the same string as OPERATION_DEFINITION, and queryDocument() returns it.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance that name() always returns; "UpdateUserEmail" matches the operation name
   * declared in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateUserEmail";
    }
  };

  /**
   * Set once in the constructor, and every call to variables() returns this same object.
   */
  private final UpdateUserEmailMutation.Variables variables;

  /**
   * Rejects a null input at once, so Variables never holds null and marshalling never dereferences
   * a null input.
   */
  public UpdateUserEmailMutation(@Nonnull UpdateUserEmailInput input) {
    Utils.checkNotNull(input, "input == null");
    this.variables = new UpdateUserEmailMutation.Variables(input);
  }

  @Override
  public String operationId() {
    // A fixed identifier string returned unchanged on every call; it does not depend on the
    // variables, so every instance reports the same id.
    return "69e05c74b36dc506df323d13d6b2e239913dd4863714757883b63d7e4df00f05";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UpdateUserEmailMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a new Mapper on each call, and each Mapper carries its own nested
    // UpdateUserEmail.Mapper.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // Data serves as both the raw and the wrapped type, so the parsed Data passes through
    // untouched.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Returns an empty Builder, and build() fails unless input() was called with a non-null value.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Starts as null despite the annotation and is checked only in build().
     */
    private @Nonnull UpdateUserEmailInput input;

    Builder() {
    }

    /**
     * Stores the value without checking it. A later call replaces an earlier one, and a null stays
     * until build() rejects it.
     */
    public Builder input(@Nonnull UpdateUserEmailInput input) {
      this.input = input;
      return this;
    }

    public UpdateUserEmailMutation build() {
      // Repeats the constructor's check, so a Builder that never received an input fails here with
      // the same message.
      Utils.checkNotNull(input, "input == null");
      return new UpdateUserEmailMutation(input);
    }
  }

  /**
   * Holds the one mutation variable and exposes it two ways: as a name-to-value map and as a
   * marshaller that writes it.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull UpdateUserEmailInput input;

    /**
     * An insertion-ordered map with the single key "input"; being transient, it is left out of
     * Java serialization of Variables.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull UpdateUserEmailInput input) {
      this.input = input;
      // This key must match the "$input" variable in OPERATION_DEFINITION and the "variableName"
      // in Data.$responseFields.
      this.valueMap.put("input", input);
    }

    public @Nonnull UpdateUserEmailInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the map cannot change after the constructor fills it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) {
          // Writes the input as a nested object under "input" and leaves its inner fields to the
          // input's own marshaller.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response, holding the single updateUserEmail object, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map sets "input" to a variable reference {kind: Variable, variableName: input},
     * which ties the response field to the mutation variable. The true flag marks the field as
     * optional, matching the nullable updateUserEmail.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateUserEmail", "updateUserEmail", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable UpdateUserEmail updateUserEmail;

    /**
     * Holds the text built on the first toString() call. It is volatile so other threads see the
     * finished string, and because every field is final the cached value never goes stale.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is used instead of testing $hashCode for zero, since zero can be a real
     * hash. It is set only after $hashCode is written.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateUserEmail updateUserEmail) {
      this.updateUserEmail = updateUserEmail;
    }

    public @Nullable UpdateUserEmail updateUserEmail() {
      return this.updateUserEmail;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes a null updateUserEmail as null instead of calling its marshaller.
          writer.writeObject($responseFields[0], updateUserEmail != null ? updateUserEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both build the string at the same time. Both produce identical text, so
      // either write can win.
      if ($toString == null) {
        $toString = "Data{"
          + "updateUserEmail=" + updateUserEmail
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
        // Two Data objects are equal when both hold null or when their objects are equal by
        // UpdateUserEmail.equals.
        return ((this.updateUserEmail == null) ? (that.updateUserEmail == null) : this.updateUserEmail.equals(that.updateUserEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1, multiplies by 1000003, then XORs in the field hash. With a null field this
        // gives 1 × 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updateUserEmail == null) ? 0 : updateUserEmail.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Mapper and reused for every map() call.
       */
      final UpdateUserEmail.Mapper updateUserEmailMapper = new UpdateUserEmail.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader forwards the nested reader to updateUserEmailMapper, which
        // builds the record from that object's fields.
        final UpdateUserEmail updateUserEmail = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateUserEmail>() {
          @Override
          public UpdateUserEmail read(ResponseReader reader) {
            return updateUserEmailMapper.map(reader);
          }
        });
        return new Data(updateUserEmail);
      }
    }
  }

  /**
   * The user record returned by the mutation. Only __typename and email are required; every other
   * field may be null.
   */
  public static class UpdateUserEmail {
    /**
     * The index order here is a contract, because Mapper reads and marshaller writes by these same
     * indices; for example, index 4 is numberOfBooks read as an Int and index 5 is premium read as
     * a Boolean. The false flag marks __typename and email as non-optional.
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

    /**
     * Uses the same lazy caching as Data, computing the string and hash once, which holds because
     * every field is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateUserEmail(@Nonnull String typename, @Nonnull String email,
        @Nullable String userId, @Nullable String userName, @Nullable Integer numberOfBooks,
        @Nullable Boolean premium, @Nullable String purchasedEmail, @Nullable String appVersion,
        @Nullable String deviceToken, @Nullable String androidVersion, @Nullable String locale,
        @Nullable String createdAt, @Nullable String updatedAt, @Nullable String purchasedAt) {
      // Throws when __typename or email is null, using the messages given here. The other twelve
      // fields are stored as given, including null.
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
     * Writes all fourteen fields in $responseFields order and passes nulls through for the
     * optional ones.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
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
        $toString = "UpdateUserEmail{"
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
      if (o instanceof UpdateUserEmail) {
        UpdateUserEmail that = (UpdateUserEmail) o;
        // typename and email are compared directly because the constructor forbids null. Each
        // optional field counts as equal when both sides are null or when equals() holds.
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
        // Each step multiplies by 1000003 and XORs in one field's hash, using 0 for a null field.
        // Field order therefore changes the result, and int overflow simply wraps.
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
        $hashCode = h;
        // The flag is set only after $hashCode holds the final value, so a reader that sees true
        // also sees the finished hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless. It reads each field by its $responseFields index and builds the record through
     * the constructor, so a missing __typename or email fails there.
     */
    public static final class Mapper implements ResponseFieldMapper<UpdateUserEmail> {
      @Override
      public UpdateUserEmail map(ResponseReader reader) {
        // The reads run in index order 0 to 13, following the order of the fields in the response.
        final String typename = reader.readString($responseFields[0]);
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
        // Arguments must follow the constructor's parameter order. Most are Strings, so swapping
        // two would still compile but mix up their values.
        return new UpdateUserEmail(typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
