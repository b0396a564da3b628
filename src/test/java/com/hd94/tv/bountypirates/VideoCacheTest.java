/*
 * Tests VideoCache against a local HTTP server that the seed's available Video rows are re-pointed
 * at. The class setup starts the server, rewrites each row's file url and size in a copy of
 * seed.json, and points Cloud.SEED_PROPERTY at that copy. Each test builds a cache from the
 * available AVVideo rows and records its callbacks as strings in events. It then polls the main
 * looper with runUntil until an expected event appears. The server sends the first half of every
 * body at once; storm's second half waits on the stormRest latch, which each test replaces.
 */
package com.hd94.tv.bountypirates;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.Cloud;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.other.VideoCache;
import com.hd94.tv.bountypirates.other.VideoFile;
import com.hd94.tv.bountypirates.tasks.AVTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 15: VideoCache downloads the seed's available videos (island, storm, kraken) from a local
 * server; kraken's URL answers 404, storm's body stops halfway until the test releases it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    /**
     * Byte i of each body is (byte)(i * step), so STORM[20] is (byte)260 = 4; a truncated or
     * misordered copy fails assertArrayEquals.
     */
    private static final byte[] ISLAND = bytes(20000, 7);
    private static final byte[] STORM = bytes(300000, 13);
    /**
     * Counts requests per path; server handler threads write it while the test thread reads it,
     * and it is cleared before each test.
     */
    private static final Map<String, Integer> requests = new ConcurrentHashMap<>();
    /**
     * Replaced before every test while the server thread reads it, hence volatile; storm's second
     * half waits on it.
     */
    private static volatile CountDownLatch stormRest;
    private static HttpServer server;

    /**
     * Filled by the callbacks built in newCache and compared as an exact ordered list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Stays -1 until the first onProgress call.
     */
    private int lastProgress = -1;

    @BeforeClass
    public static void serveAndSeed() throws Exception {
        // Port 0 takes any free port, which is read back for the base url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                requests.merge(path, 1, Integer::sum);
                // Any other path, such as /gone/kraken.mp4, gets a 404 with no body (length -1).
                byte[] body = path.equals("/video/island.mp4") ? ISLAND : path.equals("/video/storm.mp4") ? STORM : null;
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                // The full length is announced but only the first half is written and flushed,
                // e.g. 150000 of STORM's 300000 bytes.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                try {
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    if (body == STORM) {
                        // On timeout await just returns false and the rest is written anyway, so
                        // an unreleased storm request still ends after 10 s.
                        stormRest.await(10, TimeUnit.SECONDS);
                    }
                    out.write(body, body.length / 2, body.length - body.length / 2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONObject seed;
        try (InputStream in = Cloud.class.getResourceAsStream("seed.json")) {
            // OrderedField keeps the rows' key order when the seed is written back out.
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        for (Object row : seed.getJSONArray("Video")) {
            JSONObject file = ((JSONObject) row).getJSONObject("videoFile");
            String name = file.getString("name");
            // kraken alone gets the /gone/ path, so its download fails with 404.
            file.put("url", base + (name.equals("kraken.mp4") ? "/gone/" : "/video/") + name);
            // Every row not named island.mp4, kraken included, gets STORM's length, 300000.
            file.put("size", name.equals("island.mp4") ? ISLAND.length : STORM.length);
        }
        File seedFile = File.createTempFile("video-seed", ".json");
        seedFile.deleteOnExit();
        Files.write(seedFile.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The property is cleared again in stop.
        System.setProperty(Cloud.SEED_PROPERTY, seedFile.getAbsolutePath());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(Cloud.SEED_PROPERTY);
        server.stop(0);
    }

    @Before
    public void reset() {
        requests.clear();
        // A latch that has reached zero cannot be reset, so each test needs a new one.
        stormRest = new CountDownLatch(1);
    }

    @Test
    public void downloadsMissingFilesSkipsCompleteOnesAndDropsStaleOnes() throws Exception {
        // Released before anything starts, so storm downloads in one go.
        stormRest.countDown();
        VideoCache cache = newCache();
        File dir = new File(cache.getFilePath());
        assertTrue(dir.mkdirs());
        // island is complete, storm holds 10 of 300000 bytes, and land.mp4 matches no seed row.
        Files.write(new File(dir, "island.mp4").toPath(), ISLAND);
        Files.write(new File(dir, "storm.mp4").toPath(), new byte[10]);
        Files.write(new File(dir, "land.mp4").toPath(), new byte[10]);

        cache.start();
        // land.mp4 is already gone right after start, before the looper has run.
        assertFalse(new File(dir, "land.mp4").exists());
        runUntil(cache, "finish");

        // island reports only success, with no start and no request; storm is fetched again in
        // full; kraken fails once and the chain still finishes.
        assertEquals(Arrays.asList("success 0 island.mp4", "start 1 storm.mp4", "success 1 storm.mp4",
                "start 2 kraken.mp4", "failure 2", "finish"), events);
        assertTrue(cache.isFinish());
        assertEquals(100, lastProgress);
        assertNull(requests.get("/video/island.mp4"));
        assertArrayEquals(STORM, Files.readAllBytes(new File(dir, "storm.mp4").toPath()));
        // Exactly one request: the 404 is not retried and leaves no file behind.
        assertEquals(1, (int) requests.get("/gone/kraken.mp4"));
        assertFalse(new File(dir, "kraken.mp4").exists());
    }

    @Test
    public void cancelStopsTheChain() throws Exception {
        // The latch is not released here, so storm's response stalls halfway.
        VideoCache cache = newCache();
        cache.start();
        runUntil(cache, "start 1 storm.mp4");
        // Waits up to 10 s for the server to see storm's request, so the cancel lands during that
        // download.
        for (long end = System.currentTimeMillis() + 10000; !requests.containsKey("/video/storm.mp4")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        cache.cancel();
        // Released only after cancel so the handler thread can finish its exchange.
        stormRest.countDown();
        runUntil(cache, "failure 1");
        // Two more seconds of looper time give any later callback a chance to appear before the
        // assertions.
        Screens.run(2000);

        assertEquals(Arrays.asList("start 0 island.mp4", "success 0 island.mp4", "start 1 storm.mp4", "failure 1"), events);
        assertFalse(cache.isFinish());
        // kraken is never requested and no finish is reported after the cancel.
        assertNull(requests.get("/gone/kraken.mp4"));
    }

    private VideoCache newCache() {
        AVQuery<AVVideo> query = AVQuery.getQuery(AVVideo.class);
        query.whereEqualTo("available", true);
        // Only rows with available set to true reach the cache.
        List<AVVideo> videos = Screens.ok(AVTask.findAsync(query));
        VideoCache cache = new VideoCache(RuntimeEnvironment.getApplication(), new VideoCache.DownloadCallback() {
            public void onStart(int position, VideoFile videoFile) {
                events.add("start " + position + " " + videoFile.getFileName());
            }

            public void onProgress(int progress) {
                lastProgress = progress;
            }

            public void onFailure(int position, String message) {
                // The message is appended right after the position with no space between them.
                events.add("failure " + position + message);
            }

            public void onSuccess(int position, VideoFile videoFile) {
                events.add("success " + position + " " + videoFile.getFileName());
            }

            public void onFinish() {
                events.add("finish");
            }
        });
        cache.setVideoFiles(videos);
        return cache;
    }

    private void runUntil(VideoCache cache, String event) throws InterruptedException {
        // Polls for up to 20 s and fails with the events seen so far; each round runs 10 ms of the
        // main looper and then sleeps 5 ms of real time for the download threads.
        for (long end = System.currentTimeMillis() + 20000; !events.contains(event); ) {
            assertTrue("no '" + event + "' in " + events, System.currentTimeMillis() < end);
            Screens.run(10);
            Thread.sleep(5);
        }
    }

    private static byte[] bytes(int size, int step) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * step);
        }
        return data;
    }
}
