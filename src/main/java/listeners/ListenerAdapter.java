/*
 * Gives each callback an empty body, so a subclass overrides only those it needs and the rest do
 * nothing.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdInfo;
import ads.ItemInfo;
import ads.NativeAd;

public class ListenerAdapter {
    public void onStart() {
    }

    public void onStop() {
    }

    public void onAdStarted(@Nullable AdInfo adInfo) {
    }

    public void onAdFinished(@Nullable AdInfo adInfo) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onAdLoaded(@Nullable AdInfo adInfo) {
    }

    public void onAdFailed(@Nullable AdInfo adInfo) {
    }

    public void onComplete() {
    }

    public void onItemSelected(@Nullable ItemInfo itemInfo) {
    }

    public void onItemChanged(@Nullable ItemInfo itemInfo) {
    }

    public void onItemRemoved(@Nullable ItemInfo itemInfo) {
    }

    public void onRefresh() {
    }

    /**
     * Unlike the other callbacks that take an argument, this one's NativeAd is non-null, so
     * overrides may use it unchecked.
     */
    public void onStateChanged(@NonNull NativeAd nativeAd) {
    }

    public void onDismiss() {
    }
}
