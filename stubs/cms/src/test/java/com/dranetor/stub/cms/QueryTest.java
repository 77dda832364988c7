package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The query rules the repository jobs rest on, evaluated over the seed data. */
class QueryTest
{
    private final ObjectStore store;

    QueryTest() throws Exception
    {
        store = new ObjectStore(new File("target/no-such-data"));
    }

    private List<Integer> ids(String query)
    {
        List<Integer> ids = new ArrayList<>();
        for (PropertyBag bag : store.query(new Query(query))) {
            ids.add(bag.getInt(PropertyIDs.SI_ID));
        }
        return ids;
    }

    @Test
    void conditionsJoinAndCompareAsTheSdkWritesThem()
    {
        // AND binds before OR; NOT, IN and LIKE with its two wildcards; names and texts in any case
        assertEquals(Arrays.asList(1, 2, 11), ids("select si_id from ci_systemobjs where si_kind = 'usergroup' "
            + "or SI_KIND = 'User' and NOT SI_NAME like 'admin_strat%' order by SI_ID"));
        assertEquals(Arrays.asList(102, 101), ids("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN (101, 102, 4) ORDER BY SI_NAME"));
        assertEquals(Arrays.asList(101), ids("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID = 100 AND SI_NAME > 'O'"));
        // a missing property matches no comparison, only IS NULL
        assertEquals(Arrays.asList(), ids("SELECT * FROM CI_INFOOBJECTS WHERE SI_DESCRIPTION <> 'x' AND SI_PARENTID = 48"));
        assertEquals(Arrays.asList(110, 112), ids("SELECT * FROM CI_INFOOBJECTS WHERE SI_DESCRIPTION IS NULL AND SI_PARENTID = 48"));
        // several tables, ORDER BY with two keys, TOP after ordering
        assertEquals(Arrays.asList(111, 110, 113), ids("SELECT TOP 3 SI_ID FROM CI_INFOOBJECTS, CI_SYSTEMOBJECTS "
            + "WHERE SI_PARENTID IN (48, 18) ORDER BY SI_NAME ASC, SI_ID DESC"));
    }

    @Test
    void aQueryItCannotReadIsRefused()
    {
        Skeleton.Refusal r = assertThrows(Skeleton.Refusal.class, () -> new Query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID ="));
        assertEquals(7683, r.code);
    }
}
