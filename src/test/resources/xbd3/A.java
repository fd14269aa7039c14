package p;

/* été */
public class A {
    Foo f;
}
