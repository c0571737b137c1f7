/*
 * Lets the user type a line of text and, on Done, draws it into a bitmap kept in the static
 * textBitmap, then finishes with RESULT_OK so the caller can read that field from its result
 * handler. A blank entry only shows a toast, and the screen stays open.
 */
package dalnotro.bikephotoframe.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dalnotro.bikephotoframe.R;

/**
 * Turns the typed text into textBitmap, which the editor adds over the photo.
 */
public class AddTextActivity extends AppCompatActivity {

    /**
     * Static so the caller can read it after this activity has finished; it is set before
     * setResult and finish and keeps the last text drawn.
     */
    public static Bitmap textBitmap;

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes a field holding only spaces count as empty.
                String text = textInput.getText().toString().trim();
                // An empty text would make a bitmap of width 0, which can't be created.
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text as the field shows it: its size, colour and typeface.
     */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textInput.getTextSize());
        paint.setColor(textInput.getCurrentTextColor());
        paint.setTypeface(textInput.getTypeface());
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Width is the measured advance, rounded up. Height is descent minus ascent, where ascent
        // is negative above the baseline: an ascent of -30 and a descent of 8 give 38 rows.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
        // Putting the baseline at -ascent places the tops of the tallest glyphs on row 0; with an
        // ascent of -30 the baseline is row 30.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
