/*
 * Stand-in for DSBridge's completion handler (DSBridge-Android is served only from JitPack): how a
 * JS-callable method answers the page, once (complete) or repeatedly (setProgressData).
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
