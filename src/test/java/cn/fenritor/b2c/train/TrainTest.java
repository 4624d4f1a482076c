/*
 * Checks the two passenger-editing screens: each reads a passenger from intent extras, validates
 * name and document number on save, and returns the passenger list with result code 101 or 102.
 * TrainEditPassengerCar stores ticket and document types as labels and appends to the list it was
 * given, while TrainEditpateActivity stores them as codes and can fill the document number from
 * the logged-in member.
 */
package cn.fenritor.b2c.train;

import static cn.fenritor.b2c.TestSupport.text;
import static cn.fenritor.b2c.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import cn.fenritor.android.framework.gzby.R;
import cn.fenritor.b2c.member.entity.FrequentPassenger;
import cn.fenritor.b2c.member.response.LoginResponse;
import cn.fenritor.b2c.train.ui.TrainEditPassengerCar;
import cn.fenritor.b2c.train.ui.TrainEditpateActivity;
import cn.fenritor.b2c.webservices.PraseUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    /**
     * Extras as the screens read them: passenger name, ticket type label, document type label and
     * document number.
     */
    private static Intent passenger(String ticket, String document, String number) {
        return new Intent().putExtra("tvNPassengerName", "王小明").putExtra("tvTicketType", ticket)
                .putExtra("tvIdcardname", document).putExtra("tvIdcard", number);
    }

    private static void save(Activity activity) {
        activity.findViewById(R.id.but_edit_save).performClick();
    }

    @Test
    public void editInsidePassengerCarReturns101WithLabels() {
        FrequentPassenger chosen = new FrequentPassenger();
        ArrayList<FrequentPassenger> list = new ArrayList<FrequentPassenger>();
        list.add(chosen);
        // The chosen list already holds one passenger, so the edited one should come back as a
        // second entry.
        Intent intent = passenger("儿童票", "身份证", "110101201005151237").putExtra("hasChoosePassenger", list);
        Activity activity = Robolectric.buildActivity(TrainEditPassengerCar.class, intent).setup().get();
        assertEquals("王小明", text(activity, R.id.et_ticket_name));
        // The child ticket label selects spinner position 1, which also shows the ticket tip while
        // the certificates tip stays hidden.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.sn_ticket_type)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_ticket_tig).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_certificates_tig).getVisibility());
        save(activity);
        assertEquals(101, shadowOf(activity).getResultCode());
        ArrayList<FrequentPassenger> result = (ArrayList<FrequentPassenger>) shadowOf(activity).getResultIntent().getSerializableExtra("choosedPassagerList");
        assertEquals(2, result.size());
        FrequentPassenger edited = result.get(1);
        // Fields are joined into one string so one assert covers name, document label, ticket
        // label and number.
        assertEquals("王小明|身份证|儿童票|110101201005151237",
                edited.getCnm() + "|" + edited.getItp() + "|" + edited.getPty() + "|" + edited.getIno());
    }

    @Test
    public void passengerChecks() {
        // The number differs from a valid one only in its last digit, so the check-digit test
        // fails.
        Activity activity = Robolectric.buildActivity(TrainEditPassengerCar.class, passenger("成人票", "身份证", "110101201005151230")).setup().get();
        save(activity);
        assertEquals("身份证号码校验位错误", ShadowToast.getTextOfLatestToast());
        // With the name cleared, the name message wins although the number is still wrong, so the
        // name is checked first.
        type(activity, R.id.et_ticket_name, "");
        save(activity);
        assertEquals("乘客姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_ticket_name, "王小明");
        type(activity, R.id.et_certificatesID_name, "");
        save(activity);
        assertEquals("证件号码不能为空", ShadowToast.getTextOfLatestToast());
        // No refusal set a result.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void editpateActivityReturns102WithCodes() {
        // The login carries the member's ID and passport numbers, which the screen can put into
        // the document field.
        LoginResponse login = PraseUtils.parseJson("{\"ino\":\"110101199003077770\",\"pno\":\"E99999999\"}", LoginResponse.class);
        Intent intent = passenger("成人票", "护照", "E12345678").putExtra("loginResponse", login);
        Activity activity = Robolectric.buildActivity(TrainEditpateActivity.class, intent).setup().get();
        // Idling the main looper runs work the screen posted during setup before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_certificates_tig).getVisibility());
        assertEquals("E12345678", text(activity, R.id.et_certificatesID_name));
        save(activity);
        assertEquals(102, shadowOf(activity).getResultCode());
        ArrayList<FrequentPassenger> result = (ArrayList<FrequentPassenger>) shadowOf(activity).getResultIntent().getSerializableExtra("choosedPassagerList");
        assertEquals(1, result.size());
        // This screen returns codes, B for the passport and 1 for the adult ticket, instead of
        // labels.
        assertEquals("B|1|E12345678", result.get(0).getItp() + "|" + result.get(0).getPty() + "|" + result.get(0).getIno());

        activity = Robolectric.buildActivity(TrainEditpateActivity.class, intent).setup().get();
        Spinner types = (Spinner) activity.findViewById(R.id.sn_certificates_type);
        // Switching to position 1 keeps the number already typed.
        types.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("E12345678", text(activity, R.id.et_certificatesID_name));
        type(activity, R.id.et_certificatesID_name, "");
        // With the field empty, switching back to position 0 fills in the login's ID number and
        // hides the certificates tip; that number fails the check digit, so save is refused.
        types.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("110101199003077770", text(activity, R.id.et_certificatesID_name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_certificates_tig).getVisibility());
        save(activity);
        assertEquals("身份证号码校验位错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
