/*
 * An empty marker interface with no type parameters or methods.
 */
package app.query;

public interface Named {
}
