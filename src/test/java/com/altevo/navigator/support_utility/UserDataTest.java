package com.altevo.navigator.support_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void listsOnlyTimestampFoldersNewestFirst() throws Exception {
        File backup = data.newFolder("backup");
        new File(backup, "20240105143000").mkdir();
        new File(backup, "20250301080000").mkdir();
        new File(backup, "notes").mkdir();
        new File(backup, "20241399000000").mkdir();
        new File(backup, "20230101000000").createNewFile();

        List<Pair<String, String>> backups = UserData.backedupUserDataSetsList(data.getRoot().getPath());

        assertEquals(2, backups.size());
        assertEquals("20250301080000", backups.get(0).first);
        assertEquals("20240105143000", backups.get(1).second);
    }

    @Test
    public void noBackupFolderGivesNull() {
        assertNull(UserData.backedupUserDataSetsList(data.getRoot().getPath()));
    }
}
