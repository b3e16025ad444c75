/*
 * Checks AlarmStorage against the file Fixtures reads and writes. Saving sorts alarms by time into
 * slots 1 onward and renumbers their positions. Loading packs readable lines into consecutive
 * slots and skips the rest.
 */
package com.solrino.psalarmfree;

import static com.solrino.psalarmfree.Fixtures.alarm;
import static com.solrino.psalarmfree.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmStorageTest {

    @Test
    public void saveSortsByTimeAndRenumbers() throws Exception {
        Fixtures.store();
        // There are 21 slots with slot 0 unused, matching Fixtures.store; the gaps at 0, 2 and 4
        // test packing.
        Alarm[] alarms = new Alarm[21];
        alarms[1] = alarm(9, 0, "c");
        alarms[3] = alarm(7, 30, "a");
        alarms[5] = alarm(8, 15, "b");

        // Times 9:00, 7:30 and 8:15 come back sorted as a, b and c in slots 1 to 3.
        Alarm[] saved = AlarmStorage.saveAlarms(alarms, app());

        assertNull(saved[0]);
        assertEquals("a", saved[1].name);
        assertEquals("b", saved[2].name);
        assertEquals("c", saved[3].name);
        assertNull(saved[4]);
        List<String> lines = Fixtures.stored();
        assertEquals(3, lines.size());
        for (int i = 0; i < 3; i++) assertEquals(i + 1, new Alarm(lines.get(i)).position);
        assertEquals("a", new Alarm(lines.get(0)).name);
    }

    @Test
    public void loadSkipsShortLines() throws Exception {
        Fixtures.store();
        // The empty line and "not an alarm" sit between two valid lines and must not take a slot.
        String text = alarm(6, 0, "first") + "\n\nnot an alarm\n" + alarm(7, 0, "second") + "\n";
        Files.write(Fixtures.file().toPath(), text.getBytes());

        Alarm[] loaded = AlarmStorage.loadAlarms(app());

        assertEquals("first", loaded[1].name);
        assertEquals("second", loaded[2].name);
        assertNull(loaded[3]);
    }
}
