package androidx.glance.oneui.common;

public enum l_2 {
    Phone(-1),
    FoldMain(0),
    FoldSub(5),
    Flip(100),
    Tablet(101);

    public final int a;

    l_2(int code) {
        this.a = code;
    }

    public static final l_2[] a() {
        return new l_2[]{Phone, FoldMain, FoldSub, Flip, Tablet};
    }

    @Override
    public String toString() {
        // Codes 0, 5, 100 and 101 map to names. Any other code, including Phone's -1, gives
        // "phone".
        int i = this.a;
        return i != 0 ? i != 5 ? i != 100 ? i != 101 ? "phone" : "tablet" : "flip" : "fold-sub" : "fold-main";
    }
}
