/*
 * Base for a fragment that loads media on a background thread and reloads whenever the device's
 * external image store changes. onStart creates a Handler on the main thread and a ContentObserver
 * on external images. The first start and every reported change both call startLoader, which stops
 * any running loader and starts a new MediaLoader. The loader runs the subclass's loadContent off
 * the UI thread, then posts message 2002. That message makes the handler either call showContent
 * (no adapter yet) or refresh the existing adapter. onStop stops the thread, unregisters the
 * observer and drops pending messages; the views found in onCreateView must exist before onStart.
 */
package com.example.gallery.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.res.GalleryIds;
import app.gallery.res.GalleryLayouts;
import app.gallery.adapter.AlbumAdapter;
import app.gallery.res.util.DisplayUtil;

public abstract class MediaListFragment extends Fragment {

    protected DisplayUtil uiHelper;
    protected RecyclerView recyclerView;
    protected TextView emptyText;
    protected RecyclerView selectedRecyclerView;
    protected ProgressBar progressBar;


    protected AlbumAdapter albumAdapter;
    protected ContentObserver mediaObserver;
    protected Handler handler;
    protected Thread loaderThread;

    protected abstract void showContent();
    protected abstract void loadContent();

    /**
     * Interrupts a running loader and blocks the caller until it ends. loadContent checks the
     * interrupt flag on each row, so the wait is short.
     */
    private void stopLoader() {
        if (loaderThread == null) {
            return;
        }
        if (loaderThread.isAlive()) {
            loaderThread.interrupt();
            try {
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stopping first means this method never leaves two loaders running, so two loads never refill
     * the shared lists at once.
     */
    private void startLoader() {
        stopLoader();
        loaderThread = new Thread(new MediaLoader());
        loaderThread.start();
    }

    @Override
    public void onStart() {
        super.onStart();

        // 2001: loading started, 2002: loading finished
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    // When recyclerView has no adapter yet, the subclass builds one; otherwise the
                    // adapter is only told to redraw, since loadContent refilled its lists in
                    // place.
                    case 2002:
                        progressBar.setVisibility(View.GONE);
                        if (recyclerView.getAdapter() == null) {
                            showContent();
                            return;
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        return;
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
        };
        // onChange is delivered through handler, so startLoader runs on the main thread.
        mediaObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                startLoader();
            }
        };
        // Passing true reports changes to the images' own URIs too; the observer is unregistered
        // in onStop.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        startLoader();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loader is joined before pending messages are removed. A message it posted just
        // before ending is therefore still dropped, and no new one can follow.
        stopLoader();
        getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        mediaObserver = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiHelper = DisplayUtil.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(GalleryLayouts.frag_photos, container, false);

        recyclerView = view.findViewById(GalleryIds.recyclerView);
        selectedRecyclerView = view.findViewById(GalleryIds.recyclerViewSelected);
        progressBar = view.findViewById(GalleryIds.progressBar);
        emptyText = view.findViewById(GalleryIds.txtNoItems);

        return view;
    }


    private class MediaLoader implements Runnable {

        @Override
        public void run() {
            // A background priority, so loading does not compete with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // The progress bar appears only on the first load, while no album adapter exists;
            // reloads after a change keep the current list on screen.
            if (albumAdapter == null) {
                Message message = handler.obtainMessage();
                message.what = 2001;
                message.sendToTarget();
            }
            // Checks for a stop request before starting the query.
            if (Thread.interrupted()) {
                return;
            }
            loadContent();

            Message finishedMessage = handler.obtainMessage();
            finishedMessage.what = 2002;
            finishedMessage.sendToTarget();

            Thread.interrupted();
        }
    }

}
