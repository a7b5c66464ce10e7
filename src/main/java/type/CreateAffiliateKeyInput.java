/*
 * The input object of CreateAffiliateKeyMutation: the optional id, accesskey and secretkey of the
 * AffiliateKey record to create. Only fields set on the builder are written to the request.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Each field is kept as an Input, so the marshaller can tell a field never set (absent, not
 * defined) from one set even to null. Instances come only from Builder, because the constructor is
 * package-private.
 */
public final class CreateAffiliateKeyInput implements InputType {
  private final Input<String> id;

  private final Input<String> accesskey;

  private final Input<String> secretkey;

  CreateAffiliateKeyInput(Input<String> id, Input<String> accesskey, Input<String> secretkey) {
    this.id = id;
    this.accesskey = accesskey;
    this.secretkey = secretkey;
  }

  /**
   * Gives null both when id was never set and when it was set to null; only the marshaller sees
   * the difference.
   */
  public @Nullable String id() {
    return this.id.value;
  }

  public @Nullable String accesskey() {
    return this.accesskey.value;
  }

  public @Nullable String secretkey() {
    return this.secretkey.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // A field the builder never touched is left out of the request; one set to null through
        // the builder is written as an explicit null.
        if (id.defined) {
          writer.writeString("id", id.value);
        }
        if (accesskey.defined) {
          writer.writeString("accesskey", accesskey.value);
        }
        if (secretkey.defined) {
          writer.writeString("secretkey", secretkey.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Every field starts absent, so builder().build() with no setter calls marshals no fields at
     * all.
     */
    private Input<String> id = Input.absent();

    private Input<String> accesskey = Input.absent();

    private Input<String> secretkey = Input.absent();

    Builder() {
    }

    public Builder id(@Nullable String id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder accesskey(@Nullable String accesskey) {
      this.accesskey = Input.fromNullable(accesskey);
      return this;
    }

    public Builder secretkey(@Nullable String secretkey) {
      this.secretkey = Input.fromNullable(secretkey);
      return this;
    }

    public CreateAffiliateKeyInput build() {
      return new CreateAffiliateKeyInput(id, accesskey, secretkey);
    }
  }
}
