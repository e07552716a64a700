/*
 * Stand-in for the app's PDF viewer activity (an outside PDF rendering library, not available
 * here). It is started with a file: Uri of type application/pdf and shows which file it was asked
 * to open; it renders nothing.
 */
package cx.hell.android.pdfview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class HexinStockOpenPDFFileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Uri data = getIntent().getData();
        text.setText(data != null ? data.getPath() : "");
        setContentView(text);
    }
}
