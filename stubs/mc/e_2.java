// Stand-in for the Toasty library (obfuscated name mc.e_2): q() makes a normal toast whose text takes the font and size
// set once through the config a_2 (b() instance, d() typeface, c() text size in sp, a() apply).
package mc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class e_2 {
    private static Typeface typeface;
    private static int textSize = 16;

    private e_2() {
    }

    /** A normal (short) toast with the configured font and size. */
    public static Toast q(Context context, String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (typeface != null) text.setTypeface(typeface);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(2 * pad, pad, 2 * pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF353A3E);
        background.setCornerRadius(3 * pad);
        text.setBackground(background);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        return toast;
    }

    /** The toast configuration. */
    public static final class a_2 {
        private Typeface typeface = e_2.typeface;
        private int textSize = e_2.textSize;

        private a_2() {
        }

        public static a_2 b() {
            return new a_2();
        }

        public a_2 d(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public a_2 c(int sizeSp) {
            this.textSize = sizeSp;
            return this;
        }

        public void a() {
            e_2.typeface = typeface;
            e_2.textSize = textSize;
        }
    }
}
