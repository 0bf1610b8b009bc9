// Stand-in for Fabric API's Event, written from this mod's calls; not Fabric API.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Listeners in order of registration; the invoker calls each of them. */
public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) { this.invoker = invokerFactory.apply(listeners); }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    /** A new start in the same JVM, as the tests make, begins with no listeners. */
    public void clear() { listeners.clear(); }
}
