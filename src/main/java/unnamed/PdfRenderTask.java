/*
 * Background job that renders the file's pages with MainActivity.renderPdfPages at the given width
 * and posts the outcome back through runOnUiThread.
 */
package unnamed;

import com.example.spes_erp.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Renders the pages on its own thread and answers on the main thread: the PNG list, or 'error'
 * with the exception's message.
 */
public final class PdfRenderTask implements Runnable {
	public final MainActivity activity;
	public final File file;
	public final int width;
	public final MethodResultWrapper result;

	public PdfRenderTask(MainActivity activity, File file, int width, MethodResultWrapper result) {
		this.activity = activity;
		this.file = file;
		this.width = width;
		this.result = result;
	}

	@Override
	public final void run() {
		try {
			// Final locals let the lambdas below capture the page list and the exception.
			final ArrayList<byte[]> pages = MainActivity.renderPdfPages(file, width);
			activity.runOnUiThread(() -> result.success(pages));
		} catch (final Exception e) {
			// Any Exception from rendering becomes an 'error' reply with its message, which may be
			// null.
			activity.runOnUiThread(() -> result.error("error", e.getMessage(), null));
		}
	}
}
