// Test-time stand-in for a page of Android's PDF renderer, which does not run under Robolectric: a
// Robolectric shadow of PdfRenderer.Page that hands the sizes and the drawing on to Apache PDFBox.
package pdfstub;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfPage {
    ShadowPdfRenderer document;
    int index;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.document = Shadow.extract(renderer);
        this.index = index;
    }

    /** The page's size in points, as shown: width and height swap on a quarter turn. */
    float size(boolean width) {
        PDPage page = document.document.getPage(index);
        boolean turned = page.getRotation() % 180 != 0;
        return width != turned ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
    }

    @Implementation
    protected int getWidth() {
        return (int) size(true);
    }

    @Implementation
    protected int getHeight() {
        return (int) size(false);
    }

    /** Draws the whole page over the bitmap's pixels, scaled to the bitmap; no clip, no matrix. */
    @Implementation
    protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) throws IOException {
        // The mode is ignored here, and any bitmap is accepted, unlike Android, which rejects
        // unsupported render modes and bitmaps that are not ARGB_8888.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        BufferedImage drawn = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = drawn.createGraphics();
        graphics.setBackground(new java.awt.Color(0, true));
        document.renderer.renderPageToGraphics(index, graphics, w / size(true), h / size(false));
        graphics.dispose();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        graphics = image.createGraphics();
        graphics.drawImage(drawn, 0, 0, null);
        graphics.dispose();
        image.getRGB(0, 0, w, h, pixels, 0, w);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * This does nothing here. Android's close closes the page, and its renderer refuses to open a
     * second page while one is open.
     */
    @Implementation
    protected void close() {
    }
}
