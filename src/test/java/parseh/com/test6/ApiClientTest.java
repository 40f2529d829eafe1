/*
 * Runs one chain of real HTTP calls through APIclient against the server that AppHost starts and
 * points api.url at. Each step checks a parsed field of its reply. The steps depend on one
 * another: the token from the loginCall of the newly registered user authorises every later call,
 * and the logout at the end revokes it.
 */
package parseh.com.test6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import java.time.LocalDate;

import parseh.com.test6.model.Clusters;
import parseh.com.test6.model.Data;
import parseh.com.test6.model.PageCategories;
import parseh.com.test6.model.PageClusters;
import parseh.com.test6.model.PageQuestions;
import parseh.com.test6.model.PageSound;
import parseh.com.test6.model.StoreHistory;
import parseh.com.test6.model.User;
import parseh.com.test6.model.Version;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

/** J17: every APIInterface call reaches the server of the api.url setting and its reply is parsed. */
public class ApiClientTest extends AppHost {

    @Test
    public void everyCallIsAnsweredAndParsed() throws Exception {
        // Built after AppHost sets api.url, so getClient resolves the test server's address.
        APIInterface api = APIclient.getClient().create(APIInterface.class);
        Version version = api.versionUpdate(11).execute().body();
        assertEquals(11, version.version);
        assertEquals("0", version.force);

        // The strings follow registerUser's parameter order. The last one, the type, is read back
        // from the reply.
        User user = api.registerUser("مریم", "کریمی", "حسن", "2", "0012345678", "1380-01-01", "تهران", "1234",
                "021", "0912", "new@example.com", "pass-1", "pass-1", "dental").execute().body();
        assertEquals("dental", user.data.type);
        String token = api.loginCall("new@example.com", "pass-1").execute().body().data.api_token;

        // The serial stored under the token comes back in Data. That Data's id must also match the
        // student_id of the history entry stored next.
        Data data = api.storeSerial("device-9", token).execute().body();
        assertEquals("device-9", data.system_serial_1);
        assertEquals("کریمی", api.getUserDetails(token).execute().body().lastname);
        StoreHistory history = api.setInformationDevice(11, "Pixel", "device-9", token).execute().body();
        assertEquals(data.id, history.data.student_id);
        // date.g must equal today's date in LocalDate.toString form, while date.j is only checked
        // for presence.
        assertEquals(LocalDate.now().toString(), history.data.date.g);
        assertNotNull(history.data.date.j);

        PageCategories categories = api.categories(token).execute().body();
        assertEquals(2, categories.last_page);
        assertEquals(3, categories.data.size());
        PageCategories children = api.categoriesParent(1, token, 1).execute().body();
        assertEquals("اندام فوقانی", children.data.get(0).title);
        assertEquals(2, api.categoriesParent(0, token, 1).execute().body().data.get(0).child);

        // Asking for page 2 must report current_page 2.
        PageClusters clusters = api.categoriesSound(0, token, 2).execute().body();
        assertEquals(2, clusters.current_page);
        assertEquals("اعصاب", clusters.data.get(0).title);
        Clusters cluster = api.soundsClusters(5, token).execute().body();
        assertEquals(2, cluster.sounds.size());
        PageSound sounds = api.sounds(token, 1).execute().body();
        assertEquals("صدای اول قلب", sounds.data.get(0).title);

        PageQuestions questions = api.questions(token).execute().body();
        assertEquals(2, questions.last_page);
        assertEquals("هومروس", api.questionsCategory(5, token, 1).execute().body().data.get(1).answer);
        assertEquals(2, api.files(token).execute().body().size());

        api.logout(token).execute();
        // After logout, the same token gets the error body that BaseActivity.errorReply answers
        // with the account alert.
        assertEquals("{\"data\":\"Unauthenticated\"}", api.getUserDetails(token).execute().errorBody().string());
    }
}
