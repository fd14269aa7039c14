package p;

public interface Greeter {
    void greet();
}
