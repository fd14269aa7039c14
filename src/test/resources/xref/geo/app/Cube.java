/*
 * Reaches Shape only through Solid and names Circle and Base as Type.member.
 */
package geo.app;

import geo.shapes.Base;
import geo.shapes.Solid;

public class Cube implements Solid {
    public double area() {
        Circle.made++;
        return Base.kind().length();
    }
}
