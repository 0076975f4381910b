// Stand-in for the sectioned RecyclerView adapter library's section parameters (not served).
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** The layouts of one section: its item row layout and its header row layout. */
public final class SectionParameters {
    final int itemResourceId;
    final int headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    /** Starts the parameters of a section. */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private int headerResourceId;

        /** The item row layout. */
        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        /** The header row layout. */
        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        /** Builds the parameters. */
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
