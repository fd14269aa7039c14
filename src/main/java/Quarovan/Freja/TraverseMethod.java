package Quarovan.Freja;

/**
 * Callback hooks called on an FrjObject before, at and after its traversal.
 */
public interface TraverseMethod {
    public void doBeforeTraverse(FrjObject obj);
    public void doMyself(FrjObject obj);
    public void doAfterTraverse(FrjObject obj);
}
