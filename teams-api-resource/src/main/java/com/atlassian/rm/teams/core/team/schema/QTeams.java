/*
 * Describes the teams table for QueryDSL with four typed paths, ID, TITLE, AVATAR and SHAREABLE,
 * which queries reach through the accessors. The constructor registers each path's column metadata
 * (name, position, SQL type, size and nullability) against the table name it is given. This lets
 * QueryDSL build inserts, deletes and selects on that table. QTeamsFactory builds the instance
 * that QueryDslTeamPersistence uses.
 */
package com.atlassian.rm.teams.core.team.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

import java.sql.Types;

/**
 * The teams table (schema/teams.sql): one row per team, its id given by the database.
 */
public class QTeams extends RelationalPathBase<QTeams>
{
    private final NumberPath<Long> id = createNumber("id", Long.class);
    private final StringPath title = createString("title");
    private final StringPath avatar = createString("avatar");
    private final BooleanPath shareable = createBoolean("shareable");

    public QTeams(final String variable, final String tableName)
    {
        // The schema argument is null, so statements name the table without a schema prefix.
        super(QTeams.class, PathMetadataFactory.forVariable(variable), null, tableName);
        // ID has no value set by the insert in createTeam; the database fills it in and
        // executeWithKey reads it back.
        addMetadata(id, ColumnMetadata.named("ID").withIndex(1).ofType(Types.BIGINT).notNull());
        addMetadata(title, ColumnMetadata.named("TITLE").withIndex(2).ofType(Types.VARCHAR).withSize(255).notNull());
        // AVATAR is the only column without notNull, because a team with no avatar stores null
        // here.
        addMetadata(avatar, ColumnMetadata.named("AVATAR").withIndex(3).ofType(Types.VARCHAR).withSize(255));
        addMetadata(shareable, ColumnMetadata.named("SHAREABLE").withIndex(4).ofType(Types.BOOLEAN).notNull());
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public StringPath title()
    {
        return title;
    }

    public StringPath avatar()
    {
        return avatar;
    }

    public BooleanPath shareable()
    {
        return shareable;
    }
}
