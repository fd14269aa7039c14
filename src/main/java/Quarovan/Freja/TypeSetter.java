package Quarovan.Freja;

/**
 * Sets the type of each FrjExpression in doAfterTraverse, leaving the before and self hooks empty.
 */
public class TypeSetter implements TraverseMethod {
    private static int level = -1;

    public void doBeforeTraverse(FrjObject obj) {}

    public void doMyself(FrjObject obj) {}

    public void doAfterTraverse(FrjObject obj) {
        if (obj instanceof FrjExpression) {
            ((FrjExpression) obj).setType();
        }
    }
}
