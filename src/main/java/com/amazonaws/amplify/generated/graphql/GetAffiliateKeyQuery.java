/*
 * The GraphQL query that reads one AffiliateKey record (accesskey, secretkey) by id. Data.Mapper
 * reads the "getAffiliateKey" object and hands it to GetAffiliateKey.Mapper; the mappers and the
 * marshallers share the $responseFields tables, so their order must stay aligned.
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

/**
 * Implements Apollo's Query with Data used for both the parsed and the wrapped result, so wrapData
 * returns its argument untouched. The id passed to the constructor lives in one Variables object
 * for the life of the query.
 */
public final class GetAffiliateKeyQuery
    implements Query<GetAffiliateKeyQuery.Data, GetAffiliateKeyQuery.Data, GetAffiliateKeyQuery.Variables> {
  /**
   * $id is declared ID! and reaches getAffiliateKey through the argument map in
   * Data.$responseFields. The four selected fields match GetAffiliateKey.$responseFields one for
   * one, in the same order.
   */
  public static final String OPERATION_DEFINITION = "query GetAffiliateKey($id: ID!) {\n"
      + "  getAffiliateKey(id: $id) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    accesskey\n"
      + "    secretkey\n"
      + "  }\n"
      + "}";

  /**
   * No fragments appear in the definition, so the document sent is the definition alone.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Shared by every instance; it returns the operation name that follows "query" in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetAffiliateKey";
    }
  };

  private final GetAffiliateKeyQuery.Variables variables;

  /**
   * A null id is refused before Variables exists, as the definition requires $id.
   */
  public GetAffiliateKeyQuery(@Nonnull String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new GetAffiliateKeyQuery.Variables(id);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // A constant string; nothing in this class derives it from QUERY_DOCUMENT.
    return "5d299f5b63d2968dd951a9471ee4a084b1d61ed504ee444eecfa34b335b05bd5";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetAffiliateKeyQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetAffiliateKeyQuery.Data> responseFieldMapper() {
    // A fresh Data.Mapper per call, each with its own GetAffiliateKey.Mapper.
    return new GetAffiliateKeyQuery.Data.Mapper();
  }

  @Override
  public GetAffiliateKeyQuery.Data wrapData(GetAffiliateKeyQuery.Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Null until id() is called; build() checks it, so a builder without an id fails there instead
     * of producing a query.
     */
    private @Nonnull String id;

    Builder() {
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public GetAffiliateKeyQuery build() {
      Utils.checkNotNull(id, "id == null");
      return new GetAffiliateKeyQuery(id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String id;

    /**
     * A LinkedHashMap holding the single "id" entry; it is marked transient, so Java serialization
     * of Variables skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String id) {
      this.id = id;
      this.valueMap.put("id", id);
    }

    public @Nonnull String id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view; the backing map is filled once in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as a plain string under "id", though the definition types the variable as ID.
          writer.writeString("id", id);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getAffiliateKey", "getAffiliateKey", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "id")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable GetAffiliateKey getAffiliateKey;

    public Data(@Nullable GetAffiliateKey getAffiliateKey) {
      this.getAffiliateKey = getAffiliateKey;
    }

    public @Nullable GetAffiliateKey getAffiliateKey() {
      return this.getAffiliateKey;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A missing record is written as null; marshaller() is called only on a present one.
          writer.writeObject($responseFields[0], getAffiliateKey != null ? getAffiliateKey.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      return "Data{getAffiliateKey=" + getAffiliateKey + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Kept for the life of this mapper and used for each nested object it reads.
       */
      final GetAffiliateKey.Mapper getAffiliateKeyFieldMapper = new GetAffiliateKey.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader passes the nested reader for the getAffiliateKey object to the child
        // mapper.
        final GetAffiliateKey getAffiliateKey = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetAffiliateKey>() {
          @Override
          public GetAffiliateKey read(ResponseReader reader) {
            return getAffiliateKeyFieldMapper.map(reader);
          }
        });
        return new Data(getAffiliateKey);
      }
    }
  }

  public static class GetAffiliateKey {
    /**
     * Index order here is the order in which marshaller() writes and Mapper.map reads. __typename
     * and id are required (false); accesskey and secretkey are optional (true).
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
     * Only __typename and id are null-checked, so a record whose accesskey and secretkey are null
     * is still built.
     */
    public GetAffiliateKey(@Nonnull String __typename, @Nonnull String id, @Nullable String accesskey,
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
          // Index 3 is secretkey both here and in Mapper.map, so moving an entry in the table
          // moves it for both.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeString($responseFields[2], accesskey);
          writer.writeString($responseFields[3], secretkey);
        }
      };
    }

    @Override
    public String toString() {
      return "GetAffiliateKey{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "accesskey=" + accesskey + ", "
        + "secretkey=" + secretkey
        + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<GetAffiliateKey> {
      @Override
      public GetAffiliateKey map(ResponseReader reader) {
        // A null from the reader for __typename or id makes the constructor throw, so map fails
        // instead of returning a record without an id.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final String accesskey = reader.readString($responseFields[2]);
        final String secretkey = reader.readString($responseFields[3]);
        return new GetAffiliateKey(__typename, id, accesskey, secretkey);
      }
    }
  }
}
