/*
 * Holds one autocomplete suggestion: a place id, its description text, the matched substrings
 * given as length and offset, and the terms given as text and offset. It and its two nested types
 * implement Parcelable, each writing and reading its fields in one fixed order so a match can move
 * through an Android Parcel. The list getters hand out read-only views.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.util.Collections;
import java.util.List;

public class AutocompleteMatch implements Parcelable {
    public static final Parcelable.Creator<AutocompleteMatch> CREATOR = new Parcelable.Creator<AutocompleteMatch>() {
        public AutocompleteMatch createFromParcel(Parcel source) {
            return new AutocompleteMatch(source);
        }

        public AutocompleteMatch[] newArray(int size) {
            return new AutocompleteMatch[size];
        }
    };

    public static class MatchedString implements Parcelable {
        public static final Parcelable.Creator<MatchedString> CREATOR = new Parcelable.Creator<MatchedString>() {
            @Override
            public MatchedString createFromParcel(Parcel source) {
                return new MatchedString(source);
            }

            @Override
            public MatchedString[] newArray(int size) {
                return new MatchedString[size];
            }
        };

        @c(a = "length")
        private int length;

        @c(a = "offset")
        private int offset;

        MatchedString() {
        }

        /**
         * Reads length before offset, the same order writeToParcel writes them; swapping either
         * side would silently exchange the two values.
         */
        MatchedString(Parcel source) {
            length = source.readInt();
            offset = source.readInt();
        }

        public int getLength() {
            return length;
        }

        public int getOffset() {
            return offset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.length);
            dest.writeInt(this.offset);
        }
    }

    public static class Term implements Parcelable {
        public static final Parcelable.Creator<Term> CREATOR = new Parcelable.Creator<Term>() {
            @Override
            public Term createFromParcel(Parcel source) {
                return new Term(source);
            }

            @Override
            public Term[] newArray(int size) {
                return new Term[size];
            }
        };
        @c(a = "offset")
        private int offset;
        @c(a = "value")
        private String term;

        Term() {
        }

        /**
         * Reads the term text, then the offset, mirroring writeToParcel; the string and the int
         * must stay in this order or the parcel yields misaligned data.
         */
        Term(Parcel source) {
            term = source.readString();
            offset = source.readInt();
        }

        public String getTerm() {
            return term;
        }

        public int getOffset() {
            return offset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.term);
            dest.writeInt(this.offset);
        }
    }

    @c(a = "description")
    private String description;

    @c(a = "matchedSubstrings")
    private List<MatchedString> matchedStrings;

    @c(a = "placeId")
    private String placeId;

    @c(a = "terms")
    private List<Term> terms;

    /**
     * With no public constructor, the code here builds instances only through CREATOR and the
     * parcel constructor.
     */
    private AutocompleteMatch() {
    }

    /**
     * Field order must match writeToParcel exactly: place id, description, matched strings, then
     * terms, each list read with its element type's CREATOR.
     */
    AutocompleteMatch(Parcel parcel) {
        placeId = parcel.readString();
        description = parcel.readString();
        matchedStrings = ParcelableUtils.readTypedListIntoArrayList(parcel, MatchedString.CREATOR);
        terms = ParcelableUtils.readTypedListIntoArrayList(parcel, Term.CREATOR);
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns a read-only view when the list exists and an empty list when it is null, so callers
     * can iterate without a null check. The view still reflects the underlying list.
     */
    public List<MatchedString> getMatchedStrings() {
        return matchedStrings != null ? Collections.unmodifiableList(matchedStrings) : Collections.<MatchedString>emptyList();
    }

    public List<Term> getTerms() {
        return terms != null ? Collections.unmodifiableList(terms) : Collections.<Term>emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        dest.writeString(description);
        ParcelableUtils.writeTypedList(dest, matchedStrings);
        ParcelableUtils.writeTypedList(dest, terms);
    }
}
