/*
 * Exercises the doctor search screens: by name with a city chosen in a picker, by hot department,
 * by hospital in a chosen city, and the sorted and filtered list of online doctors. Tests reach
 * these through askDoctorTab and findDoctor and wait on screen text, since results arrive after
 * screens open. Two tests call FindByDoctor directly through search, which collects what its
 * callback receives; one swaps the getDoctor entry in InterfaceManager's static URL table and puts
 * it back afterwards so later tests keep the working address.
 */
package com.jalnora.patient.doctor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.CityPickerActivity;
import com.jalnora.patient.activity.askdoctor.HospitalMessageActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.DoctorMessageActivityBak;
import com.jalnora.patient.model.FindDoctor;
import com.jalnora.patient.server.FindByDoctor;
import com.jalnora.patient.server.InterfaceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find a doctor by name and city, a hospital or a department, filter the online doctors. */
public class FindDoctorTest extends AskDoctorScreens {

    /**
     * Opens the find-doctor screen from the ask-doctor tab.
     */
    private static Activity findDoctor(String phone) throws Exception {
        Activity tabs = askDoctorTab(phone);
        tabs.findViewById(R.id.find_doctor).performClick();
        return next();
    }

    /**
     * Position of text in the screen text; asserting presence keeps a missing name from yielding
     * -1, which would let an ordering comparison pass.
     */
    private static int at(String shown, String text) {
        int i = shown.indexOf(text);
        assertTrue(text + " not in " + shown, i >= 0);
        return i;
    }

    @Test
    public void findADoctorByNameThenByCity() throws Exception {
        Activity find = findDoctor("13900000055");
        find.findViewById(R.id.find_andoctor).performClick();
        final Activity finder = next();
        // A one-character name filter; results come from the server, so they are awaited.
        type(finder, R.id.et_searchdoc, "王");
        await(() -> screen(finder).contains("王建国"));
        assertFalse(screen(finder).contains("孙立"));

        finder.findViewById(R.id.action_bar_right_title).performClick();
        Activity picker = next();
        assertTrue(picker instanceof CityPickerActivity);
        ListView cities = (ListView) picker.findViewById(R.id.citypicker_list);
        // The picker lists 全国 first, then cities in order, so index 3 below is the fourth entry,
        // 深圳.
        assertTrue(screen(picker).matches("(?s).*全国\n北京\n广州\n深圳\n.*"));
        cities.performItemClick(cities.getChildAt(3), 3, 3);
        ShadowActivity shown = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back, so the picker's result code
        // and intent are delivered to the finder by hand.
        shadowOf(finder).receiveResult(picker.getIntent(), shown.getResultCode(), shown.getResultIntent());
        assertTrue(screen(finder).contains("[深圳]"));
        // Name and city now filter together: the name match outside that city drops out, and a
        // doctor of that city whose name lacks the character stays hidden.
        await(() -> !screen(finder).contains("王建国"));
        assertFalse(screen(finder).contains("周敏"));
        // Clearing the name leaves only the city filter.
        type(finder, R.id.et_searchdoc, "");
        await(() -> screen(finder).contains("周敏") && !screen(finder).contains("王建国"));
        tapRow(finder, R.id.rv_list_finddoc, "孙立");
        Activity doctor = next();
        assertTrue(doctor instanceof DoctorMessageActivityBak);
        // The doctor found this way belongs to the city's hospital shown on the page.
        assertTrue(screen(doctor).contains("深圳人民医院"));
    }

    /** What a doctor search gave its callback: the doctors, or the error message. */
    private static Object search(int page, String pageNumber) throws Exception {
        // A one-element array carries the callback's result out; it ends up holding either the
        // list or the message, and the wait ends on whichever arrives.
        final Object[] got = new Object[1];
        new FindByDoctor().getDoctor(page, pageNumber, "", "", new CallbackFunction.Get<FindDoctor>() {
            @Override
            public void data(List<FindDoctor> list) {
                got[0] = list;
            }

            @Override
            public void error(String msg, Object object) {
                got[0] = msg;
            }
        }, RuntimeEnvironment.getApplication());
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void aLaterPageOfDoctorsReachesTheCaller() throws Exception {
        // Page index 0 with page number "1" returns all eight doctors.
        assertEquals(8, ((List<?>) search(0, "1")).size());
        // the 8 doctors fill page 1: page 2, which ends the list, is empty
        assertEquals(0, ((List<?>) search(1, "2")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDoctorSearchTheNetworkFailsReachesTheCaller() throws Exception {
        // Called first so InterfaceManager is set up before its private static urlManager table is
        // read by reflection.
        InterfaceManager.getInstance();
        Field table = InterfaceManager.class.getDeclaredField("urlManager");
        table.setAccessible(true);
        Map<String, String> urls = (Map<String, String>) table.get(null);
        // put returns the address it replaces, kept so the finally block can restore it for later
        // tests.
        String url = urls.put("getDoctor", "http://127.0.0.1:1/healthapp/api/userInfo/getDoctor"); // nothing listens there
        try {
            // A refused connection reaches the caller through error, with this message, rather
            // than as an empty list.
            assertEquals("在线DOC连接失败", search(0, "1"));
        } finally {
            urls.put("getDoctor", url);
        }
    }

    @Test
    public void aHotDepartmentOpensItsPage_aHospitalIsFoundByCity() throws Exception {
        Activity find = findDoctor("13900000055");
        // A hot department row opens a department page listing its doctors and its activities.
        tapRow(find, R.id.rv_list_remenkeshi, "科室:内分泌科");
        Activity department = next();
        assertTrue(department instanceof HospitalMessageActivity);
        String shown = screen(department);
        assertTrue(shown, shown.contains("科室信息"));
        assertTrue(shown.contains("陈医生"));
        assertTrue(shown.contains("王建国"));
        row(department, R.id.rv_list_activitylist, "糖尿病健康教育讲座");

        find.findViewById(R.id.find_anhospital).performClick();
        final Activity hospitals = next();
        await(() -> screen(hospitals).contains("深圳人民医院"));
        ExpandableListView places = (ExpandableListView) hospitals.findViewById(R.id.buddy_expandablelistview);
        // Choosing that city narrows the hospitals, so the Shenzhen hospital disappears.
        places.performItemClick(places.getChildAt(1), 1, 1); // 北京市 > 北京
        await(() -> !screen(hospitals).contains("深圳人民医院"));
        tapRow(hospitals, R.id.rv_list_hosfind, "市第一人民医院");
        Activity hospital = next();
        shown = screen(hospital);
        assertTrue(shown, shown.contains("医院信息"));
        assertTrue(shown.contains("赵医生"));
        assertTrue(shown.contains("科室：内分泌科"));
        assertTrue(shown.contains("主任：陈医生"));
        // A doctor from another city's hospital is not listed on this hospital's page.
        assertFalse(shown.contains("孙立"));
    }

    @Test
    public void onlineDoctorsSortByPriceFilterByTitleAndSearch() throws Exception {
        Activity tabs = askDoctorTab("13900000055");
        tabs.findViewById(R.id.more_doctor).performClick();
        final Activity more = next();
        // The online list opens unsorted and unfiltered, yet one doctor seen in other searches is
        // not on it.
        await(() -> screen(more).contains("孙立"));
        assertTrue(screen(more).contains("刘芳"));
        assertFalse(screen(more).contains("周敏"));

        // The menu's first child holds the tab headers; its third child's third child holds one
        // panel per tab, so tab 2 pairs with panel 2 and tab 1 with panel 1.
        ViewGroup menu = (ViewGroup) more.findViewById(R.id.dropDownMenu);
        ViewGroup tabsRow = (ViewGroup) menu.getChildAt(0);
        ViewGroup panels = (ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
        tabsRow.getChildAt(2).performClick();
        ListView sort = (ListView) panels.getChildAt(2);
        sort.performItemClick(sort.getChildAt(2), 2, 2); // 价格(由高到低)
        // Order is checked by where each name appears in the screen text, highest price first.
        await(() -> at(screen(more), "孙立") < at(screen(more), "刘芳") && at(screen(more), "刘芳") < at(screen(more), "王建国"));
        assertTrue(screen(more).contains("价格(由高到低)"));

        tabsRow.getChildAt(1).performClick();
        AdapterView<?> titles = (AdapterView<?>) panels.getChildAt(1).findViewById(R.id.constellation);
        titles.performItemClick(titles.getChildAt(4), 4, 4); // 营养师
        // The title filter applies only when the panel's ok button is pressed.
        panels.getChildAt(1).findViewById(R.id.ok).performClick();
        await(() -> !screen(more).contains("孙立"));
        assertTrue(screen(more).contains("刘芳"));
        assertFalse(screen(more).contains("王建国"));

        // Typing in the search box brings back the doctor the title filter had hidden and drops
        // the one it had kept.
        type(more, R.id.et_search, "孙");
        await(() -> screen(more).contains("孙立") && !screen(more).contains("刘芳"));
    }
}
