/*
 * Checked exception with package-private constructors and an optional message.
 */
package Quarovan.Freja;

public
class NoSuchFrjClassOrRelationException 
extends Exception {
    NoSuchFrjClassOrRelationException() {}

    NoSuchFrjClassOrRelationException(String msg) {
        super(msg);
    }
}
