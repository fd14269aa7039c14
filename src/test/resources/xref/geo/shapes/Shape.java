/*
 * Root interface whose abstract area() Circle and Cube implement.
 */
package geo.shapes;

public interface Shape {
    double area();
}
