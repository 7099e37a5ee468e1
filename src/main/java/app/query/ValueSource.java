/*
 * Reads a value of type V from an element of type T, and exposes a provider that is itself a
 * sourced transformer from T to V.
 */
package app.query;

import app.function.Transformer;

public interface ValueSource<T, V> extends Typed<V>, Transformer<T, V> {
    V get(T element);

    Provider<T, V> getProvider();

    interface Provider<T, V> extends Sourced, Transformer<T, V> {
    }
}
