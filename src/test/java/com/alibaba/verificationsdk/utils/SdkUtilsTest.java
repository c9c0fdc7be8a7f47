/*
 * Checks three helpers from the bundled SDK packages under Robolectric, each with a normal case
 * and a null or missing input.
 */
package com.alibaba.verificationsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.tencent.bigdata.dataacquisition.util.AcqUtils;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The small public helpers of the bundled SDK packages: version compare, file reading, permission check. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void versionIsAnUpdateUnlessStrictlyOlder() {
        // The first version counts as an update unless strictly older than the second: equal is an
        // update, parts compare as numbers so 10 beats 9, 1.2 is older than 1.2.1, and a null
        // first version counts as an update.
        assertTrue(VersionUtil.isVersionUpdate("1.2.3", "1.2.3"));
        assertTrue(VersionUtil.isVersionUpdate("1.10.0", "1.9.9"));
        assertFalse(VersionUtil.isVersionUpdate("1.2", "1.2.1"));
        assertTrue(VersionUtil.isVersionUpdate(null, "x"));
    }

    @Test
    public void readsAFileAsOneLineAndNullWhenMissing() throws Exception {
        // Two lines written are read back joined without line breaks; a deleted file or a null
        // file gives null.
        File file = File.createTempFile("read", ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("ab\ncd\n");
        }
        assertEquals("abcd", FileUtil.readStringFromFile(file));
        assertTrue(file.delete());
        assertNull(FileUtil.readStringFromFile(file));
        assertNull(FileUtil.readStringFromFile(null));
    }

    @Test
    public void permissionIsGrantedOnlyWhenTheManifestAsksForIt() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is asserted granted and READ_CONTACTS not, matching what the manifest declares; a
        // null context answers false.
        assertTrue(AcqUtils.hasPermission(app, Manifest.permission.CAMERA));
        assertFalse(AcqUtils.hasPermission(app, Manifest.permission.READ_CONTACTS));
        assertFalse(AcqUtils.hasPermission(null, Manifest.permission.CAMERA));
    }
}
