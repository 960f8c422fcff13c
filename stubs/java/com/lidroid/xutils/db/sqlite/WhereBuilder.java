/*
 * Stand-in for xUtils' com.lidroid.xutils.db.sqlite.WhereBuilder, written from its callers: a WHERE
 * clause of column conditions joined by AND / OR, whose values go to SQLite as parameters.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Values are bound as ? parameters, unlike xUtils, which writes them into the SQL text; only the
 * listed operators pass, so in, not in and between, which xUtils handles, throw
 * IllegalArgumentException here.
 */
public class WhereBuilder {
    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "like", "LIKE");

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    /** The shrunk WhereBuilder.b(column, op, value): a builder that starts with that condition. */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().add(null, column, op, value);
    }

    static WhereBuilder empty() {
        return new WhereBuilder();
    }

    public WhereBuilder and(String column, String op, Object value) {
        return add("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return add("OR", column, op, value);
    }

    WhereBuilder add(String join, String column, String op, Object value) {
        if (!OPERATORS.contains(op)) throw new IllegalArgumentException("operator " + op);
        if (sql.length() > 0) sql.append(' ').append(join == null ? "AND" : join).append(' ');
        sql.append(quote(column));
        if (value == null) {
            sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    WhereBuilder add(String join, WhereBuilder group) {
        if (sql.length() > 0) sql.append(' ').append(join).append(' ');
        sql.append('(').append(group.sql).append(')');
        args.addAll(group.args);
        return this;
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public boolean isEmpty() {
        return sql.length() == 0;
    }

    public String sql() {
        return sql.toString();
    }

    public String[] args() {
        return args.toArray(new String[0]);
    }
}
