package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A target that a request loads a resource into and that is told about the progress of the load.
 *
 * @param <R> R=Resource class to wait for.
 */
public interface ImageTarget<R> extends LifecycleListener {

    /**
     * Callback indicating the resource to load is being loaded.
     *
     * @param placeholder The placeholder drawable to optionally show, or {@code null} if no
     *                    placeholder should be shown.
     */
    void onLoadStarted(@Nullable Drawable placeholder);

    /**
     * Callback indicating the resource failed to load.
     *
     * @param errorDrawable The error drawable to optionally show,  or {@code null} if no error
     *                      placeholder should be shown.
     */
    void onLoadFailed(@Nullable Drawable errorDrawable);

    /**
     * Callback encountered when a resource request has successfully completed and is ready for
     * display.
     *
     * @param resource   The loaded resource.
     * @param transition The transition from the loading state to the new resource.
     */
    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    /**
     * Callback indicating the resource load was cancelled and the resource is no longer on screen.
     *
     * @param placeholder The placeholder drawable to optionally show, or {@code null} if no
     *                    placeholder should be shown.
     */
    void onLoadCleared(@Nullable Drawable placeholder);

    /**
     * Hands over a {@link SizeReadyCallback} that is told the dimensions of the {@link ImageTarget}.
     *
     * @param cb The callback to notify once the size is known.
     */
    void getSize(@NonNull SizeReadyCallback cb);

    /**
     * Withdraws a callback earlier handed to getSize, so that callback is no longer told the
     * dimensions.
     */
    void removeCallback(@NonNull SizeReadyCallback cb);

    /**
     * Sets the current {@link Request} to be tracked.
     *
     * @param request The Request being tracked.
     */
    void setRequest(@Nullable Request request);

    /**
     * Returns a possibly {@code null} {@link Request}.
     */
    @Nullable
    Request getRequest();
}
