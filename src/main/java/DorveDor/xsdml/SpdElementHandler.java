/*
 * Callback that SpdElementList.invokeForEach calls once for each element, in list order.
 */
package DorveDor.xsdml;

public interface SpdElementHandler {
    void action(SpdElement i_elm);
}
