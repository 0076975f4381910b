/*
 * Callback pair through which an ad layout reports load success or failure.
 */
package app.callback;

public interface AdLoadCallback {
    public void onSuccess();
    public void onFailed();
}
