/*
 * Serializes and parses JSON through one Gson that reads field names from FieldKey annotations.
 * Every instance reads the same static Gson, so a configure call changes the output of all callers
 * at once. configure builds a new Gson and sets the naming strategy on it again, so the FieldKey
 * mapping still applies after a call.
 */
package json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import annotation.FieldKey;

public class JsonHelper {

    private static final FieldNamingStrategy FIELD_KEY_NAMING = new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            FieldKey key = field.getAnnotation(FieldKey.class);
            // A field marked FieldKey("uid") is written and read as uid. With no annotation, or an
            // empty value, the Java field name is used.
            return key != null && !key.value().isEmpty() ? key.value() : field.getName();
        }
    };

    private static Gson gson = new GsonBuilder().setFieldNamingStrategy(FIELD_KEY_NAMING).create();

    /**
     * Settings for the Gson that every JsonHelper uses from then on.
     */
    public static void configure(String datePattern, boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(FIELD_KEY_NAMING);
        // A null or empty pattern leaves Gson's default date format in place.
        if (datePattern != null && !datePattern.isEmpty()) {
            builder.setDateFormat(datePattern);
        }
        // Without this setting Gson leaves out fields whose value is null.
        if (serializeNulls) {
            builder.serializeNulls();
        }
        gson = builder.create();
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
