/*
 * Captures a generic type at run time by reading the type argument of the anonymous subclass's
 * generic superclass.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Made as an anonymous subclass, {@code new TypeToken<Set<String>>() {}}, it keeps the full type T.
 */
public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        // A raw subclass makes this cast throw ClassCastException.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
