/*
 * Wraps a non-null object as a cache key whose equality and hash come straight from that object.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The digest is built from the UTF-8 bytes of toString, so it follows the object's text
        // form, not its equals.
        messageDigest.update(object.toString().getBytes(CHARSET_UTF8));
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
