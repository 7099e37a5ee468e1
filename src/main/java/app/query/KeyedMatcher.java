/*
 * A named matcher that gives a label and a key and decides whether it accepts a query object.
 */
package app.query;

public interface KeyedMatcher<T> extends Named {
    String getLabel();

    boolean accepts(Object query);

    String getKey();
}
