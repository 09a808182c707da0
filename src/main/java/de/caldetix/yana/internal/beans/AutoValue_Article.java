/*
 * Carries an article value across Android Parcels. writeToParcel flattens the twenty-two
 * properties into a Parcel in a fixed order. CREATOR rebuilds an instance by reading them back in
 * that same order and handing them to the constructor, which passes them unchanged to the
 * superclass. The long id and the plain strings use Parcel's own calls, each Option property goes
 * through an OptionAdapter, and the boolean travels as an int. Any change to the order or set of
 * fields must be made on both sides together.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcel;
import android.os.Parcelable;

import de.caldetix.yana.internal.parsers.autovalue.OptionAdapter;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.Date;

final class AutoValue_Article extends $AutoValue_Article {

    /**
     * Parcel reads are positional, so the rebuild relies on Java evaluating constructor arguments
     * left to right: each read takes the next value in exactly the sequence writeToParcel wrote
     * them.
     */
    public static final Parcelable.Creator<AutoValue_Article> CREATOR = new Parcelable.Creator<AutoValue_Article>() {
        @Override public AutoValue_Article createFromParcel(Parcel in) {
            OptionAdapter adapter = new OptionAdapter();
            // The adapter made above is reused for every Option argument. The trailing readInt()
            // == 1 turns the stored int back into showImage, so only a stored 1 yields true.
            return new AutoValue_Article(in.readLong(),
                                         adapter.fromParcel(in),
                                         in.readString(),
                                         adapter.fromParcel(in),
                                         adapter.fromParcel(in),
                                         adapter.fromParcel(in),
                                         in.readString(),
                                         in.readString(),
                                         in.readString(),
                                         adapter.fromParcel(in),
                                         in.readString(),
                                         adapter.fromParcel(in),
                                         adapter.fromParcel(in),
                                         in.readString(),
                                         in.readString(),
                                         adapter.fromParcel(in),
                                         adapter.fromParcel(in),
                                         adapter.fromParcel(in),
                                         adapter.fromParcel(in),
                                         in.readInt() == 1,
                                         adapter.fromParcel(in),
                                         adapter.fromParcel(in));
        }

        // Required by Parcelable.Creator so the platform can allocate typed arrays; every slot
        // starts as null.
        @Override public AutoValue_Article[] newArray(int size) {
            return new AutoValue_Article[size];
        }
    };

    AutoValue_Article(
        long databaseId,
        Option<Long> timestamp,
        String id,
        Option<String> imageUrl,
        Option<String> externalId,
        Option<String> contentType,
        String url,
        String previewText,
        String title,
        Option<String> shortTitle,
        String source,
        Option<String> sourceId,
        Option<NoteType> noteType,
        String streamType,
        String kind,
        Option<Date> publishTime,
        Option<Boolean> isPaid,
        Option<String> categoryId,
        Option<Metadata> metadata,
        boolean showImage,
        Option<String> author,
        Option<String> sourceIntro) {
        super(databaseId,
              timestamp,
              id,
              imageUrl,
              externalId,
              contentType,
              url,
              previewText,
              title,
              shortTitle,
              source,
              sourceId,
              noteType,
              streamType,
              kind,
              publishTime,
              isPaid,
              categoryId,
              metadata,
              showImage,
              author,
              sourceIntro);
    }

    /**
     * Writes in the exact order createFromParcel reads them; the flags argument is not used.
     */
    @Override public void writeToParcel(final Parcel dest, final int flags) {
        OptionAdapter adapter = new OptionAdapter();
        dest.writeLong(databaseId());
        adapter.toParcel(timestamp(), dest);
        dest.writeString(id());
        adapter.toParcel(imageUrl(), dest);
        adapter.toParcel(externalId(), dest);
        adapter.toParcel(contentType(), dest);
        dest.writeString(url());
        dest.writeString(previewText());
        dest.writeString(title());
        adapter.toParcel(shortTitle(), dest);
        dest.writeString(source());
        adapter.toParcel(sourceId(), dest);
        adapter.toParcel(noteType(), dest);
        dest.writeString(streamType());
        dest.writeString(kind());
        adapter.toParcel(publishTime(), dest);
        adapter.toParcel(isPaid(), dest);
        adapter.toParcel(categoryId(), dest);
        adapter.toParcel(metadata(), dest);
        // The boolean is stored as 1 or 0 because the reader tests for == 1; any other int would
        // come back as false.
        dest.writeInt(showImage() ? 1 : 0);
        adapter.toParcel(author(), dest);
        adapter.toParcel(sourceIntro(), dest);
    }

    /**
     * Returns 0, declaring that the parcelled contents hold no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }
}
