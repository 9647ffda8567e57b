package HandlerUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Main-thread handler that can be paused: while paused, runnables and messages are queued with
 * their delays instead of being posted, and resume() posts them in the order they came.
 */
public class PauseHandler extends Handler {
    protected boolean paused;
    private final String name;
    private final ArrayList<QueuedItem> queue = new ArrayList<>();

    public PauseHandler(String name) {
        super(Looper.getMainLooper());
        this.name = name;
    }

    /**
     * Queues a runnable with its delay, or a message when runnable is null.
     */
    protected final void addMessage(Runnable runnable, long delay, Message message) {
        queue.add(new QueuedItem(runnable, delay, message));
    }

    public final void SendMessageClass(Message message) {
        if (!paused)
            sendMessage(message);
        else
            addMessage(null, 0, message);
    }

    public final void pause() {
        paused = true;
        Log.d("PauseHandler", name + " paused");
    }

    public final void resume() {
        paused = false;
        Log.d("PauseHandler", name + " resumed with " + queue.size() + " queued");
        ArrayList<QueuedItem> items = new ArrayList<>(queue);
        queue.clear();
        for (QueuedItem item : items) {
            if (item.runnable != null)
                postDelayed(item.runnable, item.delay);
            else
                sendMessage(item.message);
        }
    }

    private static final class QueuedItem {
        final Runnable runnable;
        final long delay;
        final Message message;

        QueuedItem(Runnable runnable, long delay, Message message) {
            this.runnable = runnable;
            this.delay = delay;
            this.message = message;
        }
    }
}
