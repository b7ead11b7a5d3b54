package com.atlassian.rm.common.persistence;

import com.querydsl.sql.SQLQueryFactory;

/**
 * Gives QueryDSL access to one database connection.
 */
public interface ConnectionAdapter
{
    SQLQueryFactory query();
}
