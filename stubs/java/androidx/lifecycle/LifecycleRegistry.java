// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, not on Maven Central): an owner's state, told to its observers.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner mOwner;
    private final List<LifecycleEventObserver> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    /** Only event observers are supported; a new one is brought up to the current state. */
    @Override
    public void addObserver(LifecycleObserver observer) {
        LifecycleEventObserver eventObserver = (LifecycleEventObserver) observer;
        mObservers.add(eventObserver);
        for (State state = State.INITIALIZED; state.compareTo(mState) < 0; ) {
            Event event = Event.upFrom(state);
            eventObserver.onStateChanged(mOwner, event);
            state = event.getTargetState();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    public void handleLifecycleEvent(Event event) {
        // The state jumps straight to the event's target, and observers get only this one event,
        // unlike AndroidX, which steps each observer through every state in between (ON_START
        // before ON_RESUME, for example).
        mState = event.getTargetState();
        for (LifecycleEventObserver observer : new ArrayList<>(mObservers)) {
            observer.onStateChanged(mOwner, event);
        }
    }
}
