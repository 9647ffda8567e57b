package HandlerUtils;

import android.app.Activity;

/**
 * Handler that holds runnables while paused and posts them directly otherwise.
 */
public class GameHandlerClass extends PauseHandler {
    protected Activity activity;

    public GameHandlerClass(Activity activity, String className) {
       super(className);
        this.activity = activity;
    }

    public void postClass(Runnable runnable) {
        // While paused the runnable is queued with its delay instead of being posted.
        if (!paused)
            super.post(runnable);
        else
            addMessage(runnable, 0, null);
    }


    /**
     * Same as postClass but keeps the requested delay for queued runnables.
     */
    public void postDelayedClass(Runnable runnable, long delay) {
        if (!paused)
            super.postDelayed(runnable, delay);
        else
            addMessage(runnable, delay, null);
    }

    final void setActivity(Activity activity) {
        this.activity = activity;
    }

}
