/*
 * Checks MainActivity's "pdfPages" channel call, which answers one PNG per page of a PDF file,
 * scaled to a pixel width. Each test writes a PDF with PDFBox into the activity's cache directory,
 * sends the call through DartSide, waits for the replies and reads the first reply as a list of
 * PNG byte arrays. The width argument is optional, and the number of pages answered has a limit.
 */
package com.example.spes_erp;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfPagesTest {
    MainActivity activity;

    @Before
    public void launch() {
        activity = DartSide.launch();
    }

    /** A PDF of the given page sizes in points; the first page has a black square at its top left. */
    File pdf(float[]... sizes) throws Exception {
        // The name is the same on every call, so each new document overwrites the last one.
        File file = new File(activity.getCacheDir(), "doc.pdf");
        try (PDDocument document = new PDDocument()) {
            for (float[] size : sizes) document.addPage(new PDPage(new PDRectangle(size[0], size[1])));
            try (PDPageContentStream content = new PDPageContentStream(document, document.getPage(0))) {
                // PDF coordinates start at the bottom left, so y = height − 100 places the
                // 100-point square at the top left corner; for a 792-point page that is y = 692.
                content.addRect(0, sizes[0][1] - 100, 100, 100);
                content.fill();
            }
            document.save(file);
        }
        return file;
    }

    static List<?> pages(List<Object> replies) {
        return (List<?>) DartSide.first(replies);
    }

    static BufferedImage png(Object bytes) throws Exception {
        return ImageIO.read(new ByteArrayInputStream((byte[]) bytes));
    }

    @Test
    public void pdfPagesAnswersAPngOfEachPage() throws Exception {
        // At width 200, the 612×792 page scales by 200/612, giving a height of 792·200/612 ≈
        // 258.8, answered as 258. The 300×200 page gives 200·200/300 ≈ 133.3, answered as 133.
        File file = pdf(new float[]{612, 792}, new float[]{300, 200});
        List<?> pages = pages(DartSide.await(DartSide.call(activity, "pdfPages", "path", file.getPath(), "width", 200)));
        assertEquals(2, pages.size());
        BufferedImage first = png(pages.get(0));
        assertEquals(200, first.getWidth());
        assertEquals(258, first.getHeight());
        // The square is 100·200/612 ≈ 32 pixels wide, so (10, 10) is inside it and (100, 200) is
        // plain page; both pixels are fully opaque.
        assertEquals(0xFF000000, first.getRGB(10, 10));
        assertEquals(0xFFFFFFFF, first.getRGB(100, 200));
        BufferedImage second = png(pages.get(1));
        assertEquals(200, second.getWidth());
        assertEquals(133, second.getHeight());
        // Only the first page got the square, so the second page is white even at its top left.
        assertEquals(0xFFFFFFFF, second.getRGB(10, 10));
    }

    @Test
    public void longDocumentGivesSixtyPagesAtTheDefaultWidth() throws Exception {
        // 61 pages of 100×1 points, one more than the 60 expected back. Arrays.fill shares one
        // size array across all pages, which is harmless here because the array is only read.
        float[][] sizes = new float[61][];
        java.util.Arrays.fill(sizes, new float[]{100, 1});
        File file = pdf(sizes);
        // With no width argument, the expected default width is 1240 pixels, checked on page 59,
        // the last page answered.
        List<?> pages = pages(DartSide.await(DartSide.call(activity, "pdfPages", "path", file.getPath())));
        assertEquals(60, pages.size());
        assertEquals(1240, png(pages.get(59)).getWidth());
    }

    @Test
    public void fileThatIsNoPdfAnswersError() throws Exception {
        File file = new File(activity.getCacheDir(), "note.pdf");
        // Text bytes behind a .pdf name: loading fails, and the first reply is expected to be the
        // plain value "error" instead of a list of pages.
        java.nio.file.Files.write(file.toPath(), "pas un PDF".getBytes());
        List<Object> replies = DartSide.await(DartSide.call(activity, "pdfPages", "path", file.getPath()));
        assertEquals("error", DartSide.first(replies));
    }
}
