/*
 * Interface for a GIF frame decoder: callers read its source buffer, frame count, current index
 * and size, set the Bitmap config for output, fetch frames with getNextFrame, and can call
 * advance, rewind or clear. BufferPool pairs each obtain method for Bitmaps, byte arrays and int
 * arrays with a matching release method, so an implementation can borrow and return buffers
 * instead of allocating them.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * GIF解码器接口，定义了对GIF图片进行解码和处理的方法。
 */
public interface GifDecoder {

    /**
     * 缓存提供者，负责获取和回收解码过程中需要的Bitmap及数组。
     */
    interface BufferPool {
        @NonNull
        Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

        @NonNull
        byte[] obtainByteArray(int size);

        @NonNull
        int[] obtainIntArray(int size);

        void releaseBitmap(@NonNull Bitmap bitmap);

        void releaseByteArray(@NonNull byte[] bytes);

        void releaseIntArray(@NonNull int[] array);
    }

    /**
     * 设置导出的bitmap所用的格式，如ARGB_8888，RGB_565等
     */

    void setDefaultBitmapConfig(@NonNull Bitmap.Config config);

    /**
     * 获取要解码的原始数据
     *
     * @return Buffer
     */
    @NonNull
    ByteBuffer getData();

    void rewind();

    /**
     * 清除所有与此解码器相关联的资源。
     */
    void clear();

    void advance();

    /**
     * @return 帧总数
     */
    int getFrameCount();

    /**
     * @return 当前帧的索引
     */
    int getCurrentFrameIndex();

    /**
     * 读取下一帧并将其作为新位图返回。
     *
     * @return 下一帧
     */
    @Nullable
    Bitmap getNextFrame();

    /**
     * @return 宽度
     */
    int getWidth();

    /**
     * @return 高度
     */
    int getHeight();
}
