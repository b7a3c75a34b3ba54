package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of ParcelPagerAdapter: keyed fields written into and read from a Parcel, with the caches of
 * reader / writer methods and class names shared by sub-parcels.
 */
public abstract class ParcelSupport {
    public final ArrayMap<String, Method> readMethodMap;
    public final ArrayMap<String, Method> writeMethodMap;
    public final ArrayMap<String, Class> classNameMap;

    public ParcelSupport(ArrayMap<String, Method> readMethodMap,
                         ArrayMap<String, Method> writeMethodMap,
                         ArrayMap<String, Class> classNameMap) {
        this.readMethodMap = readMethodMap;
        this.writeMethodMap = writeMethodMap;
        this.classNameMap = classNameMap;
    }

    /** Moves to the field with this key; false when it is not there. */
    public abstract boolean seekKey(int key);

    /** Opens a new field with this key for writing. */
    public abstract void startKey(int key);

    public abstract ParcelSupport createSubParcel();

    /** Closes the field opened by startKey. */
    public abstract void closeField();
}
