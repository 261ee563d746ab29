/*
 * Lists publish records and moves table contents into and out of a serialized byte array. backup
 * reads every row of each requested table that exists and serializes an ordered map from table
 * name to column names and rows. restore deserializes that map through a class filter and switches
 * referential checks off. For each table still present, it deletes all rows and batch-inserts the
 * saved ones over the columns that still exist. Both run in a transaction on the session's JDBC
 * connection.
 */
package com.briraria.app.xflow.qms.manager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.briraria.app.xflow.qms.model.PublishedRecord;

/**
 * 发布记录，以及数据的备份与恢复：备份为所列各表的全部行（列名与值），恢复时这些表的内容换成备份的行。
 * 所列的表中数据库没有的不备份。
 */
@SuppressWarnings("unchecked")
public class PublishManager extends BaseManager {

    /** 备份数据中可以出现的类 */
    private static final List<String> BACKUP_CLASSES = Arrays.asList("java.lang.Object", "java.lang.String",
            "java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
            "java.lang.Double", "java.lang.Float", "java.lang.Boolean", "java.lang.Character",
            "java.math.BigDecimal", "java.math.BigInteger", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp",
            "java.util.Date", "java.util.UUID", "java.util.ArrayList", "java.util.HashMap",
            "java.util.LinkedHashMap", "java.time.Ser");

    /** 按发布时间排列的发布记录 */
    public List<PublishedRecord> getPublishedRecords() {
        return find("from PublishedRecord order by pubDate");
    }

    /**
     * 备份所列的表：键为表名，值不为 null 时是实际的表名
     */
    public byte[] backup(Map<String, String> tables) {
        LinkedHashMap<String, Object[]> dump = new LinkedHashMap<String, Object[]>();
        transact(() -> getSession().doWork(con -> {
            Map<String, String> existing = getTables(con);
            for (Map.Entry<String, String> t : tables.entrySet()) {
                // The lookup ignores case: the mapped name, or the key when no mapping is given,
                // is upper-cased and matched against getTables' keys to get the name as the
                // database spells it. Missing tables are skipped, and two entries that resolve to
                // the same table are dumped once.
                String table = existing.get((t.getValue() != null ? t.getValue() : t.getKey()).toUpperCase());
                if (table == null || dump.containsKey(table)) {
                    continue;
                }
                // The name is quoted so the table name from the metadata is used exactly as
                // spelled.
                try (Statement st = con.createStatement();
                        ResultSet rs = st.executeQuery("select * from \"" + table + "\"")) {
                    ResultSetMetaData md = rs.getMetaData();
                    String[] columns = new String[md.getColumnCount()];
                    for (int i = 0; i < columns.length; i++) {
                        columns[i] = md.getColumnName(i + 1);
                    }
                    ArrayList<Object[]> rows = new ArrayList<Object[]>();
                    while (rs.next()) {
                        Object[] row = new Object[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            // JDBC column indexes start at 1. toValue turns LOB columns into bytes
                            // or strings that outlive the result set.
                            row[i] = toValue(rs.getObject(i + 1));
                        }
                        rows.add(row);
                    }
                    // Each entry is { String[] columns, ArrayList<Object[]> rows }, and restore
                    // casts the two elements back in this order.
                    dump.put(table, new Object[] { columns, rows });
                }
            }
        }));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(dump);
        } catch (IOException e) {
            // A column value that cannot be serialized surfaces here as an IOException and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * 恢复备份：备份中的每个表先清空，再放回备份的行
     */
    public void restore(byte[] backup) throws IOException {
        Map<String, Object[]> dump = read(backup);
        transact(() -> getSession().doWork(con -> {
            Map<String, String> existing = getTables(con);
            try (Statement st = con.createStatement()) {
                // Constraint checks stay off while tables are emptied and refilled, so the order
                // of tables in the backup does not matter. The finally block turns them back on
                // even when an insert fails.
                st.execute("SET REFERENTIAL_INTEGRITY FALSE");
                try {
                    for (Map.Entry<String, Object[]> t : dump.entrySet()) {
                        // Tables named in the backup but not found among the current tables are
                        // skipped.
                        String table = existing.get(t.getKey());
                        if (table != null) {
                            st.executeUpdate("delete from \"" + table + "\"");
                            insert(con, table, (String[]) t.getValue()[0], (List<Object[]>) t.getValue()[1]);
                        }
                    }
                } finally {
                    st.execute("SET REFERENTIAL_INTEGRITY TRUE");
                }
            }
        }));
    }

    private static Map<String, Object[]> read(byte[] backup) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(backup)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String full = desc.getName();
                // The array prefix and trailing semicolon are stripped before the check, so
                // [Ljava.lang.Object; is checked as java.lang.Object. The [B of a BLOB's bytes
                // passes as a primitive array.
                String name = full.replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
                boolean primitiveArray = full.matches("\\[+[ZBCSIJFD]");
                if (!primitiveArray && !BACKUP_CLASSES.contains(name)) {
                    throw new InvalidClassException(full, "不是备份数据");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Dynamic proxies are always refused.
                throw new InvalidClassException("不是备份数据");
            }
        }) {
            return (Map<String, Object[]>) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            // A stream whose classes cannot be found, or whose top object is not a Map, is
            // reported as an IOException with the same message as a rejected class.
            throw new IOException("不是备份数据", e);
        }
    }

    private static void insert(Connection con, String table, String[] columns, List<Object[]> rows)
            throws SQLException {
        // 只放回现在仍有的列
        List<Integer> kept = new ArrayList<Integer>();
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        // Column names come from the table's current metadata, so columns dropped since the backup
        // are left out of the insert.
        try (ResultSet rs = con.getMetaData().getColumns(null, null, table, null)) {
            List<String> current = new ArrayList<String>();
            while (rs.next()) {
                current.add(rs.getString("COLUMN_NAME"));
            }
            for (int i = 0; i < columns.length; i++) {
                // Names are compared exactly, with case, against the metadata names.
                if (current.contains(columns[i])) {
                    kept.add(i);
                    names.append(names.length() == 0 ? "" : ", ").append('"').append(columns[i]).append('"');
                    marks.append(marks.length() == 0 ? "?" : ", ?");
                }
            }
        }
        // With no matching columns or no saved rows, nothing is inserted, and the table stays
        // empty after restore's delete.
        if (kept.isEmpty() || rows.isEmpty()) {
            return;
        }
        try (PreparedStatement ps = con.prepareStatement(
                "insert into \"" + table + "\" (" + names + ") values (" + marks + ")")) {
            for (Object[] row : rows) {
                for (int i = 0; i < kept.size(); i++) {
                    // kept maps insert positions to backup positions. For example, if backup
                    // column 1 no longer exists, kept is [0, 2] and parameter 2 takes row[2].
                    ps.setObject(i + 1, row[kept.get(i)]);
                }
                ps.addBatch();
            }
            ps.executeBatch();
        }
    }

    /** 数据库中的表：大写名称到实际名称 */
    private static Map<String, String> getTables(Connection con) throws SQLException {
        Map<String, String> tables = new HashMap<String, String>();
        // Only base tables in the PUBLIC schema are considered.
        try (ResultSet rs = con.getMetaData().getTables(null, "PUBLIC", null, new String[] { "TABLE" })) {
            while (rs.next()) {
                String name = rs.getString("TABLE_NAME");
                tables.put(name.toUpperCase(), name);
            }
        }
        return tables;
    }

    /** 大字段换成字节与字符串，以便写入备份 */
    private static Object toValue(Object value) throws SQLException {
        if (value instanceof Blob) {
            Blob blob = (Blob) value;
            // Blob positions start at 1, and the whole value is read into memory.
            return blob.getBytes(1, (int) blob.length());
        }
        if (value instanceof Clob) {
            Clob clob = (Clob) value;
            return clob.getSubString(1, (int) clob.length());
        }
        return value;
    }
}
