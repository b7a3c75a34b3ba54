/*
 * Reads and writes keyed fields in a shared Parcel. Each field is framed as a length int, a key
 * int and then the payload. startKey closes the previous field, records where the new frame starts
 * and writes a zero length as a placeholder; closeField later backfills it. seekKey walks frames
 * forward from readOffset, reading each header and stepping by its length, until it reaches the
 * key, passes it, or reaches end. createSubParcel builds a child over the same Parcel and method
 * maps, starting at the current position.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import app.text.TextUtils2;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelPagerAdapter extends ParcelSupport {
    public final Parcel parcel;
    public final SparseIntArray positions = new SparseIntArray();
    public final int start;
    public final int end;
    public final String tag;
    /**
     * A negative value means no field is open; -1 is the initial state.
     */
    public int pendingKey = -1;
    public int readOffset = 0;
    public int currentKey = -1;

    public ParcelPagerAdapter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    @Override
    public boolean seekKey(int key) {
        // Each pass reads the header at readOffset, so frames are visited strictly in order and
        // never revisited.
        while (readOffset < end) {
            if (currentKey == key) {
                return true;
            }
            // Keys are compared by their decimal string form
            if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            parcel.setDataPosition(readOffset);
            int offset = parcel.readInt();
            currentKey = parcel.readInt();
            // The stored length covers the 8-byte header as well, so adding it lands readOffset on
            // the next frame's start.
            readOffset += offset;
        }
        // Once the range is exhausted, the last key read can still match.
        return currentKey == key;
    }

    @Override
    public void startKey(int key) {
        closeField();
        pendingKey = key;
        // A key that is repeated overwrites its earlier recorded start position.
        positions.put(key, parcel.dataPosition());
        // Placeholder for the field length, filled in by closeField()
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

    public ParcelPagerAdapter(Parcel parcel, int start, int end, String tag,
                              ArrayMap<String, Method> readers,
                              ArrayMap<String, Method> writers,
                              ArrayMap<String, Class> classNames) {
        super(readers, writers, classNames);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        // Reading begins at the first frame of this range.
        this.readOffset = start;
        this.tag = tag;
    }

    @Override
    public ParcelSupport createSubParcel() {
        // The child ends at the parent's end if the parent has read nothing yet; otherwise it ends
        // at the parent's current readOffset.
        return new ParcelPagerAdapter(parcel, parcel.dataPosition(), readOffset == start ? end : readOffset, TextUtils2.appendTwo(new StringBuilder(), tag, ""), readMethodMap, writeMethodMap, classNameMap);
    }

    // Writes the length of the open field into its placeholder
    @Override
    public void closeField() {
        if (pendingKey < 0) {
            return;
        }
        int offset = positions.get(pendingKey);
        int current = parcel.dataPosition();
        parcel.setDataPosition(offset);
        // The length counts from the header start. A field started at 100 with the write position
        // now at 140 stores 40 at 100. The position is then restored so that writing continues
        // after the payload.
        parcel.writeInt(current - offset);
        parcel.setDataPosition(current);
    }
}
