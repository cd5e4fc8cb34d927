/*
 * Keeps four singleton-owned lists of weakly held IBTObserver instances and fans events out to
 * them. sendEventChange, called by BTEventManager for each broadcast, runs a task that notifies
 * the first, second and extend lists in that order with one shared EventMail object; sendMainEvent
 * walks only the main-thread list and posts each call to a main-looper Handler. Registration
 * ignores nulls and duplicates by identity, and both registration and dispatch prune references
 * whose observers were collected, which is the only way entries leave a list. Fragments are
 * skipped while not added.
 */
package com.telrenix.preagi.bluetooth.event;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.carlos.eventlibrary.EventMail;
import com.telrenix.preagi.utils.StaticUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BTObserverManager {
    public static final String TAG = "BTObserverManager";
    private static BTObserverManager btObserverManager;
    // Registered on the main thread and walked by background tasks: each walk reads a snapshot,
    // so stale entries are removed through the list, not the iterator.
    private final List<WeakReference<IBTObserver>> firstObservers = new CopyOnWriteArrayList<>();
    /**
     * The other three lists follow the same rules; the list an observer joins decides its turn and
     * its thread in the dispatch methods below.
     */
    private final List<WeakReference<IBTObserver>> secondObservers = new CopyOnWriteArrayList<>();
    /**
     * Notified only by sendMainEvent, never by sendEventChange.
     */
    private final List<WeakReference<IBTObserver>> mainThreadObservers = new CopyOnWriteArrayList<>();
    private final List<WeakReference<IBTObserver>> extendObservers = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper at construction, so posts from sendMainEvent run on the UI thread
     * whichever thread built the singleton.
     */
    private final Handler handler;

    private BTObserverManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static BTObserverManager getInstance() {
        if (btObserverManager == null) {
            synchronized (BTObserverManager.class) {
                if (btObserverManager == null) {
                    btObserverManager = new BTObserverManager();
                }
            }
        }
        return btObserverManager;
    }

    /**
     * Scans the list once: cleared references are removed as they are found, and a reference
     * already holding this same object, compared with ==, ends the call without adding. An
     * observer registered in two lists gets each event once per list.
     */
    public void registerFirstObservers(IBTObserver observer) {
        if (observer == null) {
            return;
        }
        for (Iterator<WeakReference<IBTObserver>> iterator = firstObservers.iterator(); iterator.hasNext();) {
            WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
            if (iBTObserverWeakReference.get() == null) {
                firstObservers.remove(iBTObserverWeakReference);
                continue;
            }
            if (iBTObserverWeakReference.get() == observer) {
                return;
            }
        }
        firstObservers.add(new WeakReference<>(observer));
    }

    /**
     * Same prune-and-dedupe scan as registerFirstObservers, applied to secondObservers, whose
     * members run after every first observer.
     */
    public void registerSecondObservers(IBTObserver observer) {
        if (observer == null) {
            return;
        }
        for (Iterator<WeakReference<IBTObserver>> iterator = secondObservers.iterator(); iterator.hasNext();) {
            WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
            if (iBTObserverWeakReference.get() == null) {
                secondObservers.remove(iBTObserverWeakReference);
                continue;
            }
            if (iBTObserverWeakReference.get() == observer) {
                return;
            }
        }
        secondObservers.add(new WeakReference<>(observer));
    }

    /**
     * Same scan for mainThreadObservers, which only sendMainEvent reaches.
     */
    public void registerMainThreadObservers(IBTObserver observer) {
        if (observer == null) {
            return;
        }
        for (Iterator<WeakReference<IBTObserver>> iterator = mainThreadObservers.iterator(); iterator.hasNext();) {
            WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
            if (iBTObserverWeakReference.get() == null) {
                mainThreadObservers.remove(iBTObserverWeakReference);
                continue;
            }
            if (iBTObserverWeakReference.get() == observer) {
                return;
            }
        }
        mainThreadObservers.add(new WeakReference<>(observer));
    }

    /**
     * Same scan for extendObservers, which sendEventChange notifies last.
     */
    public void registerExtendObservers(IBTObserver observer) {
        if (observer == null) {
            return;
        }
        for (Iterator<WeakReference<IBTObserver>> iterator = extendObservers.iterator(); iterator.hasNext();) {
            WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
            if (iBTObserverWeakReference.get() == null) {
                extendObservers.remove(iBTObserverWeakReference);
                continue;
            }
            if (iBTObserverWeakReference.get() == observer) {
                return;
            }
        }
        extendObservers.add(new WeakReference<>(observer));
    }


    /**
     * 注意： firstObservers 和 secondObservers 的通知，都不应该出现UI操作，
     * 有UI操作请放入到 mainThreadObservers
     */
    public void sendEventChange(int eventId, EventMail event) {
        // The three loops run one after another in one task, so every first observer handles an
        // event before any second observer, and extend observers come last. All of them receive
        // the same EventMail, so a change one observer makes to it is seen by those after it.
        StaticUtil.startTask(() -> {
            for (Iterator<WeakReference<IBTObserver>> iterator = firstObservers.iterator(); iterator.hasNext();) {
                WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
                IBTObserver observer = iBTObserverWeakReference.get();
                if (observer == null) {
                    // The loop keeps walking its own snapshot, so removing this entry does not
                    // skip the ones after it.
                    firstObservers.remove(iBTObserverWeakReference);
                } else {
                    // A Fragment that is not added at this moment is passed over; nothing is
                    // queued, so it misses this event entirely rather than getting it later.
                    if (observer instanceof Fragment) {
                        if (((Fragment) observer).isAdded()) {
                            observer.handleEvent(eventId, event);
                        }
                    } else {
                        observer.handleEvent(eventId, event);
                    }
                }
            }
            for (Iterator<WeakReference<IBTObserver>> iterator = secondObservers.iterator(); iterator.hasNext();) {
                WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
                IBTObserver observer = iBTObserverWeakReference.get();
                if (observer == null) {
                    secondObservers.remove(iBTObserverWeakReference);
                } else {
                    if (observer instanceof Fragment) {
                        if (((Fragment) observer).isAdded()) {
                            observer.handleEvent(eventId, event);
                        }
                    } else {
                        observer.handleEvent(eventId, event);
                    }
                }
            }
            for (Iterator<WeakReference<IBTObserver>> iterator = extendObservers.iterator(); iterator.hasNext();) {
                WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
                IBTObserver observer = iBTObserverWeakReference.get();
                if (observer == null) {
                    extendObservers.remove(iBTObserverWeakReference);
                } else {
                    if (observer instanceof Fragment) {
                        if (((Fragment) observer).isAdded()) {
                            observer.handleEvent(eventId, event);
                        }
                    } else {
                        observer.handleEvent(eventId, event);
                    }
                }
            }
        });
    }

    void sendMainEvent(int eventId, EventMail event) {
        // isAdded is checked when this task runs, but handleEvent runs later from the main-thread
        // queue, so a Fragment detached in between still gets the call; each posted lambda holds
        // its observer strongly until it runs.
        StaticUtil.startTask(() -> {
            for (Iterator<WeakReference<IBTObserver>> iterator = mainThreadObservers.iterator(); iterator.hasNext();) {
                WeakReference<IBTObserver> iBTObserverWeakReference = iterator.next();
                IBTObserver observer = iBTObserverWeakReference.get();
                if (observer == null) {
                    mainThreadObservers.remove(iBTObserverWeakReference);
                } else {
                    if (observer instanceof Fragment) {
                        if (((Fragment) observer).isAdded()) {
                            handler.post(() -> {
                                observer.handleEvent(eventId, event);
                            });
                        }
                    } else {
                        handler.post(() -> {
                            observer.handleEvent(eventId, event);
                        });
                    }
                }
            }
        });
    }

}
