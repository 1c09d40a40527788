package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * Stand-in for DBFlow's FlowConfig: the context the database is opened with, and whether
 * FlowManager.init opens it at once or on first use.
 */
public class FlowConfig {

    final Context context;

    final boolean openDatabasesOnInit;

    private FlowConfig(Builder builder) {
        context = builder.context;
        openDatabasesOnInit = builder.openDatabasesOnInit;
    }

    public static class Builder {

        private final Context context;

        private boolean openDatabasesOnInit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder openDatabasesOnInit(boolean openDatabasesOnInit) {
            this.openDatabasesOnInit = openDatabasesOnInit;
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
