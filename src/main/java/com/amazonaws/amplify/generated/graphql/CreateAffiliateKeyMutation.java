/*
 * The GraphQL mutation that stores one AffiliateKey record from a CreateAffiliateKeyInput sent as
 * the variable "input", and reads back the created record. Data.Mapper reads the
 * "createAffiliateKey" object and hands it to CreateAffiliateKey.Mapper; the mappers and the
 * marshallers share the $responseFields tables, so their order must stay aligned.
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

import type.CreateAffiliateKeyInput;

/**
 * Implements Apollo's Mutation with Data as both the parsed and the wrapped result type, which is
 * why wrapData can hand back its argument. Each instance holds one Variables object made in the
 * constructor and never replaced.
 */
public final class CreateAffiliateKeyMutation
    implements Mutation<CreateAffiliateKeyMutation.Data, CreateAffiliateKeyMutation.Data, CreateAffiliateKeyMutation.Variables> {
  /**
   * The selection set names four fields in the same order as CreateAffiliateKey.$responseFields.
   * $input pairs with the "input" key of Variables and the "variableName" entry of
   * Data.$responseFields, so changing one of these without the others makes the request and the
   * parsing disagree.
   */
  public static final String OPERATION_DEFINITION = "mutation CreateAffiliateKey($input: CreateAffiliateKeyInput!) {\n"
      + "  createAffiliateKey(input: $input) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    accesskey\n"
      + "    secretkey\n"
      + "  }\n"
      + "}";

  /**
   * Equal to the definition because the text uses no fragments that would have to be appended.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance; the name it returns is the operation name written in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateAffiliateKey";
    }
  };

  private final CreateAffiliateKeyMutation.Variables variables;

  /**
   * Null is rejected here, before Variables is built, because the definition declares $input as
   * non-null (CreateAffiliateKeyInput!); the Builder repeats the same check.
   */
  public CreateAffiliateKeyMutation(@Nonnull CreateAffiliateKeyInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new CreateAffiliateKeyMutation.Variables(input);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // A fixed constant; nothing in this class recomputes it, so editing OPERATION_DEFINITION
    // leaves it unchanged.
    return "3a85214e54226c1269af9eac8fb649cddb6e6b0f0148abec8454df8b1f820dd6";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CreateAffiliateKeyMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreateAffiliateKeyMutation.Data> responseFieldMapper() {
    // Returns a new mapper on every call; the mapper keeps nothing between responses except its
    // child mapper, which has no fields.
    return new CreateAffiliateKeyMutation.Data.Mapper();
  }

  @Override
  public CreateAffiliateKeyMutation.Data wrapData(CreateAffiliateKeyMutation.Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Starts as null despite the annotation; build() is where a missing input() call is caught.
     */
    private @Nonnull CreateAffiliateKeyInput input;

    Builder() {
    }

    public Builder input(@Nonnull CreateAffiliateKeyInput input) {
      this.input = input;
      return this;
    }

    /**
     * Each call builds a new mutation from the input set last, so one builder can produce several
     * operations.
     */
    public CreateAffiliateKeyMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new CreateAffiliateKeyMutation(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull CreateAffiliateKeyInput input;

    /**
     * Holds the single "input" entry that valueMap exposes; transient keeps it out of Java
     * serialization of Variables, while the input field itself is kept.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull CreateAffiliateKeyInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @Nonnull CreateAffiliateKeyInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view of the backing map, which nothing changes after the constructor has
      // filled it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Nests the input's own marshaller under the key "input", the name the definition gives
          // the variable.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("createAffiliateKey", "createAffiliateKey", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable CreateAffiliateKey createAffiliateKey;

    public Data(@Nullable CreateAffiliateKey createAffiliateKey) {
      this.createAffiliateKey = createAffiliateKey;
    }

    public @Nullable CreateAffiliateKey createAffiliateKey() {
      return this.createAffiliateKey;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The null check writes an explicit null for a missing record instead of calling
          // marshaller() on it.
          writer.writeObject($responseFields[0], createAffiliateKey != null ? createAffiliateKey.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{createAffiliateKey=" + createAffiliateKey + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused by every map call.
       */
      final CreateAffiliateKey.Mapper createAffiliateKeyFieldMapper = new CreateAffiliateKey.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the object at Data.$responseFields[0] and passes its nested reader to the child
        // mapper, which reads the four scalar fields.
        final CreateAffiliateKey createAffiliateKey = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreateAffiliateKey>() {
          @Override
          public CreateAffiliateKey read(ResponseReader reader) {
            return createAffiliateKeyFieldMapper.map(reader);
          }
        });
        return new Data(createAffiliateKey);
      }
    }
  }

  public static class CreateAffiliateKey {
    /**
     * Indices 0 to 3 are shared by marshaller() and Mapper.map, so the order of this table is the
     * order of both writing and reading. The false flag on __typename and id marks them required;
     * the true flag on accesskey and secretkey allows null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("accesskey", "accesskey", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("secretkey", "secretkey", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String id;

    final @Nullable String accesskey;

    final @Nullable String secretkey;

    /**
     * __typename and id are checked for null here, so a response lacking either fails while
     * mapping; accesskey and secretkey are stored as given, null included.
     */
    public CreateAffiliateKey(@Nonnull String __typename, @Nonnull String id, @Nullable String accesskey,
        @Nullable String secretkey) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.accesskey = accesskey;
      this.secretkey = secretkey;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String id() {
      return this.id;
    }

    public @Nullable String accesskey() {
      return this.accesskey;
    }

    public @Nullable String secretkey() {
      return this.secretkey;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each write uses the table entry at the same index Mapper.map reads from; for example,
          // index 2 is accesskey in both.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeString($responseFields[2], accesskey);
          writer.writeString($responseFields[3], secretkey);
        }
      };
    }

    @Override
    public String toString() {
      return "CreateAffiliateKey{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "accesskey=" + accesskey + ", "
        + "secretkey=" + secretkey
        + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<CreateAffiliateKey> {
      @Override
      public CreateAffiliateKey map(ResponseReader reader) {
        // Reads in table order; a null id or __typename reaching the constructor below makes map
        // fail rather than produce a partial record.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final String accesskey = reader.readString($responseFields[2]);
        final String secretkey = reader.readString($responseFields[3]);
        return new CreateAffiliateKey(__typename, id, accesskey, secretkey);
      }
    }
  }
}
