/*
 * Checked exception that FrjVariable.setRelatedObject throws for an unknown relation or for a
 * second definer.
 */
package Quarovan.Freja;

public
class NoSuchRelatedObjectException 
extends Exception {
    NoSuchRelatedObjectException() {}

    NoSuchRelatedObjectException(String msg) {
        super(msg);
    }

    /**
     * Builds the message from both objects' class names and the relation name.
     */
    NoSuchRelatedObjectException(FrjRelation relation) {
        super(relation.get1stObject().getClassName() +
              " doesn't have relation(" +
              relation.getRelationName() +
              ") to " + 
              relation.get2ndObject().getClassName() + ".");
    }
}
