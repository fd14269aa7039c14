/*
 * A class whose method calls itself and assigns field n.
 */
package p;

import java.util.Vector;

/** Counts greetings. */
public class Hello {
    int n;

    public Hello() {
    }

    void run(int a) {
        int x = 1;
        run(x);
        n = a;
    }
}
