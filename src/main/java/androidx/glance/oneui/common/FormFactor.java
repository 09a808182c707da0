/*
 * Enum of device form factors, each holding an int code; toString turns that code into a lowercase
 * label.
 */
package androidx.glance.oneui.common;

public enum FormFactor {
    Phone(-1),
    FoldMain(0),
    FoldSub(5),
    Flip(100),
    Tablet(101);

    public final int a;

    FormFactor(int code) {
        this.a = code;
    }

    public static final FormFactor[] a() {
        return new FormFactor[]{Phone, FoldMain, FoldSub, Flip, Tablet};
    }

    @Override
    public String toString() {
        int i = this.a;
        // Any code other than 0, 5, 100 or 101 falls through to "phone"; Phone's -1 is the only
        // such code defined.
        return i != 0 ? i != 5 ? i != 100 ? i != 101 ? "phone" : "tablet" : "flip" : "fold-sub" : "fold-main";
    }
}
