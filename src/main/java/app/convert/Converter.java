/*
 * A generic marker interface with one type parameter and no methods.
 */
package app.convert;

public interface Converter<T> {
}
