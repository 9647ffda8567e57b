// Stand-in for androidx.lifecycle ProcessLifecycleOwner: the app's lifecycle, ON_START when its first activity starts and ON_STOP when its last one stops, told through Application.ActivityLifecycleCallbacks.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;

    private final Application application;
    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private int startedActivities;

    private ProcessLifecycleOwner(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new ActivityCounter());
    }

    /** Follows the activities of the running application, which the platform keeps as ActivityThread's current one (a new one for each application, as each test has). */
    public static LifecycleOwner get() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new ProcessLifecycleOwner(application);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // The state never goes past STARTED: no ON_RESUME or ON_PAUSE is sent, unlike
            // androidx.
            if (startedActivities++ == 0) lifecycle.moveTo(Lifecycle.State.STARTED, Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // ON_STOP is sent as soon as the count reaches zero; androidx waits a short delay
            // after the last pause, so a recreated activity sends neither ON_STOP nor ON_START.
            if (--startedActivities == 0) lifecycle.moveTo(Lifecycle.State.CREATED, Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Hands each event to the observers through lifecycle-common's Lifecycling (which finds an observer's generated adapter). */
    private class ProcessLifecycle extends Lifecycle {
        private final List<LifecycleObserver> observers = new ArrayList<>();
        private final List<LifecycleEventObserver> eventObservers = new ArrayList<>();
        private State state = State.CREATED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            // An observer added twice is stored and called twice; androidx's LifecycleRegistry
            // ignores the repeat.
            observers.add(observer);
            eventObservers.add(eventObserver);
            eventObserver.onStateChanged(ProcessLifecycleOwner.this, Event.ON_CREATE);
            if (state == State.STARTED) eventObserver.onStateChanged(ProcessLifecycleOwner.this, Event.ON_START);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            int index = observers.indexOf(observer);
            if (index >= 0) {
                observers.remove(index);
                eventObservers.remove(index);
            }
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(State newState, Event event) {
            state = newState;
            for (LifecycleEventObserver eventObserver : new ArrayList<>(eventObservers)) {
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }
    }
}
