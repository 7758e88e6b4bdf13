/*
 * Value holder for one result cell, moved through an Android Parcel. It carries an image with its
 * pixel size, display texts, an optional integer range and three result strings. writeToParcel
 * flattens the twelve fields in a fixed order, and the nested Creator rebuilds them by reading
 * that same order back, so the two must change together. equals, hashCode and toString cover all
 * twelve fields. A second constructor takes a bit mask, puts defaults in place of the last five
 * parameters, and then delegates to the main constructor.
 */
package com.velvera.android.detail.cells;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCellModel implements Parcelable {
    private final String id;
    private final String imageUrl;
    private final int imageWidth;
    private final int imageHeight;
    private final String header;
    private final String description;
    private final String attribution;
    /**
     * The range bounds are nullable, and null stays distinct from 0 in equals, in hashCode and
     * through the parcel's presence flag.
     */
    private final Integer rangeStart;
    private final Integer rangeEnd;
    /**
     * resultText is the only non-final field. Because equals and hashCode read it, calling
     * setResultText after construction changes both results.
     */
    private String resultText;
    private final String resultVerb;
    private final String resultSubject;
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ResultCellModel> CREATOR = new Creator();

    public ResultCellModel(String id, String imageUrl, int imageWidth, int imageHeight, String header, String description,
                           String attribution, Integer rangeStart, Integer rangeEnd, String resultText,
                           String resultVerb, String resultSubject) {

        // A null id is rejected with an exception before any field is set; every other reference
        // parameter is stored unchecked and may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.header = header;
        this.description = description;
        this.attribution = attribution;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.resultText = resultText;
        this.resultVerb = resultVerb;
        this.resultSubject = resultSubject;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    public final int getImageHeight() {
        return this.imageHeight;
    }

    public final String getHeader() {
        return this.header;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getAttribution() {
        return this.attribution;
    }

    public final Integer getRangeStart() {
        return this.rangeStart;
    }

    public final Integer getRangeEnd() {
        return this.rangeEnd;
    }

    // Applies default values to the parameters whose bits are set in defaultsMask.
    public ResultCellModel(String id, String imageUrl, int imageWidth, int imageHeight, String header, String description, String attribution, Integer rangeStart, Integer rangeEnd, String resultText, String resultVerb, String resultSubject, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Each bit matches one parameter by position: 128 (bit 7) is the eighth parameter,
        // rangeStart, and so on up to 2048 for resultSubject. For example, a mask of 384 sets both
        // range bounds to 0 and passes every other argument through. No bit below 128 is tested,
        // so id through attribution always come from the caller.
        this(id, imageUrl, imageWidth, imageHeight, header, description, attribution, (defaultsMask & 128) != 0 ? Integer.valueOf(0) : rangeStart, (defaultsMask & 256) != 0 ? Integer.valueOf(0) : rangeEnd, (defaultsMask & 512) != 0 ? (String)null : resultText, (defaultsMask & 1024) != 0 ? (String)null : resultVerb, (defaultsMask & 2048) != 0 ? (String)null : resultSubject);
    }

    public final void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public final String getResultText() {
        return this.resultText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference check returns true at once. Otherwise the other object must be a
        // ResultCellModel with all twelve fields matching, using null-safe comparison for
        // references and == for the two int sizes.
        if (this != o) {
            if (o instanceof ResultCellModel) {
                ResultCellModel model = (ResultCellModel) o;
                if (kotlin.jvm.internal.Intrinsics.areEqual(id, model.id) && kotlin.jvm.internal.Intrinsics.areEqual(imageUrl, model.imageUrl) && imageWidth == model.imageWidth && imageHeight == model.imageHeight && kotlin.jvm.internal.Intrinsics.areEqual(header, model.header) && kotlin.jvm.internal.Intrinsics.areEqual(description, model.description) && kotlin.jvm.internal.Intrinsics.areEqual(attribution, model.attribution) && kotlin.jvm.internal.Intrinsics.areEqual(rangeStart, model.rangeStart) && kotlin.jvm.internal.Intrinsics.areEqual(rangeEnd, model.rangeEnd) && kotlin.jvm.internal.Intrinsics.areEqual(resultText, model.resultText) && kotlin.jvm.internal.Intrinsics.areEqual(resultVerb, model.resultVerb) && kotlin.jvm.internal.Intrinsics.areEqual(resultSubject, model.resultSubject)) {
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
        // The fields are folded in declaration order with a multiplier of 31, and each null counts
        // as 0. With id "a" (hash 97), this first step gives 97 * 31 = 3007 before imageUrl is
        // added. Overflow simply wraps.
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (((result + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31 + imageWidth) * 31 + imageHeight) * 31;
        result = (result + (header != null ? header.hashCode() : 0)) * 31;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        result = (result + (attribution != null ? attribution.hashCode() : 0)) * 31;
        result = (result + (rangeStart != null ? rangeStart.hashCode() : 0)) * 31;
        result = (result + (rangeEnd != null ? rangeEnd.hashCode() : 0)) * 31;
        result = (result + (resultText != null ? resultText.hashCode() : 0)) * 31;
        result = (result + (resultVerb != null ? resultVerb.hashCode() : 0)) * 31;
        return result + (resultSubject != null ? resultSubject.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ResultCellModel(id=" + id + ", imageUrl=" + imageUrl + ", imageWidth=" + imageWidth + ", imageHeight=" + imageHeight + ", header=" + header + ", description=" + description + ", attribution=" + attribution + ", rangeStart=" + rangeStart + ", rangeEnd=" + rangeEnd + ", resultText=" + resultText + ", resultVerb=" + resultVerb + ", resultSubject=" + resultSubject + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(id);
        parcel.writeString(imageUrl);
        parcel.writeInt(imageWidth);
        parcel.writeInt(imageHeight);
        parcel.writeString(header);
        parcel.writeString(description);
        parcel.writeString(attribution);
        // Nullable integers are written as a presence flag followed by the value.
        Integer value = rangeStart;
        // A rangeStart of 5 writes the ints 1 then 5, while null writes only 0, so the reader must
        // test the flag before it reads a value.
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeInt(value.intValue());
        } else {
            parcel.writeInt(0);
        }

        value = rangeEnd;
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeInt(value.intValue());
        } else {
            parcel.writeInt(0);
        }

        // The three result strings come last, and Creator.readModel reads them in this same order.
        parcel.writeString(resultText);
        parcel.writeString(resultVerb);
        parcel.writeString(resultSubject);
    }

    /**
     * Implements the raw Parcelable.Creator, so createFromParcel and newArray return Object types
     * and delegate to the typed readModel and newModelArray.
     */
    public static final class Creator implements Parcelable.Creator {
        public final ResultCellModel readModel(Parcel in) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates arguments left to right, which keeps these reads aligned with
            // writeToParcel. Each range bound consumes a flag int, plus a second int only when the
            // flag is non-zero. A parcel holding the flag 0 and then 1,7 yields rangeStart null
            // and rangeEnd 7.
            return new ResultCellModel(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null, in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null, in.readString(), in.readString(), in.readString());
        }

        public final ResultCellModel[] newModelArray(int size) {
            return new ResultCellModel[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.readModel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newModelArray(size);
        }
    }
}
