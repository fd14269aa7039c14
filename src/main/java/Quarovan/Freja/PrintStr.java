/*
 * Traversal callback that prints each object's class, ID and string, plus the sort for statements
 * and expressions, indented by depth.
 */
package Quarovan.Freja;

/**
 * Prints each traversed object indented by its depth.
 */
public
class PrintStr implements TraverseMethod {
    /**
     * Static, so every instance shares the depth; starting at -1 prints the root and its direct
     * children without indentation.
     */
    private static int level = -1;

    public PrintStr() {}
    public void doBeforeTraverse(FrjObject object) {

        for (int i=0; i<level; i++) System.out.print(" ");
        System.out.print("["+object.getClassName()+"] "+
                         object.getID()+", "+object.getStr());
        if (object instanceof FrjStatement) {
            System.out.print(": "+
                             ((FrjStatement)object).getSortString());
        }
        if (object instanceof FrjExpression) {
            System.out.print(": "+
                             ((FrjExpression)object).getSortString());
        }
        System.out.println();
        level++;
    }

    public void doMyself(FrjObject object) {

    }

    public void doAfterTraverse(FrjObject object) {
        // Restores the depth before the next sibling prints.
        level--;

    }
}
