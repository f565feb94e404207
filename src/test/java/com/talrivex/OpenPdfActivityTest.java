/*
 * Opens the PDF viewer on files served by the backend and checks the download, the rendering and
 * the guide shown until acknowledged. open builds the screen with a "pdf" URL from the
 * talrivex.api system property and waits until PDFView reports at least one page. The guide's
 * dismissal is stored in the pop_time preferences, so a second open in the same test shows no
 * guide.
 */
package com.talrivex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The business plan viewer: download, show, first-time guide. */
@RunWith(AppTestRunner.class)
public class OpenPdfActivityTest {

    private static OpenPdfActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPdfActivity.class)
                .putExtra("pdf", System.getProperty("talrivex.api") + "media/planbook.pdf");
        OpenPdfActivity a = Robolectric.buildActivity(OpenPdfActivity.class, intent).setup().get();
        // A page count above zero means the file was downloaded and parsed.
        waitUntil(() -> ((PDFView) a.findViewById(R.id.pdfview)).getPageCount() > 0);
        return a;
    }

    @Test
    public void downloadsAndShowsThePlanWithTheGuideOnlyUntilAcknowledged() throws Exception {
        OpenPdfActivity a = open();
        File file = new File(Environment.getExternalStorageDirectory(), "galritix_pdf.pdf");
        // The file is saved as galritix_pdf.pdf in the external storage root. The backend's answer
        // is compared with the file decoded as UTF-8 by length only.
        assertEquals(api("media/planbook.pdf", null).length(), new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").length());
        assertEquals(View.VISIBLE, a.findViewById(R.id.guide).getVisibility());
        a.findViewById(R.id.konw).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.guide).getVisibility());
        // Tapping konw hides the guide and stores "yes" under konwisopen.
        assertEquals("yes", a.getSharedPreferences("pop_time", 0).getString("konwisopen", ""));

        assertEquals(View.GONE, open().findViewById(R.id.guide).getVisibility());
    }

    @Test
    public void aFileThatIsNotAPdfClosesTheLoadingDialog() {
        // The backend serves an HTML page at the plan's URL: once the viewer rejects it, the loading dialog is gone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPdfActivity.class)
                .putExtra("pdf", System.getProperty("talrivex.api") + "media/popup.html");
        Robolectric.buildActivity(OpenPdfActivity.class, intent).setup();
        // Taken right after setup, the latest dialog is the loading one.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !ShadowLog.getLogsForTag("PDFView").isEmpty());
        assertFalse(loading.isShowing());
    }
}
