/*
 * Implements the bitmap cache on top of Picasso. A Target from createTarget stores the loaded
 * bitmap and then calls setInProgress(id, false), which opens the ConditionVariable that
 * setInProgress(id, true) created and drops the target. loadBitmapSingle flags the id and returns
 * a Single that, on the io scheduler, waits in awaitInProgress for up to 3000 ms. It then emits
 * the cached bitmap, or an IOException, on the main thread and clears the flag. State is guarded
 * by the instance lock, but awaitInProgress blocks outside that lock so target callbacks can still
 * reach setInProgress.
 */
package bitmapcache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.ConditionVariable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Set;

public class PicassoBitmapCache extends BitmapCache {
    /**
     * Used only to cancel the requests of targets that clearAll or removeAllExcept drop.
     */
    public final Picasso picasso;

    /**
     * 利用图片加载框架{@code Picasso}创建{@code BitmapCache}
     * @param picasso the picasso
     */
    public PicassoBitmapCache(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * 根据{@code deviceId}给出{@code bitmap}的缓存.
     * i.e. {@code (deviceId, bitmap)}
     * @param deviceId cache key
     * @param snapshot cached Bitmap snapshot
     */
    @Override
    public synchronized void putBitmap(long deviceId, Bitmap snapshot) {
        bitmaps.put(deviceId, snapshot);
    }

    @Override
    public synchronized void putTarget(long deviceId, Target target) {
        targets.put(deviceId, target);
    }

    @Override
    public synchronized void clearAll() {
        // Cleared conditions are not opened, so a thread already blocked in awaitInProgress keeps
        // waiting until its 3000 ms timeout.
        bitmaps.clear();
        conditions.clear();

        // Each target's Picasso request is cancelled before the map is emptied, so that Picasso
        // stops delivering to those targets.
        int index = 0;
        while (index < targets.size()) {
            picasso.cancelRequest(targets.valueAt(index));
            ++index;
        }
        targets.clear();
        inProgress.clear();
    }

    @Override
    public synchronized void removeAllExcept(Set<Long> ids) {
        // The index advances only when a key is kept, because removing an entry shifts the later
        // ones down. Keys in bitmaps, targets and conditions are visited, and inProgress is left untouched.
        int index = 0;
        // The first pass prunes by the bitmap keys and drops the matching condition and target
        // too. The later passes catch targets and conditions that have no bitmap. For example,
        // with ids {5}, bitmaps {3,5} and targets {3,7}, pass one removes 3 everywhere, pass two
        // cancels and removes 7, and bitmaps ends as {5}.
        while (index< bitmaps.size()) {
            long key = bitmaps.keyAt(index);
            if (!ids.contains(key)) {
                bitmaps.remove(key);
                conditions.remove(key);

                if (targets.get(key)!=null) {
                    picasso.cancelRequest(targets.get(key));
                    targets.remove(key);
                }
            } else {
                ++index;
            }
        }
        index = 0;
        while (index < targets.size()) {
            long key = targets.keyAt(index);
            if (!ids.contains(key)) {
                picasso.cancelRequest(targets.valueAt(index));
                targets.remove(key);
            } else {
                ++index;
            }
        }
        index = 0;
        while (index < conditions.size()) {
            long key = conditions.keyAt(index);
            if (!ids.contains(key)) {
                conditions.remove(key);
            } else {
                ++index;
            }
        }
    }

    @Override
    public synchronized boolean isPending(long deviceId) {
        // Stays true after setInProgress(id, false), since that call only opens the variable. Only
        // clearAll or removeAllExcept removes it.
        return conditions.get(deviceId)!=null;
    }
    @Override
    public boolean hasBitmap(long id) {
        return getBitmap(id)!=null;
    }
    @Override
    public Target createTarget(final long deviceId) {
        // The returned target is not registered here. Picasso keeps only a weak reference to a
        // Target, so the caller keeps it alive by storing it through putTarget.
        return new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A null bitmap is not cached, so waiters wake up to an empty entry and the Single
                // fails with an IOException.
                if (bitmap!=null) {
                    PicassoBitmapCache.this.putBitmap(deviceId, bitmap);
                }
                PicassoBitmapCache.this.setInProgress(deviceId, false);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed load also releases waiters and drops the target, just as a successful
                // one does.
                PicassoBitmapCache.this.setInProgress(deviceId, false);
            }
        };
    }
    @Override
    public synchronized void setInProgress(long deviceId, boolean value) {
        if (value) {
            // A fresh closed variable replaces any earlier one for this id.
            conditions.put(deviceId, new ConditionVariable());
        }
        else {
            if (conditions.get(deviceId)!=null) {
                conditions.get(deviceId).open();
            }
            targets.remove(deviceId);
        }
    }
    @Override
    public synchronized Single<Bitmap> loadBitmapSingle(final long deviceId, boolean checkProgress) {
        // With checkProgress set, this returns null rather than a Single while an earlier Single
        // for the same id has not finished emitting, so callers must handle null.
        if (checkProgress && inProgress.get(deviceId, false)) {
            return null;
        }
        // The flag is set now but cleared only after a subscription emits, so a Single that is
        // never subscribed leaves the id flagged.
        inProgress.put(deviceId, true);
        // The blocking wait runs on the io scheduler, off the main thread, and the result is
        // delivered on the main thread.
        return Single.create((SingleOnSubscribe<Bitmap>) emitter -> emitSnapshot(deviceId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void awaitInProgress(long deviceId) {
        ConditionVariable condition;
        synchronized (this) {
            // The lock is held only to read the variable. Blocking inside it would stop
            // setInProgress, which is synchronized, from ever opening the variable.
            condition = conditions.get(deviceId);
        }
        if (condition!=null) {
            // Returns when the variable opens or after 3000 ms, whichever comes first. In both
            // cases emitSnapshot goes on with whatever is cached.
            condition.block(BLOCK_TIMEOUT_MS);
        }
    }

    public final synchronized Bitmap getBitmap(long deviceId) {
        return bitmaps.get(deviceId);
    }
    public final void emitSnapshot(long deviceId, SingleEmitter emitter) throws Exception {
        awaitInProgress(deviceId);
        Bitmap snapshot = getBitmap(deviceId);
        if (snapshot!=null) {
            emitter.onSuccess(snapshot);
        } else {
            emitter.onError(new IOException("Failed to fetch a snapshot"));
        }
        // Clearing the flag last lets the next checked loadBitmapSingle call for this id build a
        // new Single.
        synchronized (this) {
            inProgress.put(deviceId, false);
        }
    }
}
