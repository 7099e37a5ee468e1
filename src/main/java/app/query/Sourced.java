/*
 * An empty marker interface; it declares nothing for implementers to provide.
 */
package app.query;

public interface Sourced {
}
