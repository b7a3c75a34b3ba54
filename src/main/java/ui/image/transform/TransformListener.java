package ui.image.transform;

/**
 * Receiver of the gestures TwoPointerTracker follows.
 */
public interface TransformListener {
}
