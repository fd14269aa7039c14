/*
 * Abstract Shape implementer whose count is written, read-and-written and read; the tests check
 * its label overloads, throws clause and line numbers.
 */
package geo.shapes;

import java.io.IOException;

public abstract class Base implements Shape {
    protected int count;

    public Base(String name) {
        count = 0;
    }

    public String label() throws IOException {
        count++;
        return "base";
    }

    public String label(int n) {
        return "base" + n;
    }

    private void tidy() {
    }

    public static String kind() {
        return "shape";
    }
}
