package cz.lib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Gson 的静态封装。解析失败时返回 null，不抛异常。
 */
public final class GsonUtils {

    /**
     * A field declared as the raw type Enum (the OSS SDK's requests have one) is written as the
     * constant's name, as Gson writes it on Android; on the JDK Gson may not look into
     * java.lang.Enum and would throw.
     */
    @SuppressWarnings("rawtypes")
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Enum.class, new TypeAdapter<Enum>() {
                @Override
                public void write(JsonWriter out, Enum value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.name());
                    }
                }

                @Override
                public Enum read(JsonReader in) throws IOException {
                    in.skipValue();
                    return null;
                }
            })
            .create();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * 解析泛型类型，例如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
