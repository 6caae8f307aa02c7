// Stand-in for litesuits-orm QueryBuilder: an entity class plus AND-joined WHERE clauses with bound args.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {
    private Class<?> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public QueryBuilder queryWho(Class<?> c) {
        clazz = c;
        return this;
    }

    /**
     * Joins clauses with AND itself; litesuits-orm leaves the connector to calls such as
     * whereAppendAnd.
     */
    public QueryBuilder where(String clause, Object[] values) {
        where.append(where.length() == 0 ? "(" : " AND (").append(clause).append(')');
        for (Object v : values) {
            args.add(String.valueOf(v));
        }
        return this;
    }

    public QueryBuilder whereEquals(String column, Object value) {
        return where("\"" + column + "\"=?", new Object[]{value});
    }

    public Class<?> getQueryClass() {
        return clazz;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
