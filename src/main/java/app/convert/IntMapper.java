/*
 * A converter that also maps one int value to another int.
 */
package app.convert;

public interface IntMapper<T> extends Converter<T> {
  int map(int value);
}
