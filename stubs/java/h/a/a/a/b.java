// Stand-in for the sectioned RecyclerView adapter library's section parameters (not served), under the name the code uses.
package h.a.a.a;

/** The layouts of one section: its item row layout and its header row layout. */
public final class b {
    final int itemLayoutId;
    final int headerLayoutId;

    private b(b_2 builder) {
        itemLayoutId = builder.itemLayoutId;
        headerLayoutId = builder.headerLayoutId;
    }

    /** Starts the parameters of a section. */
    public static b_2 a() {
        return new b_2();
    }

    public static final class b_2 {
        private int itemLayoutId;
        private int headerLayoutId;

        /** The item row layout. */
        public b_2 b(int itemLayoutId) {
            this.itemLayoutId = itemLayoutId;
            return this;
        }

        /** The header row layout. */
        public b_2 a(int headerLayoutId) {
            this.headerLayoutId = headerLayoutId;
            return this;
        }

        /** Builds the parameters. */
        public b a() {
            return new b(this);
        }
    }
}
