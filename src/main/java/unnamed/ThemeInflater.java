package unnamed;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

/**
 * Applies one styleable attribute from a theme to a view; attrs may be null.
 */
public interface ThemeInflater {
    /**
     * @param view   需要设置资源的view
     * @param typeId 需要设置的属性的styleableId
     * @param theme  属性所在的主题
     */
    void inflate(@NonNull ThemeTarget view, int typeId, @NonNull Resources.Theme theme,
                 @Nullable SimpleArrayMap<String, Integer> attrs);
}
