/*
 * Stand-in for the core.app.ads presenter (an ad layer outside this project that no registry serves).
 * It shows no ad: isAdLoaded() is false, getView() is a new empty view that has no parent (each screen that
 * shows it adds it to its own layout), start() reports done at once.
 */
package core.app.ads.presenter;

import android.content.Context;
import android.view.View;

public class ActivityPresenter {
    private final Context context;
    private final ActivityPresenterListener listener;

    ActivityPresenter(Context context, ActivityPresenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void prepare() {
    }

    public void start() {
        if (listener != null) listener.onPresenterDone();
    }

    public void showInterstitial() {
    }

    public View getView() {
        return new View(context);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void initAd() {
    }

    public void loadAd() {
    }

    public interface ActivityPresenterListener {
        void onPresenterDone();
    }
}
