/*
 * Checks that download writes a chunked response, sent with no Content-Length, whole to the named
 * file.
 */
package cn.obtelio.greenhomelib.http.download;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.http.WebApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Downloads as the app asks for them (a web bundle, a plugin's file). */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aDownloadSentInChunksWithoutALengthIsSaved() throws Exception {
        MockWebServer server = new MockWebServer();
        // Chunks of 4 bytes split the 10-byte body into 4, 4 and 2.
        server.enqueue(new MockResponse().setChunkedBody("web bundle", 4));
        File dir = AppHost.app().getExternalFilesDir("web");
        // blockingLast waits until the download completes before the file is read.
        WebApi.Companion.getOrCreate(AppHost.app()).download(server.url("/web.zip").toString(), dir.getPath(), "web.zip", false).blockingLast();
        assertEquals("web bundle", new String(Files.readAllBytes(new File(dir, "web.zip").toPath()), StandardCharsets.UTF_8));
        server.shutdown();
    }
}
