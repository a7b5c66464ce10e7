/*
 * Builds a GraphQL query that lists user email records, with an optional filter, a page limit and
 * a nextToken, and turns the JSON response into immutable Java objects and back. A caller creates
 * the query through the constructor or Builder, which stores the three inputs in Variables;
 * Variables exposes them as a name-to-value map and writes them through its marshaller. The Apollo
 * client then gets Data.Mapper from responseFieldMapper(), and reading goes down the tree:
 * Data.Mapper, then ListUserEmails.Mapper, then Item.Mapper. Each class reads and writes through
 * its static fields array by index, so an array, its mapper and its marshaller must be kept in the
 * same order.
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
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import type.TableUserEmailFilterInput;

/**
 * Raw and wrapped results are both Data, so the client receives the mapped Data directly. An
 * instance holds only its Variables and never changes after construction.
 */
public final class ListUserEmailsQuery implements Query<ListUserEmailsQuery.Data, ListUserEmailsQuery.Data, ListUserEmailsQuery.Variables> {
  /**
   * Each $variable named here must match a key that Variables puts in valueMap and a variableName
   * in Data.fields. A field added to the selection needs a matching entry in the right fields
   * array, mapper and marshaller, or it is never read into the objects.
   */
  public static final String OPERATION_DEFINITION = "query ListUserEmails($filter: TableUserEmailFilterInput, $limit: Int, $nextToken: String) {\n"
      + "  listUserEmails(filter: $filter, limit: $limit, nextToken: $nextToken) {\n"
      + "    __typename\n"
      + "    items {\n"
      + "      __typename\n"
      + "      email\n"
      + "      userId\n"
      + "      userName\n"
      + "      numberOfBooks\n"
      + "      premium\n"
      + "      purchasedEmail\n"
      + "      appVersion\n"
      + "      deviceToken\n"
      + "      androidVersion\n"
      + "      locale\n"
      + "      createdAt\n"
      + "      updatedAt\n"
      + "      purchasedAt\n"
      + "    }\n"
      + "    nextToken\n"
      + "  }\n"
      + "}";

  /**
   * Alias returned by queryDocument(); both constants refer to the same string.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One instance shared by every query. Its name matches the operation name written in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ListUserEmails";
    }
  };

  /**
   * Set once in the constructor and never replaced, so using a different filter, limit or
   * nextToken means building a new query.
   */
  private final ListUserEmailsQuery.Variables variables;

  /**
   * Any argument may be null. A null is still stored as a key with a null value in the variables
   * map; it is not dropped.
   */
  public ListUserEmailsQuery(@Nullable TableUserEmailFilterInput filter, @Nullable Integer limit,
      @Nullable String nextToken) {
    variables = new ListUserEmailsQuery.Variables(filter, limit, nextToken);
  }

  @Override
  public String operationId() {
    // Fixed string, the same for every instance whatever its variables. It is not computed from
    // QUERY_DOCUMENT, so editing the query text does not change it.
    return "30443c5d7cf0e4da8a3d569973e1dd231cba2fdb669e99903866cf1ee1adf124";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ListUserEmailsQuery.Data wrapData(ListUserEmailsQuery.Data data) {
    // Raw and wrapped data are the same type, so the mapped result passes through unchanged.
    return data;
  }

  @Override
  public ListUserEmailsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ListUserEmailsQuery.Data> responseFieldMapper() {
    // Returns a new Data.Mapper on each call. That mapper creates its own nested mappers, so
    // separate calls share no mapper objects.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The new builder starts with all three values null, and any value left unset reaches the query
   * as null.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and without locking. Each setter overwrites the earlier value and returns the same
   * builder for chaining. build() may be called more than once, and each call copies the current
   * values into a new query.
   */
  public static final class Builder {
    @Nullable
    private TableUserEmailFilterInput filter;

    @Nullable
    private Integer limit;

    @Nullable
    private String nextToken;

    /**
     * Package-private, so outside code can obtain a builder only through builder().
     */
    Builder() {
    }

    public Builder filter(@Nullable TableUserEmailFilterInput filter) {
      this.filter = filter;
      return this;
    }

    public Builder limit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    public Builder nextToken(@Nullable String nextToken) {
      this.nextToken = nextToken;
      return this;
    }

    public ListUserEmailsQuery build() {
      return new ListUserEmailsQuery(filter, limit, nextToken);
    }
  }

  /**
   * Holds the request variables in two forms: as typed fields for the getters and the marshaller,
   * and in valueMap under the GraphQL variable names. Both are filled once in the constructor.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the insertion order filter, limit, nextToken. transient leaves the map
     * out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nullable
    private final TableUserEmailFilterInput filter;

    @Nullable
    private final Integer limit;

    @Nullable
    private final String nextToken;

    Variables(@Nullable TableUserEmailFilterInput filter, @Nullable Integer limit,
        @Nullable String nextToken) {
      this.filter = filter;
      this.limit = limit;
      this.nextToken = nextToken;
      // Keys are put even when the value is null, so the map always holds exactly these three
      // entries. For example, new Variables(null, 20, null) gives {filter=null, limit=20,
      // nextToken=null}.
      this.valueMap.put("filter", filter);
      this.valueMap.put("limit", limit);
      this.valueMap.put("nextToken", nextToken);
    }

    @Nullable
    public TableUserEmailFilterInput filter() {
      return this.filter;
    }

    @Nullable
    public Integer limit() {
      return this.limit;
    }

    @Nullable
    public String nextToken() {
      return this.nextToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view of the internal map, so callers cannot add, remove or replace variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same three variables as valueMap, in the same order. The filter is written
      // through its own marshaller. A null filter is passed as null, so its marshaller is never
      // called.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("filter", filter != null ? filter.marshaller() : null);
          writer.writeInt("limit", limit);
          writer.writeString("nextToken", nextToken);
        }
      };
    }
  }

  /**
   * Root of the response, holding a single nullable listUserEmails object. Its only field is
   * final, so the cached toString and hashCode results stay valid.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the single root field. Each argument is a Variable reference whose variableName
     * matches a key in Variables.valueMap, which ties the field's arguments to the values sent
     * with the request. The true flag marks the field optional, matching the nullable
     * listUserEmails.
     */
    static final ResponseField[] fields = new ResponseField[] {
      ResponseField.forObject("listUserEmails", "listUserEmails", new UnmodifiableMapBuilder<String, Object>(3)
        .put("filter", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "filter")
        .build())
      .put("nextToken", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "nextToken")
      .build())
      .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "limit")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final ListUserEmails listUserEmails;

    /**
     * Cache fields for toString and hashCode. They are volatile so a value written by one thread
     * is visible to others. Two threads may both compute the value, which does no harm because the
     * inputs never change.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Separate flag so that a hash that works out to 0 is still treated as cached and not computed
     * again.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ListUserEmails listUserEmails) {
      this.listUserEmails = listUserEmails;
    }

    @Nullable
    public ListUserEmails listUserEmails() {
      return this.listUserEmails;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // fields[0] pairs the value with the root field's name. A null listUserEmails is written
          // as null and its marshaller is never called.
          writer.writeObject(fields[0], listUserEmails != null ? listUserEmails.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and returned unchanged afterwards.
      if ($toString == null) {
        $toString = "Data{"
          + "listUserEmails=" + listUserEmails
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ListUserEmailsQuery.Data) {
        ListUserEmailsQuery.Data that = (ListUserEmailsQuery.Data) o;
        // Null-safe comparison: two Data objects whose listUserEmails are both null are equal.
        return ((this.listUserEmails == null) ? (that.listUserEmails == null) : this.listUserEmails.equals(that.listUserEmails));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: with listUserEmails null, h = 1000003 ^ 0 = 1000003, so every such Data returns
        // 1000003.
        int h = 1000003;
        h ^= ((listUserEmails == null) ? 0 : listUserEmails.hashCode());
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ListUserEmailsQuery.Data> {
      /**
       * Created once per Data.Mapper and reused on every map call.
       */
      final ListUserEmails.Mapper emailsMapper = new ListUserEmails.Mapper();

      @Override
      public ListUserEmailsQuery.Data map(ResponseReader reader) {
        // readObject gives emailsMapper a reader positioned on the listUserEmails object, and the
        // mapped result becomes the Data's only value.
        final ListUserEmails listUserEmails = reader.readObject(fields[0], new ResponseReader.ObjectReader<ListUserEmails>() {
          @Override
          public ListUserEmails read(ResponseReader reader) {
            return emailsMapper.map(reader);
          }
        });
        return new ListUserEmailsQuery.Data(listUserEmails);
      }
    }
  }

  /**
   * One page of results: a required __typename, a nullable list of Item and a nullable nextToken
   * string. It is immutable, so its string and hash are cached the same way as in Data.
   */
  public static class ListUserEmails {
    /**
     * marshaller() and Mapper both address these entries by fixed indexes 0 to 2, so inserting or
     * reordering an entry means updating both. __typename is marked non-optional (false); items
     * and nextToken are optional (true).
     */
    static final ResponseField[] fields = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("items", "items", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("nextToken", "nextToken", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String typename;

    @Nullable
    final List<Item> items;

    @Nullable
    final String nextToken;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ListUserEmails(@Nonnull String typename, @Nullable List<Item> items,
        @Nullable String nextToken) {
      // Throws when typename is null, so a response without __typename fails at construction.
      // Because of this check, equals and hashCode can call typename methods with no null test.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.items = items;
      this.nextToken = nextToken;
    }

    @Nonnull
    public String __typename() {
      return this.typename;
    }

    @Nullable
    public List<Item> items() {
      return this.items;
    }

    @Nullable
    public String nextToken() {
      return this.nextToken;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // Each list element is cast to Item and written through that Item's own marshaller. An
          // element of any other type would throw ClassCastException here.
          writer.writeList(fields[1], items, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Item) value).marshaller());
            }
          });
          writer.writeString(fields[2], nextToken);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ListUserEmails{"
          + "__typename=" + typename + ", "
          + "items=" + items + ", "
          + "nextToken=" + nextToken
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ListUserEmails) {
        ListUserEmails that = (ListUserEmails) o;
        // typename needs no null check because the constructor rejects null. items is compared
        // with List.equals, so both element order and element equality count.
        return this.typename.equals(that.typename)
         && ((this.items == null) ? (that.items == null) : this.items.equals(that.items))
         && ((this.nextToken == null) ? (that.nextToken == null) : this.nextToken.equals(that.nextToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies by 1000003 before mixing in the next value, so field order changes
        // the result, and int overflow simply wraps around. Example: for typename "A" (hash 65),
        // 1000003 ^ 65 = 1000002, which is then multiplied by 1000003 before items is mixed in.
        int h = 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= ((items == null) ? 0 : items.hashCode());
        h *= 1000003;
        h ^= ((nextToken == null) ? 0 : nextToken.hashCode());
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ListUserEmails> {
      /**
       * One Item.Mapper serves every element of every list this mapper reads. Item.Mapper keeps no
       * state between calls, so reusing it is harmless.
       */
      final Item.Mapper itemMapper = new Item.Mapper();

      @Override
      public ListUserEmails map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // The outer reader walks the list. For each element, readObject provides a nested reader
        // that itemMapper turns into an Item, so the list keeps the response's element order.
        final List<Item> items = reader.readList(fields[1], new ResponseReader.ListReader<Item>() {
          @Override
          public Item read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Item>() {
              @Override
              public Item read(ResponseReader reader) {
                return itemMapper.map(reader);
              }
            });
          }
        });
        final String nextToken = reader.readString(fields[2]);
        // The constructor rejects a null typename, so a response missing __typename throws here
        // instead of returning a page.
        return new ListUserEmails(typename, items, nextToken);
      }
    }
  }

  /**
   * One user email record. __typename and email are required, and the other twelve values may be
   * null. It is immutable, with the same toString and hashCode caching as the other response
   * classes.
   */
  public static class Item {
    /**
     * Fourteen entries, indexed 0 to 13. marshaller() and Mapper address them by these positions,
     * so all three must change together. numberOfBooks uses the int field type, premium the
     * boolean type, and the rest the string type. Only __typename and email are non-optional.
     */
    static final ResponseField[] fields = new ResponseField[] {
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

    @Nonnull
    final String typename;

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

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Fourteen positional parameters, most of them String. A swapped pair still compiles, so
     * Mapper must pass its values in exactly this declared order.
     */
    public Item(@Nonnull String typename, @Nonnull String email, @Nullable String userId,
        @Nullable String userName, @Nullable Integer numberOfBooks, @Nullable Boolean premium,
        @Nullable String purchasedEmail, @Nullable String appVersion,
        @Nullable String deviceToken, @Nullable String androidVersion, @Nullable String locale,
        @Nullable String createdAt, @Nullable String updatedAt, @Nullable String purchasedAt) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // A response without email throws here, just as a missing __typename does.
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
      return this.typename;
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
          writer.writeString(fields[0], typename);
          writer.writeString(fields[1], email);
          writer.writeString(fields[2], userId);
          writer.writeString(fields[3], userName);
          // numberOfBooks and premium use the int and boolean writers to match their ResponseField
          // types. The other twelve values go through writeString.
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
      if ($toString == null) {
        $toString = "Item{"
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
      if (o instanceof Item) {
        Item that = (Item) o;
        // typename and email are compared directly because the constructor guarantees both are
        // non-null. The other twelve values use the null-safe pattern, in which two nulls count as
        // equal.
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
        // Same multiply-and-xor chain over all fourteen values in declaration order. Each null
        // contributes 0, so an Item whose twelve nullable values are all null hashes from typename
        // and email alone.
        int h = 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= ((userId == null) ? 0 : userId.hashCode());
        h *= 1000003;
        h ^= ((userName == null) ? 0 : userName.hashCode());
        h *= 1000003;
        h ^= ((numberOfBooks == null) ? 0 : numberOfBooks.hashCode());
        h *= 1000003;
        h ^= ((premium == null) ? 0 : premium.hashCode());
        h *= 1000003;
        h ^= ((purchasedEmail == null) ? 0 : purchasedEmail.hashCode());
        h *= 1000003;
        h ^= ((appVersion == null) ? 0 : appVersion.hashCode());
        h *= 1000003;
        h ^= ((deviceToken == null) ? 0 : deviceToken.hashCode());
        h *= 1000003;
        h ^= ((androidVersion == null) ? 0 : androidVersion.hashCode());
        h *= 1000003;
        h ^= ((locale == null) ? 0 : locale.hashCode());
        h *= 1000003;
        h ^= ((createdAt == null) ? 0 : createdAt.hashCode());
        h *= 1000003;
        h ^= ((updatedAt == null) ? 0 : updatedAt.hashCode());
        h *= 1000003;
        h ^= ((purchasedAt == null) ? 0 : purchasedAt.hashCode());
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Item> {
      @Override
      public Item map(ResponseReader reader) {
        // Reads in fields-array order and passes the values to the constructor in that same order.
        // readInt and readBoolean return Integer and Boolean, which can hold null for the nullable
        // numberOfBooks and premium.
        final String typename = reader.readString(fields[0]);
        final String email = reader.readString(fields[1]);
        final String userId = reader.readString(fields[2]);
        final String userName = reader.readString(fields[3]);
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
        return new Item(typename, email, userId, userName, numberOfBooks, premium, purchasedEmail, appVersion, deviceToken, androidVersion, locale, createdAt, updatedAt, purchasedAt);
      }
    }
  }
}
