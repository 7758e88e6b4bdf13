package cast.media.control;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.framework.media.ImageHints;

import parcelio.ParcelFieldReader;

/**
 * Builds an ImageHints from a parcel of tagged fields. It reads the header to learn where the
 * fields end, then reads one field header after another until it reaches that position. Fields 2,
 * 3 and 4 become type, width and height, other fields are skipped, and any field that is missing
 * stays 0.
 */
public final class ImageHintsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelFieldReader.readHeader(parcel);
        int type = 0;
        int width = 0;
        int height = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header, which hold the field id.
            char fieldId = (char) header;
            if (fieldId == 2) {
                type = ParcelFieldReader.readInt(header, parcel);
            } else if (fieldId != 3) {
                if (fieldId != 4) {
                    ParcelFieldReader.skipField(header, parcel);
                } else {
                    height = ParcelFieldReader.readInt(header, parcel);
                }
            } else {
                width = ParcelFieldReader.readInt(header, parcel);
            }
        }
        ParcelFieldReader.checkEnd(end, parcel);
        return new ImageHints(type, width, height);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array creator that the Parcelable contract requires.
        return new ImageHints[size];
    }
}
