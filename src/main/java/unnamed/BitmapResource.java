/*
 * Wraps a Bitmap as a resource tied to a BitmapPool. create returns null for a null bitmap, while
 * the constructor rejects a null bitmap or pool. The size comes from Util's byte count and
 * initialize calls prepareToDraw. recycle puts the bitmap back into the pool instead of discarding
 * it.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BitmapResource implements Resource<Bitmap>, Initializable {

    public final BitmapPool pool;
    public final Bitmap bitmap;

    @Nullable
    public static BitmapResource create(@Nullable Bitmap bitmap, @NonNull BitmapPool pool) {
        // Passing a null bitmap here gives null instead of the constructor's exception.
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapResource(bitmap, pool);
        }
    }

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool pool) {
        this.bitmap = Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.pool = Preconditions.checkNotNull(pool, "BitmapPool must not be null");
    }

    @NonNull
    @Override
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public void initialize() {
        bitmap.prepareToDraw();
    }

    @Override
    public void recycle() {
        pool.put(bitmap);
    }
}
