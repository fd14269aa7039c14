package Quarovan.Freja;

/**
 * 	This exception is thrown when change is made out of context,
 *  though it can be correctly parsed.
 */
public class SuchChangeIsNotAllowedException extends Exception {
    /**
     * 	Constructor for SuchChangeIsNotAllowedException.
     */
    SuchChangeIsNotAllowedException() {
        // The constructors are package-private, so only classes in Quarovan.Freja can create this
        // exception.
        super();
    }

    /**
     * 	Constructor with message parameter.
     * 	@param message
     */
    SuchChangeIsNotAllowedException(String message) {
        super(message);
    }
}
