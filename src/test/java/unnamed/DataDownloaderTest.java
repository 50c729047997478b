package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.altevo.navigator.mapmanager.MD5;
import com.altevo.navigator.mapmanager.UpdateServerProcess;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Resume rules of the map download: If-Range keeps a part only while the server's file is unchanged; MD5 decides. */
public class DataDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final File served = new File("stubs/server/data/ta/czech_republic.mca");

    private RouteState region() {
        RouteState item = new RouteState();
        item.stringId = "czech_republic";
        item.fileName = "czech_republic.mca";
        item.md5 = MD5.hashFile(served.getAbsolutePath());
        return item;
    }

    private boolean resume(RouteState item, String validator) throws Exception {
        File temp = tmp.newFolder("temp"), data = tmp.newFolder("data");
        File part = new File(temp, "czech_republic.mca.new");
        Files.write(part.toPath(), new byte[100]);
        DataDownloader downloader = new DataDownloader(null);
        downloader.validators.put(part.getPath(), validator);
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            return downloader.downloadFile(item, data.getPath(), temp, "http://android.navigator.example/maps/ta/", 0, 0);
        }
    }

    @Test
    public void aPartOfAnotherVersionIsFetchedWhole() throws Exception {
        RouteState item = region();
        resume(item, "\"an older file\"");
        assertEquals(2, item.startMode);
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(tmp.getRoot(), "data/czech_republic.mca").toPath()));
    }

    @Test
    public void aResumedPartIsAppendedAndADamagedOneFailsTheMd5() throws Exception {
        RouteState item = region();
        assertFalse(resume(item, "\"" + item.md5 + "\""));
        assertEquals(4, item.startMode);
        assertFalse(new File(tmp.getRoot(), "data/czech_republic.mca").exists());
        assertFalse(new File(tmp.getRoot(), "temp/czech_republic.mca.new").exists());
    }
}
