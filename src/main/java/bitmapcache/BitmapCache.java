/*
 * Defines a cache of Bitmaps keyed by long device ids, kept beside parallel sparse arrays of
 * ConditionVariables, Picasso Targets and in-progress flags under the same keys. Subclasses decide
 * how entries are stored, pruned and loaded. Readers obtain a bitmap as a Single and can block in
 * awaitInProgress until a pending load for that id finishes.
 */
package bitmapcache;

import android.graphics.Bitmap;
import android.os.ConditionVariable;
import android.util.LongSparseArray;

import com.squareup.picasso.Target;

import io.reactivex.Single;

import java.util.Set;

public abstract class BitmapCache {
    /**
     * This is the wait limit for readers.
     */
    public static final long BLOCK_TIMEOUT_MS = 3000L;
    /**
     * These arrays are public and have no locking of their own, so any guarding is left to the
     * subclass; PicassoBitmapCache does it with synchronized methods.
     */
    public LongSparseArray<Bitmap> bitmaps = new LongSparseArray<>();
    public LongSparseArray<ConditionVariable> conditions = new LongSparseArray<>();
    public LongSparseArray<Target> targets = new LongSparseArray<>();
    public LongSparseArray<Boolean> inProgress = new LongSparseArray<>();
    public abstract void putBitmap(long deviceId, Bitmap bitmap);
    public abstract void putTarget(long deviceId, Target target);
    public abstract Target createTarget(long deviceId);
    /**
     * 为当前的Bitmap Cache清空记录
     */
    public abstract void clearAll();

    /**
     * 除去所有key不在{@code ids}中的
     * {@code bitmaps, conditions, targets}记录
     * @param ids the keys to keep
     */
    public abstract void removeAllExcept(Set<Long> ids);

    /**
     * 检查{@code id}是否存在于此Cache
     */
    public abstract boolean hasBitmap(long id);

    public abstract boolean isPending(long deviceId);
    public abstract void setInProgress(long deviceId, boolean value);
    public abstract Single<Bitmap> loadBitmapSingle(long deviceId, boolean checkProgress);

    public abstract void awaitInProgress(long deviceId);

}
