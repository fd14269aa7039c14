package p;

public class Loud extends Hello implements Greeter {
    public void greet() {
        run(2);
    }
}
