/*
 * Subclass of Base that also implements Solid, reads the inherited count and repeats Base's label,
 * tidy and kind; the tests check its line numbers.
 */
package geo.app;

import geo.shapes.Base;

public class Circle extends Base implements geo.shapes.Solid {
    private double r;

    public Circle() {
        super("circle");
        r = 1.0;
    }

    public double area() {
        return r * r * count;
    }

    public String label() {
        return "circle";
    }

    void grow(Circle other) {
        r = other.r + 1;
        label(2);
    }

    static int made;

    private void tidy() {
    }

    public static String kind() {
        return "circle";
    }
}
