// Stand-in for the game client's event bus: one per event class, in its static BUS field.
// Written from this project's call sites and the project's contract.
package dev.xdark.clientapi.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Handlers run in priority order, lower first; equal priorities run in registration order.
 * Registering and posting are safe from any thread; a handler runs on the posting thread, and an
 * exception thrown by a handler reaches the poster.
 */
public final class EventBus<T> {

    private final List<Registration<T>> registrations = new ArrayList<>();

    public EventBus() {
    }

    public void register(Listener owner, Consumer<? super T> handler, int priority) {
        Registration<T> registration = new Registration<>(owner, handler, priority);
        synchronized (registrations) {
            int index = registrations.size();
            while (index > 0 && registrations.get(index - 1).priority > priority) index--;
            registrations.add(index, registration);
        }
    }

    public void post(T event) {
        List<Registration<T>> snapshot;
        synchronized (registrations) {
            snapshot = new ArrayList<>(registrations);
        }
        for (Registration<T> registration : snapshot) registration.handler.accept(event);
    }

    private static final class Registration<T> {
        final Listener owner;
        final Consumer<? super T> handler;
        final int priority;

        Registration(Listener owner, Consumer<? super T> handler, int priority) {
            this.owner = owner;
            this.handler = handler;
            this.priority = priority;
        }
    }
}
