package androidx.test.ext.truth;

public final class R {

    private R() {
    }

    public static final class id {

        public static int view_tree_lifecycle_owner = 2131362754;

        private id() {
        }

    }

    public static final class style {

        public static int WhiteBackgroundDialogTheme = 2132018000;
        public static int WhiteBackgroundTheme = 2132018001;

        private style() {
        }

    }
}
