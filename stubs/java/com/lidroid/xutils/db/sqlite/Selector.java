/*
 * Stand-in for xUtils' com.lidroid.xutils.db.sqlite.Selector, written from its callers: which rows
 * of a bean's table to read, in which order, how many.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * Conditions go into a WhereBuilder whose values stay as bound arguments; tail and args exist only
 * in this stub and leave SELECT and the table to the caller, whereas xUtils' Selector gives the
 * whole statement from toString.
 */
public class Selector {
    private final Class<?> type;
    private WhereBuilder where = WhereBuilder.empty();
    private final StringBuilder order = new StringBuilder();
    private int limit;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Class<?> getEntityType() {
        return type;
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.add("AND", column, op, value);
        return this;
    }

    public Selector and(WhereBuilder group) {
        where.add("AND", group);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where.add("OR", column, op, value);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        order.append(order.length() == 0 ? "" : ", ").append(WhereBuilder.quote(column)).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The statement after "SELECT ... FROM table". */
    public String tail() {
        StringBuilder sql = new StringBuilder();
        if (!where.isEmpty()) sql.append(" WHERE ").append(where.sql());
        if (order.length() > 0) sql.append(" ORDER BY ").append(order);
        if (limit > 0) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }

    public String[] args() {
        return where.args();
    }
}
