/*
 * A generic marker interface with two type parameters and no methods.
 */
package app.function;

public interface Transformer<T, V> {
}
