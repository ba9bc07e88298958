/*
 * Turns an HTML string into an Android print job. print loads the HTML into an off-screen WebView,
 * and once the page has loaded, doPrint asks PrintManager for an A4, colour, no-margin job that
 * uses the WebView's print adapter wrapped in PrintDocumentAdapterWrapper. The wrapper passes
 * layout and write straight to the WebView's adapter. When printing finishes, it polls the stored
 * printJob on a background thread, reports the outcome through ICompleteCallback, and then
 * destroys the WebView. The mWebView and printJob fields are shared between the exporter and its
 * inner wrapper.
 */
package arl.terminal.marinelogger.tools;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.about.VesselNameService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PDFExporter {
    private final static Logger logger = LoggerFactory.getLogger(MilestoneLogService.class);
    /**
     * Created by print, read by doPrint to build the print adapter, and destroyed and cleared in
     * the wrapper's onFinish.
     */
    private WebView mWebView;
    private Context context;
    private StringBuilder html;
    private ICompleteCallback callback;
    /**
     * Set once PrintManager.print returns, then polled by the wrapper after the framework calls
     * onFinish.
     */
    private PrintJob printJob;

    public PDFExporter(Context context, StringBuilder html, ICompleteCallback callback) {
        this.context = context;
        this.html = html;
        this.callback = callback;
    }

    /**
     * Returns as soon as the HTML load has started, and printing continues later from
     * onPageFinished. A failure here is only logged, and the callback is not called.
     */
    public void Export() {
        try {
            print();
        } catch (Exception ex) {
            logger.error("Error exporting milestone log from HTML to PDF. Cause: {}", ex.getMessage());
        }
    }

    private void print() {
        mWebView = new WebView(context);
        // The print adapter is created only after the page has finished loading, so the job prints
        // the rendered HTML rather than an empty view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                doPrint();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // An initial scale of 0 leaves zoom to the WebView's default behaviour, which works with
        // overview mode and the wide viewport to fit the page to the view's width.
        mWebView.setInitialScale(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        // A null HTML builder loads an empty page instead of failing.
        String html = this.html != null ? this.html.toString() : "";
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void doPrint() {
        try{
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            VesselNameService vesselNameService = new VesselNameService(new VesselNameKeyValueRepository(context));
            String vesselName = vesselNameService.getFirstOrDefault();
            // The job name is "Time sheet", then the vessel name (empty when none is stored), then
            // the current local time in yyyy-MM-dd HH-mm form, then ".pdf".
            String jobName = "Time sheet " + (vesselName == null ? "" : vesselName)+ " " + DateHelper.dateToString(new GregorianCalendar().getTime(), "yyyy-MM-dd HH-mm") + ".pdf";
            PrintDocumentAdapter printAdapter;
            // From Lollipop on, the adapter takes the job name as the document name. Earlier
            // versions only offer the overload with no arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                printAdapter = mWebView.createPrintDocumentAdapter(jobName);
            } else {
                printAdapter = mWebView.createPrintDocumentAdapter();
            }
            // Wrapping the adapter leaves printing unchanged and adds the completion report when
            // the framework calls onFinish.
            printAdapter = new PrintDocumentAdapterWrapper(context, printAdapter, callback);
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
            // The job is kept so that the wrapper can read its state after printing ends.
            printJob = printManager.print(jobName, printAdapter, builder.build());
        } catch(Exception exp){
            logger.error("Error printing milestone log. Cause: {}", exp.getMessage());
        }
    }

    /**
     * Builds a one-page A4 PrintedPdfDocument at 600 by 600 resolution, draws the view from
     * getContentView onto the page canvas, then writes the document to the stream and closes it.
     */
    private void createPDF(Context context, FileOutputStream fileOutputStream) throws IOException {
        PrintAttributes.Builder attributeBuilder = new PrintAttributes.Builder();
        attributeBuilder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
        attributeBuilder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        attributeBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        attributeBuilder.setResolution(new PrintAttributes.Resolution("default", "qqq.pdf", 600, 600));

        PrintedPdfDocument doc = new PrintedPdfDocument(context, attributeBuilder.build());

        PdfDocument.Page page = doc.startPage(1);

        View contentView = getContentView(context);
        contentView.draw(page.getCanvas());

        doc.finishPage(page);
        doc.writeTo(fileOutputStream);
        doc.close();
    }

    /**
     * Creates a new WebView, stores it in mWebView in place of any existing one, and returns it
     * right after starting an asynchronous loadData.
     */
    private View getContentView(Context context) {
        mWebView = new WebView(context);
        mWebView.loadData("<html><body><p>Hello World</p></body></html>", "text/html; charset=UTF-8", null);
        return mWebView;
    }

    /**
     * Passes every print callback to the WebView's adapter and adds only the completion report and
     * the WebView cleanup in onFinish.
     */
    class PrintDocumentAdapterWrapper extends PrintDocumentAdapter {
        private final PrintDocumentAdapter delegate;
        private Context activity;
        ICompleteCallback completeCallback;

        public PrintDocumentAdapterWrapper(Context activity,
                                           PrintDocumentAdapter delegate,
                                           ICompleteCallback completeCallback) {
            this.activity = activity;
            this.delegate = delegate;
            this.completeCallback = completeCallback;
        }

        @Override
        public void onLayout(PrintAttributes printAttributes,
                             PrintAttributes printAttributes1,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback layoutResultCallback,
                             Bundle bundle) {
            this.delegate.onLayout(printAttributes, printAttributes1, cancellationSignal, layoutResultCallback, bundle);
        }

        @Override
        public void onWrite(PageRange[] pageRanges,
                            ParcelFileDescriptor parcelFileDescriptor,
                            CancellationSignal cancellationSignal,
                            WriteResultCallback writeResultCallback) {
            this.delegate.onWrite(pageRanges, parcelFileDescriptor, cancellationSignal, writeResultCallback);
        }

        @Override
        public void onFinish() {
            // The delegate is told first so that it can release its own resources before polling
            // starts.
            this.delegate.onFinish();
            // poll the print job state for about a minute, then report the result
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    boolean printCompleted = false;
                    boolean printFinished = false;
                    // The state is checked before each one-second sleep, and the loop ends once
                    // attempts passes 60. That allows at most 61 checks, and a job that never
                    // settles is reported as not completed.
                    int attempts = 0;
                    try {
                        do {
                            int printJobState = printJob.getInfo().getState();
                            switch (printJobState) {
                                case PrintJobInfo.STATE_COMPLETED:
                                    printCompleted = true;
                                    break;
                                // Blocked, failed and cancelled states stop polling with a false
                                // result. Any other state, such as queued or started, keeps the
                                // loop going.
                                case PrintJobInfo.STATE_BLOCKED:
                                case PrintJobInfo.STATE_FAILED:
                                case PrintJobInfo.STATE_CANCELED:
                                    printFinished = true;
                                    break;
                            }
                            if (printCompleted || printFinished) {
                                break;
                            }
                            Thread.sleep(1000);
                            attempts++;
                        } while (attempts <= 60);
                        // The callback gets true only for STATE_COMPLETED, and it runs on the
                        // AsyncTask background thread, not on the main thread.
                        completeCallback.onComplete(printCompleted);
                    } catch (Exception exp) {
                        // An exception here, including an interrupted sleep, is only logged, and
                        // the callback is never called.
                        logger.error(exp.getMessage());
                    }
                }
            });
            // The WebView is destroyed right after polling is scheduled. Polling uses only
            // printJob, so it does not need the WebView.
            mWebView.destroy();
            mWebView = null;
        }

    }
}
