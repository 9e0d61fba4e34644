package ir.dorravo.attribution.di;

import gc.Injector;

import jc.ActivityLifecycleTracker;

/** Hands out the activity lifecycle tracker held by the core component. */
public final class CoreLifecycle_Provider {
    public static final CoreLifecycle_Provider INSTANCE = new CoreLifecycle_Provider();

    private CoreLifecycle_Provider() {}

    public ActivityLifecycleTracker get() {
        // Reads from the core component on each call, so callers get whatever that component
        // returns at call time; nothing is cached here.
        return Injector.coreComponent.activityLifecycleTracker();
    }
}
