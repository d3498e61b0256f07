/*
 * Callbacks: onFinished signals completion; EventListener.onEvent receives one BasePayload.
 */
package listener;

import app.payload.BasePayload;

public interface Listener {
    void onFinished();

    interface EventListener {
        void onEvent(BasePayload payload);
    }
}
