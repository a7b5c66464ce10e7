// Stand-in for the Amazon Creators API SDK (com.amazon.creators), which no package registry serves: only what the app calls.
package com.amazon.creators;

import com.amazon.creators.model.ExternalIds;
import com.amazon.creators.model.Item;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson that the models read and write JSON with, checking each model as it is read. */
public class JSON {
  private static final Gson gson = new GsonBuilder()
      .registerTypeAdapterFactory(new Item.CustomTypeAdapterFactory())
      .registerTypeAdapterFactory(new ExternalIds.CustomTypeAdapterFactory())
      .create();

  public static Gson getGson() {
    return gson;
  }
}
