package ru.oblavan.enginex.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import ru.oblavan.enginex.element.AbstractElement;

/**
 * A running animation of one element, keyed by the element and an id. Its update receives the
 * element and the eased progress, from 0 towards 1 over the duration in real seconds; the last
 * update gives exactly 1. Playing the same key again replaces the running animation, and neither a
 * replaced nor a stopped animation fires its onComplete listeners.
 */
public final class Animation {

    // Copy-on-write, so tick can walk the list while updates and listeners play or stop others.
    private static final List<Animation> animations = new CopyOnWriteArrayList<>();

    private final AbstractElement element;
    private final String id;
    private final double duration;
    private final Function<Double, Double> easing;
    private final BiConsumer<AbstractElement, Double> update;
    private final long startTime = System.nanoTime();
    private final List<Consumer<AbstractElement>> completeListeners = new ArrayList<>();
    // Set once the animation has completed, been stopped or been replaced.
    private boolean ended;

    private Animation(AbstractElement element, String id, double duration,
                      Function<Double, Double> easing, BiConsumer<AbstractElement, Double> update) {
        this.element = element;
        this.id = id;
        this.duration = duration;
        this.easing = easing;
        this.update = update;
    }

    public static Animation play(AbstractElement element, String id, double duration,
                                 BiConsumer<AbstractElement, Double> update) {
        return play(element, id, duration, EasingFunc.LINEAR, update);
    }

    /**
     * The first update comes with the next tick, not during this call.
     */
    public static Animation play(AbstractElement element, String id, double duration,
                                 Function<Double, Double> easing, BiConsumer<AbstractElement, Double> update) {
        stop(element, id);
        Animation animation = new Animation(element, id, duration, easing, update);
        animations.add(animation);
        return animation;
    }

    public static void stop(AbstractElement element, String id) {
        Animation animation = find(element, id);
        if (animation == null) return;
        animation.ended = true;
        animations.remove(animation);
    }

    public static boolean hasAnimation(AbstractElement element, String id) {
        return find(element, id) != null;
    }

    /**
     * Called once a frame by Enginex.
     */
    public static void tick() {
        long now = System.nanoTime();
        for (Animation animation : animations) {
            if (animation.ended) continue;
            double progress = (now - animation.startTime) / 1_000_000_000D / animation.duration;
            if (progress < 1D) {
                animation.update.accept(animation.element, animation.easing.apply(progress));
                continue;
            }
            animation.update.accept(animation.element, 1D);
            // The last update itself may have stopped or replaced this animation.
            if (animation.ended) continue;
            animation.ended = true;
            animations.remove(animation);
            for (Consumer<AbstractElement> listener : animation.completeListeners)
                listener.accept(animation.element);
        }
    }

    /**
     * The listener receives the animated element once the animation has run to its end.
     */
    public Animation onComplete(Consumer<AbstractElement> listener) {
        completeListeners.add(listener);
        return this;
    }

    private static Animation find(AbstractElement element, String id) {
        for (Animation animation : animations) {
            if (animation.element == element && animation.id.equals(id)) return animation;
        }
        return null;
    }

}
