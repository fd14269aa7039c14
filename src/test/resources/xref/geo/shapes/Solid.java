/*
 * Empty sub-interface through which Circle and Cube reach Shape.
 */
package geo.shapes;

public interface Solid extends Shape {
}
