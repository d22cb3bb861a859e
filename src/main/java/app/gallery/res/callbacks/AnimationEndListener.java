package app.gallery.res.callbacks;

/**
 * Told when an animation ends; PulseAnimator passes null as the argument.
 */
public interface AnimationEndListener {
    /**
     * element may be null, so implementations must check it before use.
     */
    void onEnd(Object element);
}
