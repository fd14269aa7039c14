package Quarovan.Tools.jspie.doclets;

/**
 * Thrown when the generation of the doc pages fails.
 */
public class DocletAbortException extends RuntimeException {

    public DocletAbortException() {
    }

    public DocletAbortException(String message) {
        super(message);
    }
}
