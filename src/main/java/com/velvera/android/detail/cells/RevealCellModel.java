/*
 * Holds one reveal cell and moves it through an Android Parcel. It carries an image with an
 * optional pixel size, a header, a styled description, an attribution and a mutable isCorrect
 * flag. writeToParcel writes the eight fields in a fixed order, and Creator.readModel reads them
 * back in that same order, so both sides must change together. equals and hashCode cover all eight
 * fields, including isCorrect, which setCorrect can change after construction.
 */
package com.velvera.android.detail.cells;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

public final class RevealCellModel implements Parcelable {
    private final String id;
    private final String imageUrl;
    /**
     * Width and height are nullable. A missing size goes into the parcel as a single 0 flag, with
     * no value after it.
     */
    private final Integer imageWidth;
    private final Integer imageHeight;
    private final String header;
    /**
     * description is a Spanned, so it keeps its text styling. It is parcelled with writeValue
     * rather than writeString.
     */
    private final Spanned description;
    private final String attribution;
    private boolean isCorrect;
    public static final Parcelable.Creator<RevealCellModel> CREATOR = new Creator();

    public RevealCellModel(String id, String imageUrl, Integer imageWidth, Integer imageHeight, String header, Spanned description, String attribution, boolean isCorrect) {
        d.g.b.l.d(id, "id");
        this.id = id;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.header = header;
        this.description = description;
        this.attribution = attribution;
        this.isCorrect = isCorrect;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final Integer getImageWidth() {
        return this.imageWidth;
    }

    public final Integer getImageHeight() {
        return this.imageHeight;
    }

    public final String getHeader() {
        return this.header;
    }

    public final Spanned getDescription() {
        return this.description;
    }

    public final String getAttribution() {
        return this.attribution;
    }

    // Applies the default value to isCorrect when its bit is set in defaultsMask.
    public RevealCellModel(String id, String imageUrl, Integer imageWidth, Integer imageHeight, String header, Spanned description, String attribution, boolean isCorrect, int defaultsMask, d.g.b.g_2 marker) {
        // Bit 128 matches the eighth parameter, isCorrect. A mask containing 128 forces false, a
        // mask without it keeps the caller's value, and no other bit has any effect here.
        this(id, imageUrl, imageWidth, imageHeight, header, description, attribution, (defaultsMask & 128) != 0 ? false : isCorrect);
    }

    public final void setCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public final boolean isCorrect() {
        return this.isCorrect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference check returns true at once. Otherwise every field of another
        // RevealCellModel is compared, isCorrect with == and the rest through d.g.b.l.a.
        if (this != o) {
            if (o instanceof RevealCellModel) {
                RevealCellModel model = (RevealCellModel) o;
                if (d.g.b.l.a(id, model.id) && d.g.b.l.a(imageUrl, model.imageUrl) && d.g.b.l.a(imageWidth, model.imageWidth) && d.g.b.l.a(imageHeight, model.imageHeight) && d.g.b.l.a(header, model.header) && d.g.b.l.a(description, model.description) && d.g.b.l.a(attribution, model.attribution) && isCorrect == model.isCorrect) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (result + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31;
        result = (result + (imageWidth != null ? imageWidth.hashCode() : 0)) * 31;
        result = (result + (imageHeight != null ? imageHeight.hashCode() : 0)) * 31;
        result = (result + (header != null ? header.hashCode() : 0)) * 31;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        result = (result + (attribution != null ? attribution.hashCode() : 0)) * 31;
        // isCorrect adds 1 or 0 after the earlier fields have been multiplied by 31. Two models
        // that differ only in isCorrect therefore have hash codes exactly one apart.
        return result + (isCorrect ? 1 : 0);
    }

    @Override
    public String toString() {
        return "RevealCellModel(id=" + id + ", imageUrl=" + imageUrl + ", imageWidth=" + imageWidth + ", imageHeight=" + imageHeight + ", header=" + header + ", description=" + description + ", attribution=" + attribution + ", isCorrect=" + isCorrect + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        d.g.b.l.d(parcel, "parcel");
        parcel.writeString(id);
        parcel.writeString(imageUrl);
        // Nullable integers are written as a presence flag followed by the value.
        Integer value = imageWidth;
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeInt(value.intValue());
        } else {
            parcel.writeInt(0);
        }

        value = imageHeight;
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeInt(value.intValue());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(header);
        // writeValue stores a type tag with the value and accepts null; readModel restores it with
        // readValue at the same position, passing Spanned's class loader.
        parcel.writeValue(description);
        parcel.writeString(attribution);
        // The flag is stored as 1 or 0; readModel treats any non-zero int as true.
        parcel.writeInt((int) (isCorrect ? 1 : 0));
    }

    /**
     * Implements the raw Parcelable.Creator, whose Object-typed methods delegate to readModel and
     * newModelArray.
     */
    public static final class Creator implements Parcelable.Creator {
        public final RevealCellModel readModel(Parcel in) {
            d.g.b.l.d(in, "in");
            // Reads follow the write order. First come two strings. Then, for each size, a flag
            // int is read, followed by a value int only when the flag is non-zero. Last come the
            // header, the Spanned value, the attribution and the isCorrect int. The flags 1,320
            // and 0 yield width 320 and height null.
            return new RevealCellModel(in.readString(), in.readString(),
                    in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null,
                    in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null, in.readString(),
                    (Spanned) in.readValue(Spanned.class.getClassLoader()), in.readString(), in.readInt() != 0);
        }

        public final RevealCellModel[] newModelArray(int size) {
            return new RevealCellModel[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return (Object) this.readModel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return (Object[]) this.newModelArray(size);
        }
    }
}
