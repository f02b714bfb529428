/*
 * Holds two static popup flags, false until set, and copies their current values into a new Bundle
 * under show_pre_popup and show_post_popup.
 */
package popup;

import android.os.Bundle;

public class PopupSettings {

    private static boolean showPrePopup;
    private static boolean showPostPopup;

    public static Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_pre_popup", showPrePopup);
        bundle.putBoolean("show_post_popup", showPostPopup);
        return bundle;
    }

    public static void setShowPostPopup(boolean shouldShowPostPopup) {
        PopupSettings.showPostPopup = shouldShowPostPopup;
    }

    public static void setShowPrePopup(boolean shouldShowPrePopup) {
        PopupSettings.showPrePopup = shouldShowPrePopup;
    }
}
