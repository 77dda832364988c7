// Stand-in of the report engine's side of the Java data server (the host that starts it and calls it
// over CORBA): reads the IOR file, narrows JavaServer, logs on to a data source through the named
// driver, lists its tables and their fields, and reads the rows of a table.
package com.dranetor.stubs.datasources;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbFetchTableOptions;
import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.DbParameterInfo;
import OCA.OCAdbdll.DbQueryDefinition1;
import OCA.OCAdbdll.DbQueryDefinition2;
import OCA.OCAdbdll.DbQueryOptions;
import OCA.OCAdbdll.DbQueryType;
import OCA.OCAdbdll.DbRelationshipValue;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.DbValueKind;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.col_type;
import OCA.OCAdbdll.datum_value;
import OCA.OCAjavaserver.JavaServer;
import OCA.OCAjavaserver.JavaServerHelper;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DataServerHost
{
    private final JavaServer server;

    private final ORB orb;

    private final PrintStream out;

    private final DbErrorInfoHolder error = new DbErrorInfoHolder();

    public DataServerHost(ORB orb, String iorFile, PrintStream out) throws Exception
    {
        this.orb = orb;
        this.out = out;
        String ior = new String(Files.readAllBytes(Paths.get(iorFile)), StandardCharsets.US_ASCII).trim();
        server = JavaServerHelper.narrow(orb.string_to_object(ior));
    }

    public static ORB initORB()
    {
        Properties props = new Properties();
        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORB");
        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");
        return ORB.init(new String[0], props);
    }

    private void check(DbError result, String call)
    {
        if (result != DbError.DbErr_NoError)
            throw new IllegalStateException(call + " failed (" + result.value() + "): " + (error.value == null ? "" : error.value.errmsg));
    }

    private static String text(datum_value value)
    {
        int kind = value.discriminator().value();
        if (kind == col_type._ct_null)
            return "(null)";
        if (kind == col_type._ct_bool)
            return String.valueOf(value.bool());
        if (kind == col_type._ct_s16)
            return String.valueOf(value.s16());
        if (kind == col_type._ct_s32)
            return String.valueOf(value.s32());
        if (kind == col_type._ct_number)
            return String.valueOf(value.number());
        if (kind == col_type._ct_date || kind == col_type._ct_time || kind == col_type._ct_datetime)
        {
            OCA.OCAdbdll.datetime_value d = kind == col_type._ct_date ? value.date() : kind == col_type._ct_time ? value.time() : value.datetime();
            return kind == col_type._ct_time ? d.milliseconds + " ms" : d.year + "-" + (d.month + 1) + "-" + d.day + (kind == col_type._ct_date ? "" : " +" + d.milliseconds + " ms");
        }
        return value.text();
    }

    /**
     * Logs on through the driver with the logon properties, lists every table (under the qualifier,
     * when one is given) with its fields, reads
     * the rows of the given table (all its fields; the first table with fields when null) with the query
     * parameters, logs off, and gives the rows as lines of values separated by " | ".
     */
    public List<String> run(String driver, List<String> logonProperties, String qualifier, String rowTable, List<String> parameters)
    {
        String properties = "Database DLL=" + driver;
        for (String property : logonProperties)
            properties += "\u0006" + property;
        IntHolder handle = new IntHolder();
        check(server.DbLogonServer(new DbLogonInfo(properties), new DbLogonInfoHolder(), "", "en", handle, error), "DbLogonServer");
        SeqDbTableInfosHolder tables = new SeqDbTableInfosHolder();
        check(server.DbFetchTableList(handle.value, new DbFetchTableOptions(), qualifier == null ? "" : qualifier, false, tables, new IntHolder(), error), "DbFetchTableList");
        DbTableInfo chosen = null;
        DbFieldInfo[] chosenFields = null;
        for (DbTableInfo table : tables.value)
        {
            SeqDbFieldInfosHolder fields = new SeqDbFieldInfosHolder();
            check(server.DbFetchTableFields(handle.value, table, 0, new DbParameterInfo[0], new DbValue[0], new IntHolder(), fields, error), "DbFetchTableFields");
            String line = "table " + table.tableName + ":";
            for (DbFieldInfo field : fields.value)
                line += " " + field.name + "(" + field.fieldType.value() + ")";
            out.println(line);
            if (chosen == null && (rowTable == null ? fields.value.length > 0 : rowTable.equals(table.tableName)))
            {
                chosen = table;
                chosenFields = fields.value;
            }
        }
        if (chosen == null)
            throw new IllegalStateException("no table " + rowTable);
        // a query names its fields by table and field
        for (DbFieldInfo field : chosenFields)
        {
            field.table = chosen;
            field.name = chosen.tableName + "." + field.name;
        }
        DbParameterInfo[] names = new DbParameterInfo[parameters.size()];
        DbValue[] values = new DbValue[parameters.size()];
        for (int i = 0; i < names.length; i++)
        {
            String[] pair = parameters.get(i).split("=", 2);
            names[i] = new DbParameterInfo(pair[0]);
            Any any = orb.create_any();
            any.insert_wstring(pair[1]);
            values[i] = new DbValue(0, DbValueKind.DbSingleValueKind, DbValueType.stringValue, any);
        }
        IntHolder rowset = new IntHolder();
        check(server.DbExecuteQuery(handle.value, new DbQueryType(), new DbQueryDefinition1(chosenFields.length, chosenFields),
            new DbQueryDefinition2(names.length, names, values), new DbQueryOptions(), "", new DbRelationshipValue(), rowset,
            new SeqDbValuesHolder(), error), "DbExecuteQuery");
        out.println("rows of " + chosen.tableName + ":");
        List<String> lines = new ArrayList<String>();
        BooleanHolder end = new BooleanHolder();
        while (!end.value)
        {
            SeqRowDataHolder rows = new SeqRowDataHolder();
            IntHolder count = new IntHolder();
            check(server.DbReadNRecords(rowset.value, 2, rows, count, end, error), "DbReadNRecords");
            for (int i = 0; i < count.value; i++)
            {
                String line = "";
                for (int j = 0; j < rows.value[i].length; j++)
                    line += (j == 0 ? "" : " | ") + text(rows.value[i][j]);
                lines.add(line);
                out.println("  " + line);
            }
        }
        check(server.DbCloseRowset(rowset.value, error), "DbCloseRowset");
        check(server.DbLogoffServer(handle.value, error), "DbLogoffServer");
        return lines;
    }

    /**
     * Arguments: the IOR file, the driver (crdb_odata.dll, crdb_xml.dll, crdb_jdbc.dll), then logon
     * properties as name=value, "qualifier=NAME" for the tables to list, "table=NAME" for the table
     * to read, and "?name=value" for each query parameter.
     */
    public static void main(String[] args) throws Exception
    {
        List<String> logon = new ArrayList<String>();
        List<String> parameters = new ArrayList<String>();
        String table = null;
        String qualifier = null;
        for (int i = 2; i < args.length; i++)
        {
            if (args[i].startsWith("table="))
                table = args[i].substring(6);
            else if (args[i].startsWith("qualifier="))
                qualifier = args[i].substring(10);
            else if (args[i].startsWith("?"))
                parameters.add(args[i].substring(1));
            else
                logon.add(args[i]);
        }
        ORB orb = initORB();
        new DataServerHost(orb, args[0], System.out).run(args[1], logon, qualifier, table, parameters);
        orb.shutdown(false);
    }
}
