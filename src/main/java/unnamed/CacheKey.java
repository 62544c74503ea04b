/*
 * Key type that must define equality and hashing and write itself into a MessageDigest; a UTF-8
 * charset constant is provided.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();

    void updateDigest(@NonNull MessageDigest messageDigest);
}
