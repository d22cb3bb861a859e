/*
 * Stand-in for the core.app.ads presenter (an ad layer outside this project that no registry serves).
 * It shows no ad: isAdLoaded() is false, getView() is an empty view, start() reports done at once.
 */
package core.app.ads.presenter;

import android.content.Context;

public class PresenterFactory {
    public static Builder builder(Context context, ActivityPresenter.ActivityPresenterListener listener) {
        return new Builder(context, listener);
    }

    public static class Builder {
        private final Context context;
        private final ActivityPresenter.ActivityPresenterListener listener;

        Builder(Context context, ActivityPresenter.ActivityPresenterListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public ActivityPresenter build() {
            return new ActivityPresenter(context, listener);
        }
    }
}
