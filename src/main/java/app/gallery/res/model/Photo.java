/*
 * Holds one picture's metadata and its picked state, and lets it cross Android component
 * boundaries as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: the eleven constructor values, then selected as one byte. Both sides
 * must therefore change together.
 */
package app.gallery.res.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image from MediaStore, with its selection state in the picker.
 */
public class Photo implements Parcelable {
    public String type;
    public long id;
    public String displayName;
    public long dateTaken;
    public String path;
    public String bucketName;
    public long duration;
    public long size;
    public int width;
    public int height;
    public int bucketId;
    public boolean selected;

    public Photo(String type, long id, String displayName, long dateTaken, String path, String bucketName,
                 long duration, long size, int width, int height, int bucketId) {
        this.type = type;
        this.id = id;
        this.displayName = displayName;
        this.dateTaken = dateTaken;
        this.path = path;
        this.bucketName = bucketName;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
        this.bucketId = bucketId;
    }

    /**
     * Java evaluates the arguments of this(...) left to right, which keeps these reads in step
     * with writeToParcel; selected comes last because the main constructor does not take it.
     */
    protected Photo(Parcel in) {
        this(in.readString(), in.readLong(), in.readString(), in.readLong(), in.readString(), in.readString(),
                in.readLong(), in.readLong(), in.readInt(), in.readInt(), in.readInt());
        // Any non-zero byte reads as true, and writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(id);
        dest.writeString(displayName);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeString(bucketName);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bucketId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR field to rebuild Photo objects and
     * arrays of them.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
