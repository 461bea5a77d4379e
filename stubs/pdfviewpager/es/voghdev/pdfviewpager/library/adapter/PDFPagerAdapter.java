// Stand-in for pdfviewpager (not served by any registry here), written from the app's calls.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One page per PDF page; with no renderer here, a page shows the file path and its page number. */
public class PDFPagerAdapter extends PagerAdapter {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final Context context;
    private final String pdfPath;
    private final int pageCount;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        this.pdfPath = pdfPath;
        this.pageCount = countPages(pdfPath);
    }

    /**
     * The library gets the count from the platform's PdfRenderer; here "/Type /Page" entries in
     * the raw bytes are counted: 0 for a null, missing or empty path, else at least 1, and 1 on a
     * read error.
     */
    static int countPages(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || file.length() == 0) return 0;
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int n = 0;
            while (m.find()) n++;
            return Math.max(n, 1);
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(pdfPath + "\n" + (position + 1) + " / " + pageCount);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        // No renderer is held open.
    }
}
