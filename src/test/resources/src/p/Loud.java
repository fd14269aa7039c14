/*
 * Subclass of Hello implementing Greeter; greet calls the inherited run.
 */
package p;

public class Loud extends Hello implements Greeter {
    public void greet() {
        this.run(2);
    }
}
