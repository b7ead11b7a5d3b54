/*
 * A Spring component that holds one QInitializations for the INITIALIZATIONS table, so all callers
 * build their queries on the same path object.
 */
package com.atlassian.rm.common.core.init.schema;

import org.springframework.stereotype.Component;

/**
 * Hands out the initializations table.
 */
@Component("com.atlassian.rm.common.core.init.schema.QInitializationsFactory")
public class QInitializationsFactory {
    private static final String TABLE_NAME = "INITIALIZATIONS";

    private final QInitializations table = new QInitializations("initializations", TABLE_NAME);

    public QInitializations table() {
        return table;
    }
}
