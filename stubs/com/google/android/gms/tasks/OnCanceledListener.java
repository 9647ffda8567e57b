// Stand-in for Google Play services OnCanceledListener: told that a task was canceled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
