/*
 * QueryDSL table path with one column, INIT_KEY, a non-null VARCHAR of up to 255 characters, read
 * and written through key(); the caller picks the table name.
 */
package com.atlassian.rm.common.core.init.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

import java.sql.Types;

/**
 * The initializations table (schema/initializations.sql): one row per initialization key.
 */
public class QInitializations extends RelationalPathBase<QInitializations> {
    private final StringPath key = createString("key");

    public QInitializations(final String variable, final String tableName) {
        super(QInitializations.class, PathMetadataFactory.forVariable(variable), null, tableName);
        // Maps the key path to the column INIT_KEY; without this metadata QueryDSL would write the
        // path name "key" as the column name in its SQL.
        addMetadata(key, ColumnMetadata.named("INIT_KEY").withIndex(1).ofType(Types.VARCHAR).withSize(255).notNull());
    }

    public StringPath key() {
        return key;
    }
}
