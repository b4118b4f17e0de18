/*
 * Robolectric tests that run OpenChatApiImpl against a local OpenChatGateway, which tearDown stops
 * after each test. OpenChatCalls.await turns each asynchronous call into a text outcome, success
 * followed by the body or failed followed by a code and message, and body parses the success case.
 * The tests cover the terms page round trip, input checks, room paging and status, membership, the
 * mapping from HTTP status to ApiResult code, and the config key with its parcel copy.
 */
package com.netease.ntunisdk.openchat;

import static com.netease.ntunisdk.openchat.OpenChatCalls.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;

import com.netease.ntunisdk.openchat.gateway.OpenChatGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenChatApiTest {
    private final OpenChatGateway gateway = new OpenChatGateway(0);
    // The domain stands in where url is empty.
    private final OpenChatApiImpl api = new OpenChatApiImpl("app-1", "", gateway.getUrl(), "1.0", "Bearer");
    private final Activity game = Robolectric.setupActivity(Activity.class);

    /**
     * Declares Exception because a field initializer above can throw a checked exception, which
     * Java makes the constructor carry.
     */
    public OpenChatApiTest() throws Exception {
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * The assertion message is the whole outcome, so a failed call shows its code and message.
     */
    private static JSONObject body(String outcome) throws Exception {
        assertTrue(outcome, outcome.startsWith("success "));
        return new JSONObject(outcome.substring("success ".length()));
    }

    @Test
    public void agreeingOnTheTermsPageIsWhatCheckAgreementReports() throws Exception {
        assertFalse(body(await(cb -> api.checkAgreement("user-1", cb))).getBoolean("agreed"));
        // Declining gives code 4 with the result page's query as the message. The last number is
        // the activity result: 0 for RESULT_CANCELED, -1 for RESULT_OK.
        assertEquals("failed 4 openChatId=user-1&appId=app-1&agreed=false 42 0", OpenChatCalls.answerTerms(api, game, "user-1", "decline"));
        // A null answer stands for back, which refuses with the message cancel.
        assertEquals("failed 4 cancel 42 0", OpenChatCalls.answerTerms(api, game, "user-1", null));
        // Declining or going back leaves the agreement unset; only agree turns it true.
        assertFalse(body(await(cb -> api.checkAgreement("user-1", cb))).getBoolean("agreed"));
        assertEquals("success openChatId=user-1&agreed=true 42 -1", OpenChatCalls.answerTerms(api, game, "user-1", "agree"));
        assertTrue(body(await(cb -> api.checkAgreement("user-1", cb))).getBoolean("agreed"));
    }

    @Test
    public void openAgreementChecksItsInput() throws Exception {
        // An empty openChatId, an empty appId, or neither url nor domain each fail with code 3 and
        // an empty message, and no activity is started.
        assertEquals("failed 3 ", await(cb -> api.openAgreement(game, "", null, 1, cb)));
        OpenChatApiImpl noAppId = new OpenChatApiImpl("", gateway.getUrl(), "", "1.0", "Bearer");
        assertEquals("failed 3 ", await(cb -> noAppId.openAgreement(game, "user-1", new JSONObject(), 1, cb)));
        OpenChatApiImpl noAddress = new OpenChatApiImpl("app-1", "", "", "1.0", "Bearer");
        assertEquals("failed 3 ", await(cb -> noAddress.openAgreement(game, "user-1", null, 1, cb)));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void roomsAreCreatedListedInPagesAndChecked() throws Exception {
        for (String info : new String[]{"{\"name\":\"b\",\"type\":\"guild\"}", "{\"name\":\"c\",\"type\":\"party\"}", "{\"name\":\"a\",\"type\":\"guild\"}"}) {
            await(cb -> api.createRoom("token-1", "user-1", info, cb));
        }
        // Guild rooms sorted by name descending, one per page: b comes first with next cursor 1;
        // from cursor 1 comes a, and cursor -1 marks the last page.
        JSONObject page = body(await(cb -> api.getOpenChatRooms("user-1", 0, 1, "guild", "name", "desc", cb)));
        assertEquals("b 1", page.getJSONArray("rooms").getJSONObject(0).get("name") + " " + page.get("cursor"));
        page = body(await(cb -> api.getOpenChatRooms("user-1", 1, 1, "guild", "name", "desc", cb)));
        assertEquals("a -1", page.getJSONArray("rooms").getJSONObject(0).get("name") + " " + page.get("cursor"));
        // Empty type, sort and order list all rooms in creation order, so the third is oc3.
        page = body(await(cb -> api.getOpenChatRooms("user-1", 0, 10, "", "", "", cb)));
        assertEquals("oc3", page.getJSONArray("rooms").getJSONObject(2).get("openChatId"));

        // oc2 is the second room created, c, and user-1 has not joined it.
        JSONObject status = body(await(cb -> api.checkRoomStatus("oc2", "user-1", cb)));
        assertEquals("c false", status.get("name") + " " + status.get("joined"));
        // An unknown room id fails with code 2.
        assertTrue(await(cb -> api.checkRoomStatus("oc9", "user-1", cb)).startsWith("failed 2"));
    }

    @Test
    public void joiningMakesAMemberWhoMayChangeItsPictureAndSendMessages() throws Exception {
        String room = body(await(cb -> api.createRoom("token-1", "user-1", "{\"name\":\"a\"}", cb))).getString("roomToken");
        assertFalse(body(await(cb -> api.hasJoined("user-1", room, cb))).getBoolean("joined"));
        // Before joining, changing the picture and sending messages both fail with code 2.
        assertTrue(await(cb -> api.updateMyPictureInRoom("user-1", room, "p.png", cb)).startsWith("failed 2"));
        assertTrue(await(cb -> api.sendMessages("user-1", room, "hi", cb)).startsWith("failed 2"));

        assertEquals(1, body(await(cb -> api.joinRoom("user-1", room, "user-token-1", cb))).getInt("memberCount"));
        assertTrue(body(await(cb -> api.hasJoined("user-1", room, cb))).getBoolean("joined"));
        assertEquals("p.png", body(await(cb -> api.updateMyPictureInRoom("user-1", room, "p.png", cb))).getString("picture"));
        // A JSON array counts each entry, here 2. The plain string that follows counts as one,
        // bringing the total to 3.
        assertEquals(2, body(await(cb -> api.sendMessages("user-1", room, "[\"hi\",\"gg\"]", cb))).getInt("sent"));
        assertEquals(3, body(await(cb -> api.sendMessages("user-1", room, "again", cb))).getInt("total"));
    }

    @Test
    public void failuresMapToTheirCodes() throws Exception {
        // A null roomInfo is dropped from the body, so the gateway answers missing roomInfo. That
        // body becomes the message with code 2.
        assertEquals("failed 2 {\"error\":\"missing roomInfo\"}", await(cb -> api.createRoom("token-1", "user-1", null, cb)));
        gateway.stop();
        // With the gateway stopped, the connection fails, OpenChatTask reports STATUS_LOCAL_ERROR,
        // and ApiResult maps it to code 1.
        assertTrue(await(cb -> api.checkAgreement("user-1", cb)).startsWith("failed 1"));
        // Each pair is an HTTP status and its expected code. 2xx maps to 0, -101 to 1, and every
        // other status, including 1xx, 3xx and -1, to 2.
        int[][] cases = {{200, 0}, {204, 0}, {101, 2}, {302, 2}, {404, 2}, {500, 2}, {-1, 2}, {-101, 1}};
        for (int[] c : cases) {
            assertEquals("status " + c[0], c[1], new ApiResult(c[0], "x").code);
        }
    }

    @Test
    public void keyTellsConfigsApartAndSurvivesTheParcel() {
        OpenChatApiConfig config = new OpenChatApiConfig("app-1", "u", "d", "1.0", "Bearer");
        assertTrue(config.isTheSame(new OpenChatApiImpl("app-1", "u", "d", "1.0", "Bearer").getKey()));
        assertFalse(config.isTheSame(new OpenChatApiImpl("app-1", "u", "d", "1.0", "Basic").getKey()));
        // Moving text from domain into url, u and d versus ud and empty, must still change the
        // key, since genKey separates each value.
        assertFalse(config.isTheSame(new OpenChatApiImpl("app-1", "ud", "", "1.0", "Bearer").getKey()));
        assertFalse(config.isTheSame(""));

        // The config is written, the parcel is rewound, and a copy is read back; the copy keeps
        // every field and the same key.
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OpenChatApiConfig copy = OpenChatApiConfig.CREATOR.createFromParcel(parcel);
        assertEquals("app-1 u d 1.0 Bearer", copy.appId + " " + copy.url + " " + copy.domain + " " + copy.version + " " + copy.tokenType);
        assertTrue(copy.isTheSame(config.key));
    }
}
