/*
 * An empty marker interface parameterised by one type, V.
 */
package app.query;

public interface Typed<V> {
}
