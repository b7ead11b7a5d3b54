/*
 * Stores the set of initialization keys in a table obtained from the factory. getInitializedKeys
 * reads every key and setInitialized inserts one row for a key. Both build their query on the
 * ConnectionAdapter the caller passes in, so they run on that caller's connection.
 */
package com.atlassian.rm.common.core.init.sql;

import com.atlassian.rm.common.core.init.InitializationsPersistence;
import com.atlassian.rm.common.core.init.schema.QInitializations;
import com.atlassian.rm.common.core.init.schema.QInitializationsFactory;
import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.google.common.collect.Sets;
import com.querydsl.sql.SQLQuery;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A {@link InitializationsPersistence} using QueryDSL to perform SQL queries.
 */
@Component("com.atlassian.rm.common.core.init.sql.QueryDslInitializationsPersistence")
public class QueryDslInitializationsPersistence implements InitializationsPersistence {
    private final QInitializationsFactory initializationsFactory;

    @Autowired
    public QueryDslInitializationsPersistence(final QInitializationsFactory initializationsFactory) {
        this.initializationsFactory = initializationsFactory;
    }

    @Override
    public Set<String> getInitializedKeys(final ConnectionAdapter connectionAdapter) throws Exception {
        final QInitializations table = initializationsFactory.table();

        SQLQuery<String> select = connectionAdapter.query()
                .select(table.key()).from(table);

        // Duplicate keys in the table collapse into one set entry, and an empty table gives an
        // empty set.
        return Sets.newHashSet(select.fetch());
    }

    @Override
    public void setInitialized(final String key, final ConnectionAdapter connectionAdapter) throws Exception {
        final QInitializations table = initializationsFactory.table();

        // The insert is unconditional, so whether a repeated key is stored twice or rejected
        // depends on the table's own constraints.
        connectionAdapter.query()
                .insert(table)
                .set(table.key(), key)
                .execute();
    }
}
