/*
 * An interface with one abstract method and one constant.
 */
package p;

public interface Greeter {
    void greet();
    int N = 1;
}
