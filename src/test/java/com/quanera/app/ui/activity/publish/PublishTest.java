/*
 * Walks the publish flow across MainActivity, PublishHomeActivity, SelfCameraActivity, the album
 * screen, PhotoViewActivity and ChooseAddressActivity, ending at the post the BackendServer
 * records. The three shadows registered by @Config shape the device: Lens gives the camera a
 * 640x480 picture and copied parameters, Microphone a fixed amplitude and an optional refusal, and
 * FileDecoder file-based image decoding. setUp starts the server and LocationService and logs in;
 * tests that need readings call bindBead first. camera, pickFromAlbum and searchPlaces each build
 * the next screen from the intent the previous one started, and Microphone's static flag is reset
 * in tearDown so one test's refusal can't reach the next.
 */
package com.quanera.app.ui.activity.publish;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;
import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.datamaster.BuildingType;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.ui.activity.commonActivity.PhotoViewActivity;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.app.ui.activity.startup.LoginActivity;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.ui.Album21ActivityCamera;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.ui.SelfCameraActivity;
import com.quanera.device.AirBead;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.awaitDevice;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.click;
import static com.quanera.app.AppTests.logIn;
import static com.quanera.app.AppTests.openDevice;
import static com.quanera.app.AppTests.startLocationService;
import static com.quanera.app.AppTests.text;
import static com.quanera.app.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a photo with the readings, from the Discover tab to the post the backend
 * stand-in keeps: the bead stand-in linked through LocationService, Robolectric's camera and
 * microphone, and the host's part of the AMap POI search, whose server can't be reached here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PublishTest.Lens.class, PublishTest.Microphone.class, PublishTest.FileDecoder.class})
public class PublishTest {

    /**
     * The phone's camera: its picture is a 640x480 JPEG, landscape as camera sensors take it (ShadowCamera hands an empty one).
     * As a real camera, it hands and keeps copies of its parameters, and refuses parameters with a focus mode it doesn't list
     * (ShadowCamera's lists only "auto").
     */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Filled by Robolectric with the Camera instance this shadow belongs to; the copies below
         * pass it to the Parameters constructor.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, at once on the caller's thread, and shutter and
            // raw are ignored; the picture is 640 wide by 480 high, so an upright result has to
            // come out 480x640.
            jpeg.onPictureTaken(jpeg(640, 480), camera);
        }

        @Implementation
        protected Camera.Parameters getParameters() {
            // Callers get a copy, so editing the returned object changes nothing until it is
            // passed to setParameters.
            return copy(super.getParameters());
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // For example a focus mode of continuous-picture, absent from the supported list,
            // makes this throw before anything is stored.
            if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
                throw new RuntimeException("setParameters failed");
            }
            // A copy is stored, so the caller's later edits to its own object don't reach the
            // camera.
            super.setParameters(copy(parameters));
        }

        private Camera.Parameters copy(Camera.Parameters parameters) {
            // The Parameters constructor isn't public, so it is called reflectively with this
            // camera as its argument.
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, camera));
            // flatten writes the parameters into one string of key=value pairs and unflatten reads
            // it back, so the copy shares no state with the original.
            copy.unflatten(parameters.flatten());
            return copy;
        }
    }

    /** The microphone hears a peak amplitude of 1000, that is 60 dB; refused, a recorder can't take it as its source. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, so a test can set it before the recorder exists; tearDown sets it back to false.
         */
        static boolean refused;
        /**
         * The last recorder whose setAudioSource ran, kept so a test can read its state
         * afterwards.
         */
        static Microphone last;

        @Implementation
        protected void setAudioSource(int source) {
            // Recorded before the refusal is thrown, so a refused recorder can still be found.
            last = this;
            if (refused) {
                throw new RuntimeException("setAudioSource failed.");
            }
            super.setAudioSource(source);
        }

        @Implementation
        protected int getMaxAmplitude() {
            return 1000;
        }
    }

    /** The system's decoding of a picture file, a call Robolectric's ShadowImageDecoder leaves out: the file is read as a stream. */
    @Implements(ImageDecoder.class)
    public static class FileDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            // Reads the descriptor through a FileInputStream and hands it, with an 8192-byte
            // buffer, to the stream-based nCreate of ShadowImageDecoder.
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }

    /** Counts the frames the app sends to the device. */
    public static class Frames {
        int sent;

        public void onEvent(GLEvent event) {
            // Adds one for each event with command 20104 and nothing for any other.
            sent += event.command == 20104 ? 1 : 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ServiceController<LocationService> service;
    // Set only by bindBead; a test that never calls it leaves it null.
    private AirBead bead;
    // The id bindBead gets back; it opens the device screen and is compared with the post's
    // user_device_id.
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        service = startLocationService();
        // Runs after the server is up, since logIn is handed that server.
        logIn(server, "13900000001", "secret1");
        // Drops any starts left from logging in, so the first intent a test pops is one its own
        // steps caused.
        shadowOf(app).clearNextStartedActivities();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the microphone records to it
    }

    @After
    public void tearDown() {
        Microphone.refused = false;
        AppTests.stopLocationService(service);
        server.stop();
    }

    @Test
    public void aSecondTapOnDiscoverWithALinkedDeviceOpensPublishWhichOpensTheCamera() {
        bindBead();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first tap selects the tab and the second asks to publish; with the bead bound but
        // not yet linked, only a toast follows.
        main.get().findViewById(R.id.bot_second_layout).performClick();
        main.get().findViewById(R.id.bot_second_layout).performClick();
        assertEquals("请先连接设备", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // The main screen is paused while the device screen runs and resumed afterwards, as when
        // the user switches screens.
        main.pause();
        openDevice(deviceId, bead).pause().stop().destroy(); // it links to the bead
        main.resume();
        // The same tap on the already selected tab now starts PublishHomeActivity.
        main.get().findViewById(R.id.bot_second_layout).performClick();
        Intent publish = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PublishHomeActivity.class.getName(), publish.getComponent().getClassName());
        ActivityController<PublishHomeActivity> screen = Robolectric.buildActivity(PublishHomeActivity.class, publish).setup();
        assertEquals("发布一条比比", text(screen.get(), R.id.middle_text));
        // Publish starts the camera right at setup, before the user taps anything.
        assertEquals(SelfCameraActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // The six building names come from the server; buildings waits for the popup's list to
        // fill.
        assertEquals(Arrays.asList("住宅", "办公室", "商场", "学校", "医院", "酒店"), buildings(screen.get()));
        screen.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void theCameraShowsTheReadingsAndItsPhotoComesUprightToPublish() {
        bindBead();
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        SelfCameraActivity screen = camera.get();
        // Waits until the bead's PM2.5 of 58 and the server's outdoor value appear; the other
        // readings are checked at once afterwards.
        awaitDevice(20, () -> text(screen, R.id.pm25_star_tv).equals("58") && text(screen, R.id.outdoor_pm25_value).equals("35"));
        assertEquals("26", text(screen, R.id.temp_tv));
        assertEquals("40", text(screen, R.id.humi_tv));
        // The server's outdoor values for the default city, 上海市.
        assertEquals("22", text(screen, R.id.outdoor_temp_value));
        assertEquals("65", text(screen, R.id.outdoor_humi_value));
        assertEquals("60", text(screen, R.id.noise_tv));

        screen.findViewById(R.id.takepicture).performClick();
        // Taking the picture ends with the camera screen finishing; that is awaited before publish
        // is read.
        awaitDevice(20, screen::isFinishing);
        assertEquals("重新添加", text(publish.get(), R.id.add_photo_tv));
        Bitmap shown = ((BitmapDrawable) ((ImageView) publish.get().findViewById(R.id.to_upload_iv)).getDrawable()).getBitmap();
        // The 640x480 landscape JPEG from Lens comes back 480 wide and 640 high, turned upright.
        assertEquals(480, shown.getWidth());
        assertEquals(640, shown.getHeight());
        // Over the photo, the marker with the readings: its PM2.5 star is the one the screen showed.
        int star = shadowOf(((ImageView) screen.findViewById(R.id.pm25_star_iv)).getDrawable()).getCreatedFromResId();
        // Robolectric records drawing operations in a bitmap's description, so finding the star's
        // resource name there shows the star image was drawn onto the photo.
        assertTrue(shadowOf(shown).getDescription().contains(app.getResources().getResourceName(star)));
        camera.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void theCameraGivesAirWorseThanTheFifthBandOneStar() {
        bindBead();
        // Set before the camera screen is built, so the value it reads is 300.
        bead.pm25 = 300;
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        awaitDevice(20, () -> text(camera.get(), R.id.pm25_star_tv).equals("300"));
        ImageView star = (ImageView) camera.get().findViewById(R.id.pm25_star_iv);
        // For a PM2.5 of 300 the star image has to be star1_pm25, the one-star drawable.
        assertEquals(R.drawable.star1_pm25, shadowOf(star.getDrawable()).getCreatedFromResId());
        camera.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void aPictureFromTheAlbumTakesThePhotosPlaceAndATapShowsItWhole() {
        bindBead();
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        pickFromAlbum(camera.get());
        assertTrue(camera.get().isFinishing());
        assertEquals("重新添加", text(publish.get(), R.id.add_photo_tv));

        click(publish.get(), R.id.to_upload_iv);
        // The viewer is built from the intent the photo tap started, so it shows what publish
        // holds.
        ActivityController<PhotoViewActivity> viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(publish.get()).getNextStartedActivity()).setup();
        Bitmap whole = ((BitmapDrawable) ((ImageView) viewer.get().findViewById(R.id.photo_iv)).getDrawable()).getBitmap();
        // The 300x200 album picture comes through whole, neither scaled nor rotated.
        assertEquals(300, whole.getWidth());
        assertEquals(200, whole.getHeight());
        viewer.pause().stop().destroy();
        camera.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void aChangedPreviewIsBroughtIntoFocus() {
        bindBead();
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.get().findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The callbacks are copied first, so one that adds or removes callbacks during the loop
        // can't break the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            // A 320x470 surface change in RGBA_8888 is what the camera screen has to answer by
            // asking for autofocus.
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        }
        // hasRequestedAutoFocus is polled on the shadow of the Camera the screen holds.
        await(shadowOf(lens(camera.get()))::hasRequestedAutoFocus);
        camera.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void aCameraWithoutContinuousFocusTakesThePictureSizeChosenForTheScreen() {
        bindBead();
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        // Of the shadow's 320x240, 640x480 and 800x600, the largest near the screen's shape; its default is 1280x960.
        Camera.Size size = lens(camera.get()).getParameters().getPictureSize();
        assertEquals(800, size.width);
        assertEquals(600, size.height);
        camera.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void theFrontCameraSwitchedToIsOpenedAgainWhenThePreviewComesBack() {
        // Two cameras are listed: id 0 facing back by default and id 1 facing front.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        bindBead();
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        // The switch button opens the other camera, so the last opened id becomes 1.
        click(camera.get(), R.id.change);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The user leaves and comes back: the preview surface goes and is made again.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.get().findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The activity stops before the surface goes and resumes before the surface comes back.
        camera.pause().stop();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        camera.start().resume();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Reopening has to keep id 1 and not fall back to id 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        camera.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void aClosedCameraNeitherPollsTheBeadNorTicksItsClock() {
        bindBead();
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        // The readings arriving show polling had started before the screen is closed.
        awaitDevice(20, () -> text(camera.get(), R.id.pm25_star_tv).equals("58"));
        camera.pause().stop().destroy();

        TextView clock = (TextView) camera.get().findViewById(R.id.time_tv);
        // The clock text is emptied after destroy, so any tick that still ran would write it
        // again.
        clock.setText("");
        Frames frames = new Frames();
        EventBus.getDefault().register(frames);
        // Three seconds of main-looper time, delayed tasks included, are run with Frames
        // subscribed; zero frames and the still empty clock show nothing was left scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EventBus.getDefault().unregister(frames);
        assertEquals(0, frames.sent);
        assertEquals("", clock.getText().toString());
        publish.pause().stop().destroy();
    }

    @Test
    public void aRecorderRefusedTheMicrophoneIsReleased() {
        bindBead();
        // Set before the camera screen is built, so the first setAudioSource throws.
        Microphone.refused = true;
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        // Microphone.last is the recorder that threw; its shadow state must be released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
        camera.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void typingSearchesPlacesAndAPickedOneBecomesTheAddress() {
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<ChooseAddressActivity> chooser = searchPlaces(publish.get());
        ListView rows = (ListView) chooser.get().findViewById(R.id.address_listView);
        assertEquals(2, rows.getAdapter().getCount());
        // The clean button leaves an empty list and the no-data prompt.
        click(chooser.get(), R.id.address_cleanBtn);
        assertEquals("暂无数据", text(chooser.get(), R.id.address_prompt));
        assertEquals(0, rows.getAdapter().getCount());
        chooser.pause().stop().destroy();

        chooser = searchPlaces(publish.get());
        rows = (ListView) chooser.get().findViewById(R.id.address_listView);
        // Row 1 is the second place, 上海博物馆; the address is province 上海市, district 黄浦区 and the
        // title, with 上海市 appearing once although place sets it as both province and city.
        rows.performItemClick(null, 1, 1);
        assertTrue(chooser.get().isFinishing());
        assertEquals("上海市黄浦区上海博物馆", text(publish.get(), R.id.location_desc));
        chooser.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void whatIsTypedWhileASearchIsOnItsWayIsSearchedWhenTheAnswerComes() {
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        click(publish.get(), R.id.location_con);
        ActivityController<ChooseAddressActivity> chooser = Robolectric.buildActivity(ChooseAddressActivity.class,
                shadowOf(publish.get()).getNextStartedActivity()).setup();
        // Both keywords are typed before any answer comes, so the second search is waiting while
        // the first is on its way.
        type(chooser.get(), R.id.address_editText, "人民");
        type(chooser.get(), R.id.address_editText, "人民广场");
        // The answer for the first keyword arrives first; the list must end up with only the place
        // from the second answer.
        answer(chooser.get(), "人民", place("B00155KZ8L", 31.2309, 121.4711, "人民公园", "南京西路231号"));
        answer(chooser.get(), "人民广场", place("B00155L3IH", 31.2317, 121.4726, "人民广场", "人民大道"));
        ListView rows = (ListView) chooser.get().findViewById(R.id.address_listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("人民广场", ((PoiItem) rows.getAdapter().getItem(0)).getTitle());
        chooser.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void aBuildingTypeIsPickedFromTheServersList() {
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        // Row 3 of the server's list, in the order 住宅, 办公室, 商场, 学校, is 学校.
        pickBuilding(publish.get(), 3);
        assertEquals("学校", text(publish.get(), R.id.building_tv));
        publish.pause().stop().destroy();
    }

    @Test
    public void thePostTheServerKeepsHoldsThePhotoAndTheBeadsReadings() throws Exception {
        bindBead();
        openDevice(deviceId, bead).pause().stop().destroy(); // it links to the bead
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        // The shot is taken only after the bead's PM2.5 has reached the screen.
        awaitDevice(20, () -> text(camera.get(), R.id.pm25_star_tv).equals("58"));
        camera.get().findViewById(R.id.takepicture).performClick();
        awaitDevice(20, camera.get()::isFinishing);
        camera.pause().stop().destroy();
        // The search answers with 人民广场 first, so row 0, picked next, makes the address 上海市黄浦区人民广场
        // checked in the post.
        ActivityController<ChooseAddressActivity> chooser = searchPlaces(publish.get());
        ((ListView) chooser.get().findViewById(R.id.address_listView)).performItemClick(null, 0, 0);
        chooser.pause().stop().destroy();
        // Row 1 of the server's list is 办公室.
        pickBuilding(publish.get(), 1);

        click(publish.get(), R.id.publish_btn);
        // Publishing ends with the screen finishing; the toast and the server's record are read
        // only after that.
        await(publish.get()::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        JsonObject post = server.publications().get(0);
        assertEquals(deviceId, post.get("user_device_id").getAsString());
        JsonObject readings = post.getAsJsonObject("user_describe").getAsJsonObject("device_realtime_data");
        // Readings travel as strings: 58, 26 and 40 from the bead, 60 from Microphone's amplitude.
        assertEquals("58", readings.get("pm25").getAsString());
        assertEquals("26", readings.get("temperature").getAsString());
        assertEquals("40", readings.get("humidity").getAsString());
        assertEquals("60", readings.get("noise").getAsString());
        JsonObject describe = post.getAsJsonObject("user_describe").getAsJsonObject("describe");
        assertEquals("上海市黄浦区人民广场", describe.get("picture_address").getAsString());
        assertEquals("办公室", describe.getAsJsonObject("building_type").get("name").getAsString());
        // The uploaded photo is fetched from the URL in the post; it too is upright at 480x640.
        BufferedImage picture = ImageIO.read(new URL(post.get("url").getAsString()));
        assertEquals(480, picture.getWidth());
        assertEquals(640, picture.getHeight());
        // The photo's copy for the gallery: written under /sdcard/<package>, handed to the media store and scanned.
        File copy = new File(shadowOf(app).getBroadcastIntents().stream().filter(scan -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                .equals(scan.getAction())).findFirst().get().getData().getPath());
        assertEquals(new File("/sdcard/" + app.getPackageName()), copy.getParentFile());
        // Its height of 640 matches the upright photo.
        assertEquals(640, ImageIO.read(copy).getHeight());
        // The first recorded insert is the gallery entry, named after the copy's file.
        ShadowContentResolver.InsertStatement toGallery = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, toGallery.getUri());
        assertEquals(copy.getName(), toGallery.getContentValues().get(MediaStore.MediaColumns.DISPLAY_NAME));
        // The copy is deleted so the file doesn't stay behind for later tests.
        assertTrue(copy.delete());
        publish.pause().stop().destroy();
    }

    @Test
    public void publishRefusesWhatIsMissingAndAnExpiredLoginLeadsToTheLoginScreen() {
        ActivityController<PublishHomeActivity> publish = Robolectric.buildActivity(PublishHomeActivity.class).setup();
        ActivityController<SelfCameraActivity> camera = camera(publish.get());
        // No bead is bound yet, so the camera screen refuses at once with a toast.
        assertEquals("请先选择一个设备", ShadowToast.getTextOfLatestToast());
        // The camera finishes only once 200 ms of delayed main-looper work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(camera.get().isFinishing());
        camera.pause().stop().destroy();
        click(publish.get(), R.id.publish_btn);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        bindBead();
        click(publish.get(), R.id.camera_con);
        camera = camera(publish.get());
        pickFromAlbum(camera.get());
        camera.pause().stop().destroy();
        click(publish.get(), R.id.publish_btn);
        // With the photo in place, the next refusal is for the missing location.
        assertEquals("请选择当前位置", ShadowToast.getTextOfLatestToast());

        ActivityController<ChooseAddressActivity> chooser = searchPlaces(publish.get());
        ((ListView) chooser.get().findViewById(R.id.address_listView)).performItemClick(null, 0, 0);
        chooser.pause().stop().destroy();
        click(publish.get(), R.id.publish_btn);
        assertEquals("请选择建筑类型", ShadowToast.getTextOfLatestToast());

        // The session ends on the server meanwhile: the upload is answered with code 12.
        assertEquals(0, call(GLRequestApi.getInstance()::logout).code);
        pickBuilding(publish.get(), 0);
        // Cleared so the loop below pops only starts caused by this publish tap.
        shadowOf(app).clearNextStartedActivities();
        click(publish.get(), R.id.publish_btn);
        // A one-element array, since the lambda can't assign a local; each poll pops an intent
        // until one is there.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        publish.pause().stop().destroy();
    }

    /** The bead, with readings of its own, bound to the user as the last device used. */
    private void bindBead() {
        bead = new AirBead("00:11:22:33:44:55", "BBair");
        // These readings are what the camera and the post are expected to show: PM2.5 58,
        // temperature 26, humidity 40.
        bead.pm25 = 58;
        bead.temperature = 26;
        bead.humidity = 40;
        deviceId = AppTests.bindBead(bead, "客厅");
    }

    /** The camera screen publish asks for, its preview surface created as the system does. */
    private ActivityController<SelfCameraActivity> camera(PublishHomeActivity publish) {
        // Takes the next intent publish started, so it must run right after publish asks for the
        // camera and before anything else pops that intent.
        ActivityController<SelfCameraActivity> camera = Robolectric.buildActivity(SelfCameraActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.get().findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // surfaceCreated is called on each registered callback by hand, over a copy of the list,
        // so changes made during the loop are harmless.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return camera;
    }

    /** From the camera's gallery button, the user picks a 300x200 picture in the gallery the album screen opens. */
    private void pickFromAlbum(SelfCameraActivity camera) {
        // The gallery button starts the album screen, which is built from that start just below.
        camera.findViewById(R.id.next).performClick();
        ActivityController<Album21ActivityCamera> album = Robolectric.buildActivity(Album21ActivityCamera.class,
                shadowOf(camera).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult pick = shadowOf(album.get()).getNextStartedActivityForResult();
        // The album screen has to ask the system picker with ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver answers this URI with a 300x200 JPEG, registered before the result
        // names it.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg(300, 200)));
        // Delivers RESULT_OK with the picture's URI as data, as the picker would.
        shadowOf(album.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // Work the result posted to the main looper runs before the album screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        album.pause().stop().destroy();
    }

    /**
     * Opens the address screen from publish and types a place; the host plays the AMap search server,
     * answering the screen's query (keyword, page size 10, first page) with two places.
     */
    private ActivityController<ChooseAddressActivity> searchPlaces(PublishHomeActivity publish) {
        click(publish, R.id.location_con);
        ActivityController<ChooseAddressActivity> chooser = Robolectric.buildActivity(ChooseAddressActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup();
        ((EditText) chooser.get().findViewById(R.id.address_editText)).setText("人民广场");
        // Setting the text alone starts a search: the loading prompt is up before any answer.
        assertEquals("获取地址中...", text(chooser.get(), R.id.address_prompt));
        answer(chooser.get(), "人民广场", place("B00155L3IH", 31.2317, 121.4726, "人民广场", "人民大道"),
                place("B00155G0M4", 31.2284, 121.4755, "上海博物馆", "人民大道201号"));
        return chooser;
    }

    /** The AMap search server's answer to the screen's query for the keyword (page size 10, first page). */
    private static void answer(ChooseAddressActivity chooser, String keyword, PoiItem... places) {
        // The keyword is given with empty second and third arguments, so the query matches the
        // screen's own.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(10);
        query.setPageNum(0);
        // The list is copied into an ArrayList for createPagedResult, and the result goes straight
        // to the screen's onPoiSearched with code 1000, as the search library's callback would.
        chooser.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 10, 1, new ArrayList<PoiItem>(Arrays.asList(places))), 1000);
    }

    /** The camera the screen has open. */
    private static Camera lens(SelfCameraActivity screen) {
        return ReflectionHelpers.getField(screen, "camera");
    }

    private static PoiItem place(String id, double latitude, double longitude, String title, String snippet) {
        PoiItem item = new PoiItem(id, new LatLonPoint(latitude, longitude), title, snippet);
        // Province and city are both 上海市 and the district 黄浦区, so the title 人民广场 gives the address
        // 上海市黄浦区人民广场.
        item.setProvinceName("上海市");
        item.setCityName("上海市");
        item.setAdName("黄浦区");
        return item;
    }

    /** The building popup's list, once it lists the server's types: the user taps again while the reply is on the way. */
    private ListView buildingList(PublishHomeActivity publish) {
        // A one-element array, since the lambda can't assign a local.
        ListView[] list = new ListView[1];
        await(() -> {
            // Each retry taps again and takes the newest popup, so a popup shown before the reply
            // isn't read forever.
            click(publish, R.id.building_con);
            list[0] = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.building_list);
            return list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    private List<String> buildings(PublishHomeActivity publish) {
        ListView list = buildingList(publish);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((BuildingType) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private void pickBuilding(PublishHomeActivity publish, int row) {
        buildingList(publish).performItemClick(null, row, row);
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is compressed at quality 90; for example jpeg(640, 480) gives the bytes Lens
        // hands the app.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
