/*
 * Robolectric tests that drive the analogs feature through the app's real screens, against a Parse
 * backend that AppCase empties before each test. Each test reaches its starting state with AppCase
 * helpers such as openPadsAnalogs or searchPads. It then acts on the latest alert dialog and
 * checks the texts shown, the toasts and the rows read back with ParseBackend. waitFor and settle
 * run the main looper, so network callbacks and dialog changes arrive before each check. The
 * failure test holds requests on latches through ServerFault, so closing a dialog and releasing
 * its request must happen in that order.
 */
package com.lorvoto.DriverHelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvoto.DriverHelp.activities.AnalogsActivity;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.fragments.dialogs.HintScreen;
import com.lorvoto.DriverHelp.holders.AnalogsParser;
import com.lorvoto.DriverHelp.services.GetAnalogsService;
import com.parse.ParseObject;
import com.parse.ServerFault;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AnalogsTest extends AppCase {

    /**
     * Casts whatever dialog Robolectric saw last, so callers must have just shown an AlertDialog;
     * any other dialog type fails here with a ClassCastException.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAnalogsButtonListsTheFoundAnalogsAndTheirToolbarAddsOne() throws Exception {
        AnalogsActivity analogs = openPadsAnalogs();
        // The single seeded analog row shows its article, maker and approval count; that count of
        // 2 is the value the vote test moves to 3 and back.
        assertEquals(Arrays.asList("GDB3459", "( TRW )", "2"), texts(list(analogs)));
        assertEquals("Колодки тормозные", analogs.getSupportActionBar().getTitle());
        // The hint fragment is found by the same tag that scenes shows it under, and on this
        // screen its proof panel is the one shown.
        HintScreen hint = (HintScreen) analogs.getFragmentManager().findFragmentByTag("ObscuredScreen");
        assertTrue(hint.getDialog().findViewById(R.id.wrapProofAnalog).isShown());

        ((android.support.v7.widget.Toolbar) analogs.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_add_analog, 0);
        // Gives the add dialog time to appear before the checks that the screen stays open and the
        // alert names the pads article.
        settle(10);
        assertFalse(analogs.isFinishing());
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("Аналог для " + DemoData.pads));
    }

    @Test
    public void anArticleWithoutAnalogsOffersToAddOneWhichIsSavedForReview() throws Exception {
        MenuActivity menu = searchPads();
        // This article's analogs button finds none, so the result is a snackbar instead of an
        // analogs screen, and its action opens the add dialog.
        row(menu, "04466-33180").findViewById(R.id.btn_analogs).performClick();
        waitFor("the snackbar", () -> texts(menu.getWindow().getDecorView()).contains("Аналоги не найдены"));
        menu.findViewById(R.id.snackbar_action).performClick();
        settle(10);
        AlertDialog add = latestAlert();
        assertTrue(texts(add.getWindow().getDecorView()).contains("Аналог для 04466-33180"));

        // Pressing OK with an empty article puts an error on the input layout and leaves the
        // dialog open, so nothing is sent.
        add.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("Введите артикул аналога", ((TextInputLayout) add.findViewById(R.id.ti_article)).getError().toString());
        assertTrue(add.isShowing());

        ((EditText) add.findViewById(R.id.analog_article)).setText("GDB3300");
        ((EditText) add.findViewById(R.id.note)).setText("Bosch тоже подходит");
        add.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The dialog closing marks the end of the save; the backend was emptied before the test,
        // so the first TempOrigAnalog row is this proposal.
        waitFor("the saved proposal", () -> !add.isShowing());
        JSONObject proposal = ParseBackend.query("TempOrigAnalog", "{}").getJSONArray("results").getJSONObject(0);
        assertEquals("04466-33180", proposal.getString("original_article"));
        assertEquals("GDB3300", proposal.getString("analog_article"));
        assertEquals("Колодки задние", proposal.getString("title"));
        assertEquals("Bosch тоже подходит", proposal.getString("note"));
        // The proposal points at the device's _Installation row rather than holding a plain value.
        assertEquals("_Installation", proposal.getJSONObject("id_installation").getString("className"));

        // The row's own add button opens a new dialog, distinct from the one that just closed.
        row(menu, "04466-33180").findViewById(R.id.btn_add_analog).performClick();
        settle(10);
        assertTrue(latestAlert() != add && latestAlert().isShowing());
    }

    @Test
    public void aVoteMovesTheAnalogsCountByOne() throws Exception {
        AnalogsActivity analogs = openPadsAnalogs();
        vote(analogs, Dialog.BUTTON_POSITIVE, "подошли");
        // A positive vote moves the shown count from 2 to 3, and the stored approved value of the
        // pair moves with it.
        waitFor("the count", () -> texts(list(analogs)).contains("3"));
        assertEquals(3, ParseBackend.get("OrigAndAnalog", DemoData.analogPair).getInt("approved"));
        // The thanks may come as a plain toast or as a toast with its own view; when the toast
        // text is null, the first text of that view is compared instead.
        assertEquals("Спасибо, ваш голос учтён", ShadowToast.getTextOfLatestToast() == null
                ? texts(ShadowToast.getLatestToast().getView()).get(0) : ShadowToast.getTextOfLatestToast());

        // A negative vote with an empty note brings the count back from 3 to 2, and both votes are
        // stored as AnalogProof rows pointing at the same pair.
        vote(analogs, Dialog.BUTTON_NEGATIVE, "");
        waitFor("the count", () -> texts(list(analogs)).contains("2"));
        JSONArray votes = ParseBackend.query("AnalogProof", "{}").getJSONArray("results");
        assertEquals(2, votes.length());
        assertEquals(DemoData.analogPair, votes.getJSONObject(0).getJSONObject("id_orig_analog").getString("objectId"));
    }

    @Test
    public void aProposalOrVoteClosedBeforeItsSaveFailsOnlyShowsTheError() throws Exception {
        CountDownLatch proposals = new CountDownLatch(1);
        CountDownLatch votes = new CountDownLatch(1);
        // Each latch holds its kind of request until it is counted down, and both kinds are
        // refused with the same message. So each save fails only after closeOnceSent has closed
        // its dialog.
        ServerFault.hold(request -> request.contains("/classes/TempOrigAnalog"), proposals);
        ServerFault.hold(request -> request.contains("/functions/ProofAnalog"), votes);
        ServerFault.refuse(request -> request.contains("/classes/TempOrigAnalog") || request.contains("/functions/ProofAnalog"), "Сервер недоступен");
        AnalogsActivity analogs = openPadsAnalogs();
        ((android.support.v7.widget.Toolbar) analogs.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_add_analog, 0);
        settle(10);
        ((EditText) latestAlert().findViewById(R.id.analog_article)).setText("GDB3300");
        closeOnceSent(proposals);
        // Exactly one toast, the proposal's error, shows after its dialog is gone; the vote below
        // must raise the count to two.
        waitFor("the proposal's error", () -> ShadowToast.shownToastCount() == 1);

        list(analogs).getChildAt(0).findViewById(R.id.proof_wrap).performClick();
        settle(10);
        closeOnceSent(votes);
        waitFor("the vote's error", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(Arrays.asList("Сервер недоступен"), texts(ShadowToast.getLatestToast().getView()));
        // After the failed vote the row still shows the count of 2.
        assertEquals(Arrays.asList("GDB3459", "( TRW )", "2"), texts(list(analogs)));
    }

    /** Sends the shown dialog and closes it with back before the held answer comes. */
    private static void closeOnceSent(CountDownLatch held) {
        AlertDialog shown = latestAlert();
        shown.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // settle runs the looper so the cancel takes effect before the latch lets the held request
        // go on. Counting down first could let the failure reach a dialog that is still open.
        shown.cancel();
        settle(10);
        held.countDown();
    }

    private static void vote(AnalogsActivity analogs, int button, String note) {
        // Opens the proof dialog of the first row, writes the note and presses the given button.
        // Positive votes for the analog and negative votes against it. It then waits until the
        // dialog closes.
        list(analogs).getChildAt(0).findViewById(R.id.proof_wrap).performClick();
        settle(10);
        AlertDialog proof = latestAlert();
        ((EditText) proof.findViewById(R.id.note)).setText(note);
        proof.getButton(button).performClick();
        waitFor("the vote", () -> !proof.isShowing());
    }

    @Test
    public void tappingTheCountShowsTheVotersNotes() throws Exception {
        AnalogsActivity analogs = openPadsAnalogs();
        String pair = ParseBackend.pointer("OrigAndAnalog", DemoData.analogPair);
        // The three proofs are stored after the screen has opened, so the notes dialog must read
        // them from the server when tapped.
        ParseBackend.create("AnalogProof", "{\"id_orig_analog\":" + pair + ",\"proof\":true,\"note\":\"отлично\"}");
        ParseBackend.create("AnalogProof", "{\"id_orig_analog\":" + pair + ",\"proof\":false,\"note\":\"скрипят\"}");
        ParseBackend.create("AnalogProof", "{\"id_orig_analog\":" + pair + ",\"proof\":true,\"note\":\"\"}");
        list(analogs).getChildAt(0).findViewById(R.id.tvProof).performClick();
        // Of the three stored proofs, only the two with notes show in the list. Each one shows +1
        // or -1 with its note, under the analog article.
        waitFor("the notes", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((ListView) latestAlert().findViewById(R.id.lv)).getChildCount() == 2);
        assertEquals(Arrays.asList("GDB3459", "+1", "отлично", "-1", "скрипят"), texts(latestAlert().getWindow().getDecorView()).subList(0, 5));
    }

    @Test
    public void hintScreensShowTheirPanelsInOrder() {
        // A bare Activity hosts the hints, so no app screen adds its own panels.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showAnalog steps through two panels and proofAnalog through two, while search shows one
        // before OK closes it.
        assertEquals(Arrays.asList(R.id.wrapAnalog, R.id.wrapAddAnalog), scenes(host, "showAnalog"));
        assertEquals(Arrays.asList(R.id.wrapProofAnalog, R.id.wrapShowNoteList), scenes(host, "proofAnalog"));
        assertEquals(Arrays.asList(R.id.wrapSearch), scenes(host, "search"));
    }

    /** The panels a hint shows, one per OK, until it closes. */
    private static java.util.List<Integer> scenes(Activity host, String scene) {
        // The hint is shown under the tag the app uses, then OK is pressed until its dialog is
        // gone. Every visible panel id is recorded before each press.
        HintScreen hint = HintScreen.newInstance(scene);
        hint.show(host.getFragmentManager(), "ObscuredScreen");
        settle(10);
        java.util.List<Integer> shown = new java.util.ArrayList<>();
        while (hint.getDialog() != null && hint.getDialog().isShowing()) {
            // Panels visible together are recorded in the order of this array. If the hint never
            // opens, the loop does not run and the list is empty.
            for (int id : new int[]{R.id.wrapSearch, R.id.wrapAnalog, R.id.wrapAddAnalog, R.id.wrapProofAnalog, R.id.wrapShowNoteList}) {
                if (hint.getDialog().findViewById(id).getVisibility() == View.VISIBLE) shown.add(id);
            }
            hint.getDialog().findViewById(R.id.btnOk).performClick();
            settle(10);
        }
        return shown;
    }

    @Test
    public void anAnalogsScreenShownAgainListsTheAnalogsAsTheServerHoldsThem() throws Exception {
        // The controller is kept so the screen can later be paused, stopped and restarted.
        ActivityController<AnalogsActivity> screen = padsAnalogsScreen();
        // a start that names no action updates the list
        String other = ParseBackend.create("Analogs", "{\"article\":\"FDB1891\"}");
        ParseBackend.create("OrigAndAnalog", "{\"original_article\":\"" + DemoData.pads + "\",\"analog_article\":"
                + ParseBackend.pointer("Analogs", other) + ",\"approved\":-1}");
        screen.get().startService(new Intent(screen.get(), GetAnalogsService.class)
                .putExtra("title", "Колодки тормозные").putExtra("article", DemoData.pads));
        // The started service refills the open list, which now holds two rows.
        waitFor("the updated list", () -> list(screen.get()).getChildCount() == 2);

        // While the screen is stopped, a third analog with approval 0 is added, plus a pair with
        // no analog_article.
        screen.pause().stop();
        String third = ParseBackend.create("Analogs", "{\"article\":\"P2345\"}");
        ParseBackend.create("OrigAndAnalog", "{\"original_article\":\"" + DemoData.pads + "\",\"analog_article\":"
                + ParseBackend.pointer("Analogs", third) + ",\"approved\":0}");
        ParseBackend.create("OrigAndAnalog", "{\"original_article\":\"" + DemoData.pads + "\",\"approved\":5}");
        screen.restart().resume();
        // Back on screen the list has three rows, not four: the pair without an analog is left
        // out, as the parser test shows.
        waitFor("the refreshed list", () -> list(screen.get()).getChildCount() == 3);
        assertTrue(texts(list(screen.get())).containsAll(Arrays.asList("GDB3459", "FDB1891", "-1", "P2345")));
    }

    @Test
    public void theParserDropsPairsWithoutAnAnalog() {
        ParseObject analog = ParseObject.createWithoutData("Analogs", "a1");
        analog.put("article", "GDB1");
        ParseObject paired = ParseObject.create("OrigAndAnalog");
        paired.put("analog_article", analog);
        paired.put("approved", 4);
        ParseObject unpaired = ParseObject.create("OrigAndAnalog");
        // The unpaired object comes first, so the check also shows that dropping it does not drop
        // the pair after it.
        AnalogsParser.getInstance().parseData("Колодки", Arrays.asList(unpaired, paired));
        assertEquals(1, AnalogsParser.getAnalogs_list().size());
        assertEquals("GDB1", AnalogsParser.getAnalogs_list().get(0).getArticle());
        assertEquals(4, AnalogsParser.getAnalogs_list().get(0).getApproved());
        // No note is set on the pair, so the parsed analog keeps null there.
        assertNull(AnalogsParser.getAnalogs_list().get(0).getNote());
    }
}
