// Stand-in for the Toasty library: normal() makes a normal toast whose text takes the font and size set once through
// Toasty.Config (getInstance(), setToastTypeface(), setTextSize() in sp, apply()).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private static Typeface typeface;
    private static int textSize = 16;

    private Toasty() {
    }

    /** A normal (short) toast with the configured font and size. */
    public static Toast normal(Context context, String message) {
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
    public static final class Config {
        private Typeface typeface = Toasty.typeface;
        private int textSize = Toasty.textSize;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Config setTextSize(int sizeSp) {
            this.textSize = sizeSp;
            return this;
        }

        public void apply() {
            Toasty.typeface = typeface;
            Toasty.textSize = textSize;
        }
    }
}
