package com.velverio.fallinlove.Object;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Envelope of every reply: {"error_code": 0 on success, "description", "access_token" (login only),
 * "data": T}.
 * <p>
 * data is transient and read and written by DataAdapter instead, so that UserResponse, which
 * declares its own "data" field, does not give Gson two fields named "data" (a class-level
 * JsonAdapter is not inherited, so UserResponse keeps plain reflection).
 */
@JsonAdapter(BaseResponse.DataAdapter.class)
public class BaseResponse<T> {
    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("description")
    private String description;
    @SerializedName("access_token")
    private String accessToken;
    private transient T data;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    public T getData() {
        return data;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The other fields by reflection, "data" with the adapter of T (JsonElement for a raw
     * BaseResponse).
     */
    static class DataAdapter implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <X> TypeAdapter<X> create(final Gson gson, TypeToken<X> type) {
            final TypeAdapter<X> fields = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> trees = gson.getAdapter(JsonElement.class);
            Type dataType = type.getType() instanceof ParameterizedType
                    ? ((ParameterizedType) type.getType()).getActualTypeArguments()[0] : JsonElement.class;
            final TypeAdapter<Object> dataAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(dataType));
            return new TypeAdapter<X>() {
                @Override
                public void write(JsonWriter out, X value) throws IOException {
                    JsonElement tree = fields.toJsonTree(value);
                    Object data = ((BaseResponse<?>) value).data;
                    if (data != null) {
                        tree.getAsJsonObject().add("data", dataAdapter.toJsonTree(data));
                    }
                    trees.write(out, tree);
                }

                @Override
                public X read(JsonReader in) throws IOException {
                    JsonElement tree = trees.read(in);
                    X value = fields.fromJsonTree(tree);
                    if (value != null && tree.getAsJsonObject().has("data")) {
                        ((BaseResponse<Object>) value).data = dataAdapter.fromJsonTree(tree.getAsJsonObject().get("data"));
                    }
                    return value;
                }
            };
        }
    }
}
