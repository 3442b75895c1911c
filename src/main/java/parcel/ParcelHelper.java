package parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.gms.internal.common.zzag;

import java.util.ArrayList;

/**
 * 用于转换对象和字节数组时候的辅助类。
 */
@KeepForSdk
public final class ParcelHelper {

    /**
     * 从字节数组中获取对象。
     *
     * @param data    原始字节数组
     * @param creator 对象的生成器.
     * @param <T>     对象类型.
     *
     * @return 对象实体，不会为空。
     */
    @NonNull
    @KeepForSdk
    public static <T extends SafeParcelable>  T fromBytes (@NonNull byte[] data, @NonNull Parcelable.Creator<T> creator) {
        // Only the creator is checked here. A null data array fails at data.length on the next
        // line.
        Preconditions.checkNotNull(creator);
        Parcel p = Parcel.obtain();
        // unmarshall leaves the read position at the end of the copied bytes.
        p.unmarshall(data, 0, data.length);
        // Rewind before reading. Without this, createFromParcel would start at the end of the
        // data.
        p.setDataPosition(0);
        T result = creator.createFromParcel(p);
        // The parcel goes back to the pool here. If createFromParcel throws, this line is skipped.
        p.recycle();
        return result;
    }

    /**
     * 从intent数据中获取对象。
     *
     * @param intent     包含数据的intent
     * @param bundleName 在intent的key名称
     * @param creator    对象的生成器
     * @param <T>        对象类型
     *
     * @return 对象实体，可能会为空，如果不存在数据的话。
     */
    @Nullable
    @KeepForSdk
    public static <T extends SafeParcelable> T fromIntentBytes (@NonNull Intent intent, @NonNull String bundleName, @NonNull Parcelable.Creator<T> creator) {
        byte[] data = intent.getByteArrayExtra(bundleName);
        // A missing extra returns null rather than throwing. An empty array that is present is
        // still passed to fromBytes.
        return (data == null) ? null : fromBytes(data, creator);
    }

    /**
     * Reverses toEncodedString. The string must come from Base64Utils.encodeUrlSafe, and the creator must
     * match the type that was written.
     */
    @NonNull
    @KeepForSdk
    public static <T extends SafeParcelable> T fromEncodedString (@NonNull String encodedString, @NonNull Parcelable.Creator<T> creator) {
        return fromBytes(Base64Utils.decodeUrlSafe(encodedString), creator);
    }

    /**
     * 从一个bundle中获取对象列表。
     *
     * @param bundle  包含列表的bundle
     * @param key     列表的key
     * @param creator 对象的生成器
     * @param <T>     对象类型
     *
     * @return 对象实体的列表，可能为空。
     */
    @Deprecated
    @Nullable
    public static <T extends SafeParcelable> ArrayList<T> getListFromBundleSerialized (@NonNull Bundle bundle, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // Old format: a serializable ArrayList holding one toBytes array per item, as written by
        // putListInBundleSerialized. It cannot read data written by putListInBundle.
        ArrayList byteArrayList = (ArrayList<byte[]>) bundle.getSerializable(key);
        if (byteArrayList == null) {
            return null;
        }
        ArrayList<T> result = new ArrayList<T>(byteArrayList.size());
        // Each element is decoded on its own, and the output keeps the input order.
        for (int i = 0, size = byteArrayList.size(); i < size; i++) {
            result.add(fromBytes((byte[]) byteArrayList.get(i), creator));
        }
        return result;
    }

    /**
     * 从一个bundle中获取对象列表。
     * @param bundle  包含列表的bundle
     * @param key     列表的key
     * @param creator 对象的生成器
     * @param <T>     对象类型
     * @return 对象实体的列表，可能为空。
     */
    @Nullable
    @KeepForSdk
    public static <T extends SafeParcelable> ArrayList<T> getListFromBundle(@NonNull Bundle bundle, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // New format: one byte array holding a typed list, as written by putListInBundle. It is
        // not interchangeable with the serialized format.
        return listFromBytes(bundle.getByteArray(key), creator);
    }

    /**
     * Reads bytes written by listToBytes. Null input returns null. The parcel is recycled in
     * finally, even when the creator throws.
     */
    @Nullable
    public static <T extends SafeParcelable> ArrayList<T> listFromBytes(@Nullable byte[] byteData, @NonNull Parcelable.Creator<T> creator) {
        if (byteData == null)
            return null;
        Parcel p = Parcel.obtain();
        p.unmarshall(byteData, 0, byteData.length);
        // Rewind after unmarshall so readTypedList starts at the first byte.
        p.setDataPosition(0);
        try {
            ArrayList<T> list = new ArrayList<T>();
            p.readTypedList(list, creator);
            return list;
        } finally {
            p.recycle();
        }
    }

    /**
     * 从intent中获取对象列表。
     *
     * @param intent  包含数据的intent
     * @param key     列表的key
     * @param creator 对象的生成器
     * @param <T>     对象的类型
     *
     * @return 对象实体列表，可能为空。
     */
    @Deprecated
    @Nullable
    @KeepForSdk
    public static <T extends SafeParcelable> ArrayList<T> getListFromIntentSerialized(@NonNull Intent intent, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // Old intent format: an ArrayList of per-item toBytes arrays, as written by
        // putListInIntentSerialized.
        ArrayList<byte[]> byteArrayList = (ArrayList<byte[]>) intent.getSerializableExtra(key);
        if (byteArrayList == null) {
            return null;
        }
        ArrayList<T> result = new ArrayList<T>(byteArrayList.size());
        for (int i = 0, size = byteArrayList.size(); i < size; i++) {
            result.add(fromBytes(byteArrayList.get(i), creator));
        }
        return result;
    }

    /**
     * 从intent中获取列表
     * @param intent  包含数据的intent
     * @param key     列表的key
     * @param creator 对象的生成器
     * @param <T>     对象的类型
     * @return 对象实体列表，可能为空。
     */
    @Nullable
    @KeepForSdk
    public static <T extends SafeParcelable> ArrayList<T> getListFromIntent(@NonNull Intent intent, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // Reads a single byte array written by putListInIntent through listToBytes.
        return listFromBytes(intent.getByteArrayExtra(key), creator);
    }

    /**
     * 将对象列表放到一个bundle中。
     *
     * @param data       需要添加到bundle的列表
     * @param bundle     添加到bundle实例
     * @param bundleName 列表在bundle中的key
     * @param <T>        列表中对象的类型
     */
    @Deprecated
    public static <T extends SafeParcelable> void putListInBundleSerialized (@NonNull Iterable<T> data, @NonNull Bundle bundle, @NonNull String bundleName) {
        ArrayList<byte[]> byteArrayList = new ArrayList<byte[]>();
        // Each item is marshalled separately, so items decode independently. An empty Iterable
        // stores an empty list, not null.
        for (T item : data) {
            byteArrayList.add(ParcelHelper.toBytes(item));
        }
        bundle.putSerializable(bundleName, byteArrayList);
    }

    /**
     * 将对象列表放到一个bundle中。
     * @param data       需要添加到bundle的列表
     * @param bundle     添加到bundle实例
     * @param bundleName 列表在bundle中的key
     */
    public static <T extends SafeParcelable> void putListInBundle(@NonNull Iterable<T> data, @NonNull Bundle bundle, @NonNull String bundleName) {
        // Stores the whole list as one byte array. Read it back with getListFromBundle, not the
        // serialized variant.
        bundle.putByteArray(bundleName, listToBytes(data));
    }

    /**
     * 将对象列表放到intent中。
     *
     * @param data         需要写入到intent中的列表
     * @param intent       加入列表的intent
     * @param intentExtras 在intent中列表的key
     * @param <T>          列表中对象的类型
     */
    @Deprecated
    @KeepForSdk
    public static <T extends SafeParcelable> void putListInIntentSerialized(@NonNull Iterable<T> data, @NonNull Intent intent, @NonNull String intentExtras) {
        ArrayList<byte[]> byteArrayList = new ArrayList<byte[]>();
        for (T item : data) {
            byteArrayList.add(ParcelHelper.toBytes(item));
        }
        intent.putExtra(intentExtras, byteArrayList);
    }

    /**
     * 将对象列表放到intent中。
     * @param data         需要写入到intent中的列表
     * @param intent       加入列表的intent
     * @param intentExtras 在intent中列表的key
     * @param <T>          列表中对象的类型
     */
    @KeepForSdk
    public static <T extends SafeParcelable> void putListInIntent (@NonNull Iterable<T> data, @NonNull Intent intent, @NonNull String intentExtras) {
        // Read this back with getListFromIntent. The serialized reader expects a different layout.
        intent.putExtra(intentExtras, listToBytes(data));
    }

    /**
     * 用给定的数据将对象转换成{@code byte[]}。
     * @param data 需要被转换的数据
     *
     * @return 一个代表原始对象的字节数组，不会为空。这个数组实际上是一个{@code Parcel}。
     */
    @NonNull
    @KeepForSdk
    public static <T extends SafeParcelable> byte[] toBytes (@NonNull T data) {
        Parcel p = Parcel.obtain();
        // Flags of 0 means the object is written plainly, not as a return value.
        data.writeToParcel(p, 0);
        // marshall returns a separate array, so the result stays valid after the parcel is
        // recycled below. It only decodes through fromBytes with a matching creator.
        byte[] result = p.marshall();
        p.recycle();
        return result;
    }

    /**
     * 将给定的数据通过intent传递。
     * @param data          需要传递的数据
     * @param intent        传递数据的intent
     * @param intentExtras  数据在intent中的key
     * @param <T>           数据的类型
     */
    @KeepForSdk
    public static <T extends SafeParcelable> void putInIntent (@NonNull T data, @NonNull Intent intent, @NonNull String intentExtras) {
        intent.putExtra(intentExtras, toBytes(data));
    }

    /**
     * 将对象转换为字符串
     * @param data  要转换的对象
     * @param <T>   对象的类型
     *
     * @return 一个字符串的表述形式，不会为空。
     */
    @NonNull
    @KeepForSdk
    public static <T extends SafeParcelable> String toEncodedString(@NonNull T data) {
        // Encoded URL-safe Base64 so that fromEncodedString can reverse it.
        return Base64Utils.encodeUrlSafe(toBytes(data));
    }

    /**
     * Every element must be Parcelable for writeTypedList. The layout matches what listFromBytes
     * reads with readTypedList.
     */
    public static byte[] listToBytes(Iterable iterable) {
        Parcel p = Parcel.obtain();
        try {
            p.writeTypedList(zzag.zzj(iterable));
            return p.marshall();
        } finally {
            // Recycled in finally, so a failing writeToParcel does not leak the pooled parcel.
            p.recycle();
        }
    }
}
