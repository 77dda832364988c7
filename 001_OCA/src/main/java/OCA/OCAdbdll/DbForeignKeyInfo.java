/*
 * Holds one foreign key as six public fields, which DbForeignKeyInfoHelper reads and writes in
 * declaration order; the link itself is a nested DbTableLinkInfo.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A foreign key and the table link it makes.
 */
public final class DbForeignKeyInfo implements IDLEntity
{
    public int version;
    public String primaryKeyName;
    public String foreignKeyName;
    public DbTableLinkInfo linkInfo;
    public int updateRule;
    public int deleteRule;

    public DbForeignKeyInfo()
    {
    }

    /**
     * Stores each argument as given; the no-argument constructor leaves the ints at 0 and the
     * references null.
     */
    public DbForeignKeyInfo(int version, String primaryKeyName, String foreignKeyName, DbTableLinkInfo linkInfo, int updateRule, int deleteRule)
    {
        this.version = version;
        this.primaryKeyName = primaryKeyName;
        this.foreignKeyName = foreignKeyName;
        this.linkInfo = linkInfo;
        this.updateRule = updateRule;
        this.deleteRule = deleteRule;
    }
}
